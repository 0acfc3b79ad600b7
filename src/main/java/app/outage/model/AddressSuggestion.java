/*
 * Turns JSON search results into AddressSuggestion objects that pair a display address with a
 * place id. The shared factory walks a JSONArray, keeps only entries that are JSON objects and
 * maps each through fromJsonObject. toString returns the address, so a suggestion's text form is
 * that address alone.
 */
package app.outage.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddressSuggestion {
    @NotNull
    private String placeId = "";
    @NotNull
    private String address = "";

    @NotNull
    public final String getAddress() {
        return address;
    }

    @NotNull
    public final String getPlaceId() {
        return placeId;
    }

    public final void setAddress(@NotNull String address) {
        Intrinsics.checkNotNullParameter(address, "<set-?>");
        this.address = address;
    }

    public final void setPlaceId(@NotNull String placeId) {
        Intrinsics.checkNotNullParameter(placeId, "<set-?>");
        this.placeId = placeId;
    }

    @NotNull
    public String toString() {
        return address;
    }

    /**
     * Shared, stateless factory; the public constructor that takes a marker just delegates to the
     * private one.
     */
    public static final AddressSuggestionFactory factory = new AddressSuggestionFactory(null);

    public static final class AddressSuggestionFactory {
        @NotNull
        public final ArrayList<AddressSuggestion> fromJsonArray(@NotNull JSONArray jsonArray) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<AddressSuggestion> result = new ArrayList<>();
            int i = 0;
            int length = jsonArray.length();
            // The length guard plus the break at the bottom make the loop visit indexes 0 to
            // length - 1 exactly once each.
            if (length > 0) {
                while (true) {
                    int index = i;
                    i = i + 1;
                    if (jsonArray.get(index) instanceof JSONObject) {
                        JSONObject item = jsonArray.optJSONObject(index);
                        Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
                        result.add(fromJsonObject(item));
                    }
                    if (i >= length) {
                        break;
                    }
                }
            }
            return result;
        }

        @NotNull
        public final AddressSuggestion fromJsonObject(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            AddressSuggestion suggestion = new AddressSuggestion();
            // optString gives "" for a missing key, so a suggestion without "address" or "placeId"
            // still gets non-null empty fields and the null checks pass.
            String address = jsonObject.optString("address");
            Intrinsics.checkNotNullExpressionValue(address, "jsonObject.optString(\"address\")");
            suggestion.setAddress(address);
            String placeId = jsonObject.optString("placeId");
            Intrinsics.checkNotNullExpressionValue(placeId, "jsonObject.optString(\"placeId\")");
            suggestion.setPlaceId(placeId);
            return suggestion;
        }

        private AddressSuggestionFactory() {
        }

        public AddressSuggestionFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

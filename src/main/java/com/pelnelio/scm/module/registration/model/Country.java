/*
 * Models a country option for a chooser: a name, a dial code and a code, plus the JSON object it
 * was built from. Instances come from CREATOR.fromJson or from a Parcel written by writeToParcel,
 * and no setters exist, so the fields change only on those two paths. The chooser sees the code as
 * the id, the name as the title and "name (dial_code)" as the subtitle.
 */
package com.pelnelio.scm.module.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.scm.application.chooser.OptionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class Country extends OptionItem {
    @NotNull
    public static final Creator CREATOR = new Creator(null);
    /**
     * Null when the no-argument constructor is used and nothing assigns it; writeToParcel writes
     * "{}" in that case.
     */
    private JSONObject jsonObject;
    @NotNull
    private String name = "";
    @NotNull
    private String dial_code = "";
    @NotNull
    private String code = "";

    public Country(@NotNull Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        try {
            // Reads name, dial code, code and JSON text in the order writeToParcel writes them;
            // null strings become "" or "{}".
            String readString = parcel.readString();
            this.name = readString == null ? "" : readString;
            String readString2 = parcel.readString();
            this.dial_code = readString2 == null ? "" : readString2;
            String readString3 = parcel.readString();
            this.code = readString3 != null ? readString3 : "";
            String readString4 = parcel.readString();
            this.jsonObject = new JSONObject(readString4 == null ? "{}" : readString4);
        } catch (Throwable th) {
            // A JSONException from unparseable text is rethrown unchecked, so unmarshalling fails
            // instead of falling back to an empty object.
            throw sneakyThrow(th);
        }
    }

    public final JSONObject getJsonObject() {
        return this.jsonObject;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @Override
    @NotNull
    public String getOptionId() {
        return this.code;
    }

    @Override
    @NotNull
    public String getTitle() {
        return this.name;
    }

    @Override
    @NotNull
    public String getSubtitle() {
        // For example, name "France" with dial_code "+33" gives "France (+33)".
        return this.name + " (" + this.dial_code + ')';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.name);
        parcel.writeString(this.dial_code);
        parcel.writeString(this.code);
        JSONObject jSONObject = this.jsonObject;
        String json = jSONObject == null ? null : jSONObject.toString();
        parcel.writeString(json == null ? "{}" : json);
    }

    public Country() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Creator implements Parcelable.Creator<Country> {
        private Creator() {
        }

        public /* synthetic */ Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        @NotNull
        public Country createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Country(parcel);
        }

        @Override
        @NotNull
        public Country[] newArray(int i) {
            return new Country[i];
        }

        @NotNull
        public final Country fromJson(@Nullable JSONObject jSONObject) {
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            Country country = new Country();
            // The object becomes the mirror without being written to; any absent field reads as ""
            // through optString.
            country.jsonObject = jSONObject;
            String optString = jSONObject.optString("name");
            Intrinsics.checkNotNullExpressionValue(optString, "innerJsonObject.optString(\"name\")");
            country.name = optString;
            String optString2 = jSONObject.optString("dial_code");
            Intrinsics.checkNotNullExpressionValue(optString2, "innerJsonObject.optString(\"dial_code\")");
            country.dial_code = optString2;
            String optString3 = jSONObject.optString("code");
            Intrinsics.checkNotNullExpressionValue(optString3, "innerJsonObject.optString(\"code\")");
            country.code = optString3;
            return country;
        }
    }
}

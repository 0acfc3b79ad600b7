/*
 * Parses server notification entries into holders of a title, a detail text and a color code.
 * Parser.parseList walks a JSON array, skips each element that is not a JSON object, and hands
 * each object to parse, which reads and trims the three keys.
 */
package app.messages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CspNotification {

    public static final Parser Companion = new Parser(null);

    private String title = "";

    private String detail = "";

    private String colorCode = "";

    public final String getColorCode() {
        return this.colorCode;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getTitle() {
        return this.title;
    }

    public static final class Parser {
        private Parser() {
        }

        public Parser(DefaultConstructorMarker marker) {
            this();
        }

        public final CspNotification parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            CspNotification cspNotification = new CspNotification();
            // Keys are matched exactly as spelled here, including cspNotoficationTitle. A missing
            // key gives an empty string from optString before trimOrEmpty sees it.
            cspNotification.setTitle(ViewUtilsKt.trimOrEmpty(jsonObject.optString("cspNotoficationTitle")));
            cspNotification.setDetail(ViewUtilsKt.trimOrEmpty(jsonObject.optString("cspNotificationDetail")));
            cspNotification.setColorCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("colorCode")));
            return cspNotification;
        }

        public final ArrayList<CspNotification> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // The capacity is the array length, which is an upper bound because non-object
            // elements are skipped. An empty array yields an empty list, never null.
            ArrayList<CspNotification> arrayList = new ArrayList<>(jsonArray.length());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Checking opt first keeps strings, numbers and JSON nulls in the array away from
                // the not-null check below, which would otherwise throw for them.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(optJSONObject));
                }
            }
            return arrayList;
        }

    }

    public final void setColorCode(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.colorCode = s;
    }

    public final void setDetail(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.detail = s;
    }

    public final void setTitle(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.title = s;
    }
}

/*
 * Parses server notification entries that carry a last-updated timestamp and keeps only the
 * recently updated ones. parse reads the title, detail, color code and timestamp, then compares
 * today's date with the timestamp plus five days to set the recent flag. parseList skips elements
 * that are not JSON objects and drops every entry whose flag is false.
 */
package app.messages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DateUtils;
import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DnpNotification {

    public static final Parser Companion = new Parser(null);
    private String title = "";

    private String detail = "";

    private boolean recent;

    private String colorCode = "";

    private String lastUpdated = "";


    public final String getLastUpdated() {
        return this.lastUpdated;
    }

    public final boolean isRecent() {
        return this.recent;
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

        public final DnpNotification parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            DnpNotification dnpNotification = new DnpNotification();
            // The title key is matched as spelled, dnpNotoficationTitle.
            dnpNotification.setTitle(ViewUtilsKt.trimOrEmpty(jsonObject.optString("dnpNotoficationTitle")));
            dnpNotification.setDetail(ViewUtilsKt.trimOrEmpty(jsonObject.optString("dnpNotificationDetail")));
            dnpNotification.setColorCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("colorCode")));
            dnpNotification.setLastUpdated(ViewUtilsKt.trimOrEmpty(jsonObject.optString("dnpLastUpdated")));

            // The timestamp string must follow this twelve-hour pattern with an AM/PM marker at
            // the end.
            Date lastUpToDate = DateUtils.INSTANCE.parseDate(dnpNotification.getLastUpdated(), "MM/dd/yyyy hh:mm:ss a");
            // Today is captured and cut to midnight before the same Calendar is reused for the
            // expiry. Reversing the order would leave today holding the expiry value.
            Calendar c = Calendar.getInstance();

            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date today = c.getTime();


            // The expiry keeps the update's time of day. Example: an update on day 1 at 10:00 PM
            // expires on day 6 at 10:00 PM. On day 6, today's midnight is before that, so the
            // entry is recent; on day 7 it is not.
            c.setTime(lastUpToDate);
            c.add(Calendar.DATE, 5);
            Date expireDay = c.getTime();

            // Recent while today is no later than five days after the last update
            dnpNotification.setRecent(today.before(expireDay) || Intrinsics.areEqual(today, expireDay));

            return dnpNotification;
        }

        public final ArrayList<DnpNotification> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<DnpNotification> arrayList = new ArrayList<>(jsonArray.length());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    DnpNotification dnpNotification = parse(optJSONObject);

                    // Only recent entries reach the list, so its size can be smaller than the
                    // number of objects in the array.
                    if (dnpNotification.isRecent()) {
                        arrayList.add(dnpNotification);
                    }
                }
            }
            return arrayList;
        }

    }

    public final void setColorCode(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.colorCode = s;
    }

    public final void setLastUpdated(String s) {
        Intrinsics.checkNotNullParameter(s, "<set-?>");
        this.lastUpdated = s;
    }

    public final void setRecent(boolean z) {
        this.recent = z;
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

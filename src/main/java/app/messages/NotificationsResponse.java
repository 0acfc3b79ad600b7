/*
 * Turns one server JSON object into five notification lists plus a total count. Parser.parse reads
 * each named array and hands it to the parser of the matching type. When a key is missing, it
 * passes an empty JSONArray instead, so every list on the result is non-null and possibly empty.
 * The lists are parsed independently in the order outage, preferences, DNP, service order, CSP.
 * The getters return the stored list itself.
 */
package app.messages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationsResponse {

    public static final Parser Companion = new Parser(null);
    /**
     * Set from totalNotification by parse; it is the server's count and is not computed from the
     * list sizes.
     */
    private long totalNotifications;
    /**
     * Each list starts empty with zero capacity, so a response built without parse still has no
     * null lists.
     */
    private ArrayList<OutageNotice> outageNotifications = new ArrayList<>(0);
    private ArrayList<SystemNotification> preferencesNotifications = new ArrayList<>(0);

    private ArrayList<CspNotification> cspNotifications = new ArrayList<>(0);

    private ArrayList<DnpNotification> dnpNotifications = new ArrayList<>(0);

    private ArrayList<ServiceNotice> serviceOrderNotifications = new ArrayList<>(0);

    public final ArrayList<CspNotification> getCspNotifications() {
        return this.cspNotifications;
    }

    public final ArrayList<DnpNotification> getDnpNotifications() {
        return this.dnpNotifications;
    }

    public final ArrayList<OutageNotice> getOutageNotifications() {
        return this.outageNotifications;
    }

    public final ArrayList<SystemNotification> getPreferencesNotifications() {
        return this.preferencesNotifications;
    }

    public final ArrayList<ServiceNotice> getServiceOrderNotifications() {
        return this.serviceOrderNotifications;
    }

    public static final class Parser {
        private Parser() {
        }

        public Parser(DefaultConstructorMarker marker) {
            this();
        }

        public final NotificationsResponse parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            NotificationsResponse response = new NotificationsResponse();

            // optLong yields 0 when the key is missing or cannot be read as a number.
            response.setTotalNotifications(jsonObject.optLong("totalNotification"));

            OutageNotice.OutageNoticeParser outageNoticeParser = OutageNotice.Companion;
            // optJSONArray returns null both for a missing key and for a value that is not an
            // array. Either case falls back to an empty array.
            JSONArray optJSONArray = jsonObject.optJSONArray("outageNotifications");
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            } else {
                Intrinsics.checkNotNullExpressionValue(optJSONArray, "jsonObject.optJSONArray(\u2026ications\") ?: JSONArray()");
            }

            response.setOutageNotifications(outageNoticeParser.parseAll(optJSONArray));

            SystemNotification.SystemNotificationParser systemNotificationParser = SystemNotification.Companion;
            JSONArray optJSONArray2 = jsonObject.optJSONArray("preferencesNotifications");
            if (optJSONArray2 == null) {
                optJSONArray2 = new JSONArray();
            } else {
                Intrinsics.checkNotNullExpressionValue(optJSONArray2, "jsonObject.optJSONArray(\u2026ications\") ?: JSONArray()");
            }

            response.setPreferencesNotifications(systemNotificationParser.parseAll(optJSONArray2));

            DnpNotification.Parser dnpParser = DnpNotification.Companion;
            JSONArray optDnpJsonArray = jsonObject.optJSONArray("dnpNotifications");
            if (optDnpJsonArray == null) {
                optDnpJsonArray = new JSONArray();
            } else {
                Intrinsics.checkNotNullExpressionValue(optDnpJsonArray, "jsonObject.optJSONArray(\u2026ications\") ?: JSONArray()");
            }

            // Unlike the other lists, this one is filtered by DnpNotification's parseList to
            // recent entries only, so it can hold fewer items than the server sent.
            response.setDnpNotifications(dnpParser.parseList(optDnpJsonArray));


            ServiceNotice.ServiceNoticeParser serviceNoticeParser = ServiceNotice.Companion;
            JSONArray optJSONArray3 = jsonObject.optJSONArray("serviceOrderNotifications");
            if (optJSONArray3 == null) {
                optJSONArray3 = new JSONArray();
            } else {
                Intrinsics.checkNotNullExpressionValue(optJSONArray3, "jsonObject.optJSONArray(\u2026ications\") ?: JSONArray()");
            }

            response.setServiceOrderNotifications(serviceNoticeParser.parseAll(optJSONArray3));

            CspNotification.Parser cspParser = CspNotification.Companion;
            JSONArray cspJsonArray = jsonObject.optJSONArray("cspNotifications");
            if (cspJsonArray == null) {
                cspJsonArray = new JSONArray();
            } else {
                Intrinsics.checkNotNullExpressionValue(cspJsonArray, "jsonObject.optJSONArray(\u2026ications\") ?: JSONArray()");
            }

            // CSP elements that are not JSON objects are skipped and do not fail the whole parse.
            response.setCspNotifications(cspParser.parseList(cspJsonArray));


            return response;
        }

    }

    /**
     * Each setter rejects null and replaces the stored list reference outright.
     */
    public final void setCspNotifications(ArrayList<CspNotification> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.cspNotifications = arrayList;
    }

    public final void setDnpNotifications(ArrayList<DnpNotification> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.dnpNotifications = arrayList;
    }

    public final void setOutageNotifications(ArrayList<OutageNotice> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.outageNotifications = arrayList;
    }

    public final void setPreferencesNotifications(ArrayList<SystemNotification> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.preferencesNotifications = arrayList;
    }

    public final void setServiceOrderNotifications(ArrayList<ServiceNotice> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.serviceOrderNotifications = arrayList;
    }

    public final void setTotalNotifications(long j) {
        this.totalNotifications = j;
    }
}

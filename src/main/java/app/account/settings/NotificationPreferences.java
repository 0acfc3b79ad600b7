/*
 * Models notification contact settings for three channels, email, sms and ivr, each a string value
 * paired with an int status. Companion.fromJson reads all six values from one JSON object and
 * keeps that object as rawJson, while parseList and fromJsonArray split each object into separate
 * single-channel instances. toJson goes the other way and writes only the channels whose value
 * isNotBlank accepts. Parceling uses rawJson alone: writeToParcel stores its text and
 * createFromParcel rebuilds through fromJson, so values changed with setters after parsing, or set
 * through a constructor, are not carried across a parcel.
 */
package app.account.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class NotificationPreferences implements Parcelable {

    private String email;
    private int emailStatus;

    private String sms;
    private int smsStatus;

    private String ivr;
    private int ivrStatus;

    /**
     * Set by fromJson or setRawJson; writeToParcel serializes this object rather than the fields
     * above, and writes "{}" when it is null.
     */
    private JSONObject rawJson;

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * name must stay.
     */
    public static final Companion CREATOR = new Companion(null);

    public NotificationPreferences() {
    }

    public NotificationPreferences(String email, int emailStatus, String sms, int smsStatus, String ivr, int ivrStatus) {
        this();
        this.email = email;
        this.emailStatus = emailStatus;
        this.sms = sms;
        this.smsStatus = smsStatus;
        this.ivr = ivr;
        this.ivrStatus = ivrStatus;
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public NotificationPreferences(String email, int emailStatus, String sms, int smsStatus, String ivr, int ivrStatus, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 email, 2 emailStatus, 4 sms, 8 smsStatus, 16 ivr, 32
        // ivrStatus. Strings default to null and statuses to 0.
        this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? 0 : emailStatus, (mask & 4) != 0 ? null : sms, (mask & 8) != 0 ? 0 : smsStatus, (mask & 16) != 0 ? null : ivr, (mask & 32) != 0 ? 0 : ivrStatus);
    }

    public final void setRawJson(JSONObject jsonObject) {
        this.rawJson = jsonObject;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public final void setSms(String sms) {
        this.sms = sms;
    }

    public final void setSmsStatus(int smsStatus) {
        this.smsStatus = smsStatus;
    }

    public final void setIvr(String ivr) {
        this.ivr = ivr;
    }

    public final void setIvrStatus(int ivrStatus) {
        this.ivrStatus = ivrStatus;
    }

    public final String getEmail() {
        return this.email;
    }

    public final int getEmailStatus() {
        return this.emailStatus;
    }

    public final String getSms() {
        return this.sms;
    }

    public final int getSmsStatus() {
        return this.smsStatus;
    }

    /**
     * A channel's value and status are written together or not at all, so an instance with only
     * sms set yields {"sms":...,"smsstatus":...}, and a blank value drops its status even when
     * that status is nonzero.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (ViewUtilsKt.isNotBlank(this.email)) {
            json.put("email", this.email);
            json.put("emailstatus", this.emailStatus);
        }
        if (ViewUtilsKt.isNotBlank(this.sms)) {
            json.put("sms", this.sms);
            json.put("smsstatus", this.smsStatus);
        }
        if (ViewUtilsKt.isNotBlank(this.ivr)) {
            json.put("ivr", this.ivr);
            json.put("ivrstatus", this.ivrStatus);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jsonObject = this.rawJson;
        // An instance built without fromJson has no rawJson, so it is written as "{}" and reads
        // back with blank strings and zero statuses.
        String string = jsonObject != null ? jsonObject.toString() : null;
        if (string == null) {
            string = "{}";
        }
        parcel.writeString(string);
    }

    public static final class Companion implements Parcelable.Creator<NotificationPreferences> {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public NotificationPreferences createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String json = parcel.readString();
                // A null string from the parcel is treated as "{}". Malformed text makes the
                // JSONObject constructor throw JSONException, and sneakyThrow rethrows it
                // unchecked because createFromParcel cannot declare it.
                return fromJson(new JSONObject(json == null ? "{}" : json));
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        @Override
        public NotificationPreferences[] newArray(int size) {
            return new NotificationPreferences[size];
        }

        public final NotificationPreferences fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            NotificationPreferences cverFromResponse = new NotificationPreferences();
            // optString and optInt do not throw: a missing key gives "" or 0, so a missing channel
            // reads as an empty string rather than the null the constructors default to.
            cverFromResponse.setEmail(jsonObject.optString("email"));
            cverFromResponse.setSms(jsonObject.optString("sms"));
            cverFromResponse.setIvr(jsonObject.optString("ivr"));
            cverFromResponse.setEmailStatus(jsonObject.optInt("emailstatus"));
            cverFromResponse.setSmsStatus(jsonObject.optInt("smsstatus"));
            cverFromResponse.setIvrStatus(jsonObject.optInt("ivrstatus"));
            cverFromResponse.setRawJson(jsonObject);
            return cverFromResponse;
        }

        public final ArrayList<NotificationPreferences> fromJsonArray(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<NotificationPreferences> prefsList = new ArrayList<>();
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                // Entries that are not JSON objects are skipped. Each object adds zero to three
                // instances, so the result can be longer or shorter than the array.
                if (jsonArray.opt(index) instanceof JSONObject) {
                    JSONObject objPref = jsonArray.optJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(objPref, "jsonArray.optJSONObject(index)");
                    prefsList.addAll(parseList(objPref));
                }
            }
            return prefsList;
        }

        public final ArrayList<NotificationPreferences> parseList(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            ArrayList<NotificationPreferences> prefsList = new ArrayList<>(3);
            if (ViewUtilsKt.isNotBlank(jsonObject.optString("email"))) {
                // Mask 60 (4+8+16+32) resets the sms and ivr pairs to null and 0, leaving an
                // email-only instance. For example, {"email":"a@x","emailstatus":1,"sms":""}
                // yields one entry with email "a@x" and status 1.
                prefsList.add(new NotificationPreferences(jsonObject.optString("email"), jsonObject.optInt("emailstatus"), null, 0, null, 0, 60, null));
            }
            if (ViewUtilsKt.isNotBlank(jsonObject.optString("sms"))) {
                // Mask 51 (1+2+16+32) clears the email and ivr pairs, so only sms and smsStatus
                // remain.
                prefsList.add(new NotificationPreferences(null, 0, jsonObject.optString("sms"), jsonObject.optInt("smsstatus"), null, 0, 51, null));
            }
            if (ViewUtilsKt.isNotBlank(jsonObject.optString("ivr"))) {
                // Mask 15 (1+2+4+8) clears the email and sms pairs, leaving ivr and ivrStatus.
                // None of these split instances has rawJson, so each parcels as "{}".
                prefsList.add(new NotificationPreferences(null, 0, null, 0, jsonObject.optString("ivr"), jsonObject.optInt("ivrstatus"), 15, null));

            }
            return prefsList;
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so the original Throwable is thrown unchanged. The
            // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
            // compiler sees the method end.
            throw (T) thrown;
        }
    }
}

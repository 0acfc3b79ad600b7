/*
 * Holds a quiet-hours window as start and end time strings plus a timezone, with defaults of "8:00
 * PM", "6:00 AM" and "". Companion.fromJson fills the three fields from the "from", "to" and
 * "timezone" keys and keeps the source object as rawJson, and toJson writes the fields back under
 * the same keys. writeToParcel stores only rawJson's text, and createFromParcel rebuilds the
 * object through fromJson. As a result, setter edits are lost across a parcel, and an instance
 * never built from JSON comes back with empty strings instead of the defaults.
 */
package app.account.settings;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class QuietHours implements Parcelable {

    private JSONObject rawJson;

    /**
     * This default applies only to instances built directly; fromJson overwrites it, using "" when
     * "from" is missing.
     */
    private String startTime = "8:00 PM";

    private String endTime = "6:00 AM";

    private String timezone = "";

    public static final Companion CREATOR = new Companion(null);

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(String endTime) {
        Intrinsics.checkNotNullParameter(endTime, "<set-?>");
        this.endTime = endTime;
    }

    public final void setRawJson(JSONObject jsonObject) {
        this.rawJson = jsonObject;
    }

    public final void setStartTime(String startTime) {
        Intrinsics.checkNotNullParameter(startTime, "<set-?>");
        this.startTime = startTime;
    }

    public final void setTimezone(String timezone) {
        Intrinsics.checkNotNullParameter(timezone, "<set-?>");
        this.timezone = timezone;
    }

    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // The keys match the ones fromJson reads, so fromJson(toJson()) restores all three
            // fields. Any exception from put is rethrown unchecked.
            json.put("from", this.startTime);
            json.put("to", this.endTime);
            json.put("timezone", this.timezone);
            return json;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jsonObject = this.rawJson;
        // A null rawJson is written as "{}", which reads back with all three fields set to "".
        String string = jsonObject != null ? jsonObject.toString() : null;
        if (string == null) {
            string = "{}";
        }
        parcel.writeString(string);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged. The return
        // type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    public static final class Companion implements Parcelable.Creator<QuietHours> {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public QuietHours createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String json = parcel.readString();
                // A null parcel string becomes "{}". Malformed text makes the JSONObject
                // constructor throw JSONException, which is rethrown unchecked because
                // createFromParcel cannot declare it.
                return fromJson(new JSONObject(json == null ? "{}" : json));
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        @Override
        public QuietHours[] newArray(int size) {
            return new QuietHours[size];
        }

        public final QuietHours fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            QuietHours cverFromResponse = new QuietHours();
            // optString returns "" for a missing key and never null, so the not-null checks here
            // and in the setters pass.
            String from = jsonObject.optString("from");
            Intrinsics.checkNotNullExpressionValue(from, "jsonObject.optString(\"from\")");
            cverFromResponse.setStartTime(from);
            String to = jsonObject.optString("to");
            Intrinsics.checkNotNullExpressionValue(to, "jsonObject.optString(\"to\")");
            cverFromResponse.setEndTime(to);
            String timezone = jsonObject.optString("timezone");
            Intrinsics.checkNotNullExpressionValue(timezone, "jsonObject.optString(\"timezone\")");
            cverFromResponse.setTimezone(timezone);
            cverFromResponse.setRawJson(jsonObject);
            return cverFromResponse;
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

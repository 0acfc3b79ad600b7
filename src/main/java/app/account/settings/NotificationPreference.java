/*
 * Models one notification type and its list of NotificationPreferences entries, read from and
 * written to JSON. The nested creator turns a JSON array into a list, skipping entries that are
 * not objects. It builds each entry with fromJson, which hands the inner "prefrences" array to the
 * NotificationPreferences creator and keeps the source object. toJson rebuilds JSON from the
 * current fields under the same two keys, so changes made through setters appear there, while
 * writeToParcel sends only the stored source object.
 */
package app.account.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationPreference implements Parcelable {
    public static final NotificationPreferenceCreator CREATOR = new NotificationPreferenceCreator(null);
    private JSONObject rawJson;
    /**
     * This default holds only for instances made with new; fromJson overwrites it, with an empty
     * string when notificationtype is absent.
     */
    private String notificationType = "BillingPayment";
    private ArrayList<NotificationPreferences> preferences = new ArrayList<>(0);

    public static final class NotificationPreferenceCreator implements Parcelable.Creator<NotificationPreference> {
        private NotificationPreferenceCreator() {
        }

        public NotificationPreferenceCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public NotificationPreference createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                String json = parcel.readString();
                // A missing string becomes an empty object, giving an empty type and no
                // preferences.
                return fromJson(new JSONObject(json == null ? "{}" : json));
            } catch (Throwable throwable) {
                // JSONException from malformed input is rethrown unchecked because
                // createFromParcel cannot declare it.
                throw sneakyThrow(throwable);
            }
        }

        public final ArrayList<NotificationPreference> fromJsonArray(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<NotificationPreference> list = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                // Non-object entries such as strings, numbers or JSON null are skipped, so [{...},
                // "x", {...}] yields a two-element list in the original order.
                if (jsonArray.opt(index) instanceof JSONObject) {
                    JSONObject object = jsonArray.optJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(object, "jsonArray.optJSONObject(index)");
                    list.add(fromJson(object));
                }
            }
            return list;
        }

        public final NotificationPreference fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            NotificationPreference notificationPreference = new NotificationPreference();
            String notificationType = jsonObject.optString("notificationtype");
            Intrinsics.checkNotNullExpressionValue(notificationType, "jsonObject.optString(\"notificationtype\")");
            notificationPreference.setNotificationType(notificationType);
            // The key must match the one toJson writes, or parsing its output would lose the
            // preferences.
            JSONArray preferencesJson = jsonObject.optJSONArray("prefrences");
            notificationPreference.setPreferences(NotificationPreferences.CREATOR.fromJsonArray(preferencesJson == null ? new JSONArray() : preferencesJson));
            notificationPreference.setRawJson(jsonObject);
            return notificationPreference;
        }

        @Override
        public NotificationPreference[] newArray(int i) {
            return new NotificationPreference[i];
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Built from the current field values, unlike writeToParcel, which sends the parsed object.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("notificationtype", this.notificationType);
            jSONObject.put("prefrences", preferencesToJsonArray());
            return jSONObject;
        } catch (Throwable throwable) {
            // JSONException from put or from the nested serialization is rethrown unchecked, so
            // callers such as AccountSettings.toJsonArray need no handler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each NotificationPreferences is serialized in list order; an empty list gives an empty
     * array.
     */
    public final JSONArray preferencesToJsonArray() throws JSONException {
        JSONArray jSONArray = new JSONArray();
        Iterator<NotificationPreferences> it = this.preferences.iterator();
        while (it.hasNext()) {
            jSONArray.put(it.next().toJson());
        }
        return jSONArray;
    }

    public final String getNotificationType() {
        return this.notificationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final ArrayList<NotificationPreferences> getPreferences() {
        return this.preferences;
    }

    public final void setRawJson(JSONObject jSONObject) {
        this.rawJson = jSONObject;
    }

    public final void setNotificationType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.notificationType = str;
    }

    public final void setPreferences(ArrayList<NotificationPreferences> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.preferences = arrayList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        String str;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jSONObject = this.rawJson;
        // A null rawJson writes an empty object, which reads back with an empty type and no
        // preferences.
        if (jSONObject == null || (str = jSONObject.toString()) == null) {
            str = "{}";
        }
        parcel.writeString(str);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

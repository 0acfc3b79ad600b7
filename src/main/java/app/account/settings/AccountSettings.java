/*
 * Holds one account's notification settings, parsed from a JSON object and passed between Android
 * components as a Parcel. The nested creator's fromJson maps each JSON key onto a field through
 * the setters. It hands the quiet-hour object and the notification preference array to the
 * QuietHours and NotificationPreference creators, and keeps the source object as rawJson.
 * Parceling writes only that rawJson string, and reading it back runs fromJson again. copy()
 * builds a new instance and, when a session is logged in, replaces its customer number and user id
 * with values from the session; toJsonArray serializes the preference list.
 */
package app.account.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import app.address.Account;
import app.data.ServiceAddressRepository;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountSettings implements Parcelable {
    /**
     * Creator used by the Parcelable machinery; its fromJson is also the way instances are built
     * from server JSON.
     */
    public static final AccountSettingsCreator CREATOR = new AccountSettingsCreator(null);
    private boolean isAgent;
    private boolean quietHourEnabled;
    /**
     * Source object kept by fromJson; writeToParcel sends only this, so a parcel round trip
     * restores what was parsed, not values changed later through setters.
     */
    private JSONObject rawJson;
    private long userId;
    private QuietHours quietHour;
    /**
     * The only string field with no default whose setter accepts null; copy() sets it to null for
     * owner-role accounts.
     */
    private String customerNumber;
    /**
     * These three strings start empty and their setters reject null with a NullPointerException,
     * so they are never null.
     */
    private String utilityAccountNumber = "";
    private String updatedBy = "";
    private String timestamp = "";
    /**
     * Replaced, not filled, by fromJson; the setter rejects a null list.
     */
    private ArrayList<NotificationPreference> notificationPreferences = new ArrayList<>(0);

    public static final class AccountSettingsCreator implements Parcelable.Creator<AccountSettings> {
        private AccountSettingsCreator() {
        }

        public AccountSettingsCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public AccountSettings createFromParcel(Parcel parcel) {
            try {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // A missing string is read as an empty object, which fromJson turns into an
                // instance holding only defaults.
                String json = parcel.readString();
                return fromJson(new JSONObject(json == null ? "{}" : json));
            } catch (Throwable throwable) {
                // Malformed JSON raises the checked JSONException; it is rethrown unchecked
                // because createFromParcel cannot declare it.
                throw sneakyThrow(throwable);
            }
        }

        public final AccountSettings fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            AccountSettings accountSettings = new AccountSettings();
            // optString returns an empty string for an absent key, so missing keys store "" rather
            // than null; the same holds for customerno, updatedby and timestamp.
            String utilityAccountNumber = jsonObject.optString("UtilityAccountNumber");
            Intrinsics.checkNotNullExpressionValue(utilityAccountNumber, "jsonObject.optString(\"UtilityAccountNumber\")");
            accountSettings.setUtilityAccountNumber(utilityAccountNumber);
            // An absent or non-numeric userid gives 0; absent boolean flags below give false.
            accountSettings.setUserId(jsonObject.optLong("userid", 0L));
            accountSettings.setCustomerNumber(jsonObject.optString("customerno"));
            String updatedBy = jsonObject.optString("updatedby");
            Intrinsics.checkNotNullExpressionValue(updatedBy, "jsonObject.optString(\"updatedby\")");
            accountSettings.setUpdatedBy(updatedBy);
            accountSettings.setAgent(jsonObject.optBoolean("isAgent"));
            String timestamp = jsonObject.optString("timestamp");
            Intrinsics.checkNotNullExpressionValue(timestamp, "jsonObject.optString(\"timestamp\")");
            accountSettings.setTimestamp(timestamp);
            accountSettings.setQuietHourEnabled(jsonObject.optBoolean("Isquiethour"));
            JSONObject quietHourJson = jsonObject.optJSONObject("quiethour");
            // An absent quiethour object is replaced by an empty one, so the QuietHours creator
            // always receives a non-null object.
            accountSettings.setQuietHour(QuietHours.CREATOR.fromJson(quietHourJson == null ? new JSONObject() : quietHourJson));
            JSONArray preferencesJson = jsonObject.optJSONArray("notificationpreference");
            // An absent array becomes an empty list; entries that are not objects are dropped by
            // fromJsonArray.
            accountSettings.setNotificationPreferences(NotificationPreference.CREATOR.fromJsonArray(preferencesJson == null ? new JSONArray() : preferencesJson));
            // Stored last so the parcel form is exactly the input object.
            accountSettings.setRawJson(jsonObject);
            return accountSettings;
        }

        @Override
        public AccountSettings[] newArray(int i) {
            return new AccountSettings[i];
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public final boolean isAgent() {
        return this.isAgent;
    }

    public final boolean isQuietHourEnabled() {
        return this.quietHourEnabled;
    }

    public final void setAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    public final void setCustomerNumber(String str) {
        this.customerNumber = str;
    }

    public final void setRawJson(JSONObject jSONObject) {
        this.rawJson = jSONObject;
    }

    public final void setNotificationPreferences(ArrayList<NotificationPreference> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.notificationPreferences = arrayList;
    }

    public final void setQuietHour(QuietHours quietHours) {
        this.quietHour = quietHours;
    }

    public final void setQuietHourEnabled(boolean quietHourEnabled) {
        this.quietHourEnabled = quietHourEnabled;
    }

    public final void setTimestamp(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.timestamp = str;
    }

    public final void setUpdatedBy(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.updatedBy = str;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setUtilityAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.utilityAccountNumber = str;
    }

    public final AccountSettings copy() {
        AccountSettings accountSettings = new AccountSettings();
        accountSettings.userId = this.userId;
        accountSettings.customerNumber = this.customerNumber;
        accountSettings.utilityAccountNumber = this.utilityAccountNumber;
        accountSettings.quietHour = this.quietHour;
        // ArrayList.clone is shallow: adding or removing preferences on the copy leaves this list
        // alone, but the NotificationPreference objects, like quietHour, are shared with the
        // original.
        accountSettings.notificationPreferences = (ArrayList) this.notificationPreferences.clone();
        accountSettings.isAgent = this.isAgent;
        accountSettings.updatedBy = this.updatedBy;
        accountSettings.timestamp = this.timestamp;
        SessionManager sessionManager = SessionManager.INSTANCE;
        // With a logged-in session the copied customer number and user id are overwritten from the
        // session; without one the copied values stay.
        if (sessionManager.isLoggedIn()) {
            Account selectedAccount = StringResources.INSTANCE.getSelectedAccount();
            String str;
            // A null selected account counts as not owner, so the customer number then comes from
            // the selected service address; owners get a null customer number.
            if (ViewUtilsKt.isTrue(selectedAccount != null ? Boolean.valueOf(selectedAccount.isOwnerRole()) : null)) {
                str = null;
            } else {
                Account currentAccount = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                str = ViewUtilsKt.trimOrEmpty(currentAccount != null ? currentAccount.getCustomerNumber() : null);
            }
            accountSettings.customerNumber = str;
            User user = sessionManager.getAccount();
            // A missing user, or an id that cannot be read as a long, gives 0.
            accountSettings.userId = ViewUtilsKt.toLongOrDefault(user != null ? user.getId() : null, 0L, 1, null);
        }
        return accountSettings;
    }

    /**
     * Serializes the preference list in list order through each element's toJson; an empty list
     * yields an empty array.
     */
    public final JSONArray toJsonArray() {
        JSONArray jSONArray = new JSONArray();
        Iterator<NotificationPreference> it = this.notificationPreferences.iterator();
        while (it.hasNext()) {
            jSONArray.put(it.next().toJson());
        }
        return jSONArray;
    }

    public final String getCustomerNumber() {
        return this.customerNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final ArrayList<NotificationPreference> getNotificationPreferences() {
        return this.notificationPreferences;
    }

    public final QuietHours getQuietHour() {
        return this.quietHour;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }

    public final String getUpdatedBy() {
        return this.updatedBy;
    }

    public final long getUserId() {
        return this.userId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        String str;
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        JSONObject jSONObject = this.rawJson;
        // A null rawJson, as on an instance made with new rather than fromJson, is written as an
        // empty object and reads back with defaults only.
        if (jSONObject == null || (str = jSONObject.toString()) == null) {
            str = "{}";
        }
        parcel.writeString(str);
    }

    public final String getUtilityAccountNumber() {
        return this.utilityAccountNumber;
    }
}

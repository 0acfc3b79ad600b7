/*
 * Holds one guest user's record and converts it to and from JSON, using the same eleven keys in
 * both directions. The JSON constructor reads each field with a fallback value. It hands the
 * accountNumber entry, as text, to Companion.parseAccounts, which turns an account object, an
 * array of objects or numbers, or a single number into Account entries, looking numbers up in
 * ServiceAddressRepository. toJson writes accounts back only as their service account numbers, so
 * reading that output again resolves them through the repository and drops any it cannot find.
 * Companion.parseGuestUsers builds a list of guests from JSON array text.
 */
package app.guestaccess;

import java.util.ArrayList;
import java.util.Iterator;

import app.address.Account;

import app.data.ServiceAddressRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GuestUser {
    /**
     * Single shared holder of the parsing helpers, reached as GuestUser.Companion.
     */
    public static final Companion Companion = new Companion(null);
    private int roleId;
    private String roleName;
    private String name;
    /**
     * Status code; 2 and 3 make isAccessible false, and only 1 makes isApproved true.
     */
    private int status;
    private String guestId;
    private String email;
    private String phone;
    private String accessPeriod;
    private String createdDate;
    private String statusName;
    /**
     * Accounts tied to the guest; equals, hashCode and toJson all read this list.
     */
    private ArrayList<Account> serviceAccount;

    /**
     * Every reference argument is checked for null before any field is set, which lets hashCode
     * call hashCode on each field without its own null checks.
     */
    public GuestUser(int roleId, String roleName, String name, int status, String guestUserId, String email, String phone, String accessPeriod, String createdDate, String statusName, ArrayList<Account> serviceAccount) {
        Intrinsics.checkNotNullParameter(roleName, "roleName");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(guestUserId, "guestUserId");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(accessPeriod, "accessPeriod");
        Intrinsics.checkNotNullParameter(createdDate, "createdDate");
        Intrinsics.checkNotNullParameter(statusName, "statusName");
        Intrinsics.checkNotNullParameter(serviceAccount, "serviceAccount");
        this.roleId = roleId;
        this.roleName = roleName;
        this.name = name;
        this.status = status;
        this.guestId = guestUserId;
        this.email = email;
        this.phone = phone;
        this.accessPeriod = accessPeriod;
        this.createdDate = createdDate;
        this.statusName = statusName;
        this.serviceAccount = serviceAccount;
    }

    /**
     * Bits of i choose which string arguments are replaced by an empty string: 16 guestId, 32
     * email, 64 phone, 128 accessPeriod, 256 createdDate, 512 statusName. For example, i = 48 sets
     * bits 16 and 32, so guestId and email become empty and the rest pass through unchanged;
     * roleId, roleName, name, status and accountList are never replaced.
     */
    public GuestUser(int roleId, String roleName, String name, int status, String guestId, String email, String phone, String accessPeriod, String createdDate, String statusName, ArrayList accountList, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(roleId, roleName, name, status, (i & 16) != 0 ? "" : guestId,
                (i & 32) != 0 ? "" : email, (i & 64) != 0 ? "" : phone, (i & 128) != 0 ? "" : accessPeriod,
                (i & 256) != 0 ? "" : createdDate, (i & 512) != 0 ? "" : statusName,
                accountList);
    }

    public GuestUser(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // Missing keys fall back: roleId to 1, status to 0 and every string to empty. The keys
        // guestName, guestEmail, guestPhone, accessExpiryDate and dateCreated fill the name,
        // email, phone, accessPeriod and createdDate fields.
        int roleId = jsonObject.optInt("roleId", 1);
        String roleName = jsonObject.optString("roleName", "");
        Intrinsics.checkNotNullExpressionValue(roleName, "jsonObject.optString(KEY_USER_ROLE_NAME, \"\")");
        String name = jsonObject.optString("guestName", "");
        Intrinsics.checkNotNullExpressionValue(name, "jsonObject.optString(KEY_NAME, \"\")");
        int status = jsonObject.optInt("status", 0);
        String guestUserId = jsonObject.optString("guestId", "");
        Intrinsics.checkNotNullExpressionValue(guestUserId, "jsonObject.optString(KEY_USER_ID, \"\")");
        String email = jsonObject.optString("guestEmail", "");
        Intrinsics.checkNotNullExpressionValue(email, "jsonObject.optString(KEY_EMAIL, \"\")");
        String phone = jsonObject.optString("guestPhone", "");
        Intrinsics.checkNotNullExpressionValue(phone, "jsonObject.optString(KEY_PHONE, \"\")");
        String accessPeriod = jsonObject.optString("accessExpiryDate", "");
        Intrinsics.checkNotNullExpressionValue(accessPeriod, "jsonObject.optString(KEY_ACCESS_PERIOD, \"\")");
        String createdDate = jsonObject.optString("dateCreated", "");
        Intrinsics.checkNotNullExpressionValue(createdDate, "jsonObject.optString(KEY_DATE_CREATED, \"\")");
        String statusName = jsonObject.optString("statusName", "");
        Intrinsics.checkNotNullExpressionValue(statusName, "jsonObject.optString(KEY_STATUS_NAME, \"\")");
        // accountNumber is read as text whatever its JSON type, so an array or object arrives as
        // its JSON string and parseAccounts parses it again.
        String accounts = jsonObject.optString("accountNumber");
        Intrinsics.checkNotNullExpressionValue(accounts, "jsonObject.optString(KEY_SERVICE_ACCOUNT)");
        this.roleId = roleId;
        this.roleName = roleName;
        this.name = name;
        this.status = status;
        this.guestId = guestUserId;
        this.email = email;
        this.phone = phone;
        this.accessPeriod = accessPeriod;
        this.createdDate = createdDate;
        this.statusName = statusName;
        this.serviceAccount = Companion.parseAccounts(accounts);
    }

    /**
     * Status 2 or 3 denies access; any other value, including the default 0 and the approved value
     * 1, counts as accessible.
     */
    public final boolean isAccessible() {
        return !(this.status == 2 || this.status == 3);
    }

    public final boolean isApproved() {
        return this.status == 1;
    }

    public final String getAccessPeriod() {
        return this.accessPeriod;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGuestId() {
        return this.guestId;
    }

    /**
     * Writes the same keys the JSON constructor reads, but the accountNumber array holds only each
     * account's service account number, not the full account object.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("roleId", this.roleId);
            json.put("roleName", this.roleName);
            json.put("guestName", this.name);
            json.put("status", this.status);
            json.put("guestId", this.guestId);
            json.put("guestEmail", this.email);
            json.put("guestPhone", this.phone);
            json.put("accessExpiryDate", this.accessPeriod);
            json.put("dateCreated", this.createdDate);
            json.put("statusName", this.statusName);
            JSONArray array = new JSONArray();
            Iterator iterator = this.serviceAccount.iterator();

            while (iterator.hasNext()) {
                Account it = (Account) iterator.next();
                array.put(it.getServiceAccountNumber());
            }

            json.put("accountNumber", array);
            return json;
        } catch (JSONException e) {
            // The JSONException is rethrown unchanged but unchecked, so toJson declares no checked
            // exception.
            throw sneakyThrow(e);
        }
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this guest and its
     * equals and hashCode results.
     */
    public final ArrayList<Account> getServiceAccount() {
        return this.serviceAccount;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getStatusName() {
        return this.statusName;
    }

    public final int getRoleId() {
        return this.roleId;
    }

    @Override
    public String toString() {
        return "GuestUser(userRole=" + this.roleId + ", roleName=" + this.roleName + ", name=" + this.name + ", status=" + this.status + ", guestUserId=" + this.guestId + ", email=" + this.email + ", phone=" + this.phone + ", accessPeriod=" + this.accessPeriod + ", createdDate=" + this.createdDate + ", statusName=" + this.statusName + ", serviceAccount=" + this.serviceAccount + ")";
    }


    @Override
    public int hashCode() {
        // Folds every field into the result with the multiplier 31, so two guests that are equal
        // under equals get the same hash.
        int result = this.roleId;
        result = result * 31 + this.roleName.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.status;
        result = result * 31 + this.guestId.hashCode();
        result = result * 31 + this.email.hashCode();
        result = result * 31 + this.phone.hashCode();
        result = result * 31 + this.accessPeriod.hashCode();
        result = result * 31 + this.createdDate.hashCode();
        result = result * 31 + this.statusName.hashCode();
        result = result * 31 + this.serviceAccount.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GuestUser)) {
            return false;
        } else {
            // Fields are compared in declaration order, and the first mismatch returns false; the
            // account lists match only when ArrayList equality finds equal accounts in the same
            // order.
            GuestUser guestUser = (GuestUser) other;
            if (this.roleId != guestUser.roleId) {
                return false;
            } else if (!Intrinsics.areEqual(this.roleName, guestUser.roleName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, guestUser.name)) {
                return false;
            } else if (this.status != guestUser.status) {
                return false;
            } else if (!Intrinsics.areEqual(this.guestId, guestUser.guestId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.email, guestUser.email)) {
                return false;
            } else if (!Intrinsics.areEqual(this.phone, guestUser.phone)) {
                return false;
            } else if (!Intrinsics.areEqual(this.accessPeriod, guestUser.accessPeriod)) {
                return false;
            } else if (!Intrinsics.areEqual(this.createdDate, guestUser.createdDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.statusName, guestUser.statusName)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.serviceAccount, guestUser.serviceAccount);
            }
        }
    }

    // Rethrows a checked exception without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor used by the static Companion field; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws JSONException if the text is not a JSON array or if any element is not a JSON
         * object; an empty array yields an empty list. Each element goes through the JSON
         * constructor, so the list keeps the array's order.
         */
        public final ArrayList<GuestUser> parseGuestUsers(String jsonString) throws JSONException{
            Intrinsics.checkNotNullParameter(jsonString, "jsonString");

            ArrayList guestUsers = new ArrayList();
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() > 0) {
                int length = jsonArray.length();

                for (int index = 0; index < length; ++index) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    Intrinsics.checkNotNullExpressionValue(jsonObject, "jsonArray.getJSONObject(index)");

                    guestUsers.add(new GuestUser(jsonObject));
                }
            }

            return guestUsers;
        }

        // Accepts a single account object, an array of account objects or account numbers, or a bare account number.
        public final ArrayList<Account> parseAccounts(String accountString) {
            Intrinsics.checkNotNullParameter(accountString, "accountString");
            ArrayList accounts = new ArrayList();
            JSONTokener tokener = new JSONTokener(accountString);

            try {
                // nextValue reads only the first JSON value to decide the input's shape; the
                // matching branch then parses the whole string again.
                Object value = tokener.nextValue();
                Account account;
                if (value instanceof JSONObject) {
                    accounts.add(Account.factory.fromJson(new JSONObject(accountString)));
                } else {
                    if (value instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(accountString);
                        int length = jsonArray.length();

                        for (int index = 0; index < length; ++index) {
                            // Array elements that are objects are built by Account.factory, and
                            // string elements are looked up as account numbers; any other element
                            // type, such as a number, is skipped.
                            if (jsonArray.opt(index) instanceof JSONObject) {
                                Account.Factory factory = Account.factory;
                                JSONObject accountJson = jsonArray.optJSONObject(index);
                                Intrinsics.checkNotNullExpressionValue(accountJson, "jsonArray.optJSONObject(index)");

                                accounts.add(factory.fromJson(accountJson));
                            } else if (jsonArray.opt(index) instanceof String) {
                                ServiceAddressRepository repository = ServiceAddressRepository.INSTANCE;
                                String accountNumber = jsonArray.optString(index);
                                Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonArray.optString(index)");

                                account = repository.getAddressByAccount(accountNumber);
                                // Numbers the repository does not know return null and are left
                                // out rather than failing the parse.
                                if (account != null) {
                                    accounts.add(account);
                                }
                            }
                        }
                    } else {
                        // Anything that is neither an object nor an array is passed whole to the
                        // repository as one account number. For example, the plain text 12345,
                        // which the tokener reads as a number, is looked up as the string 12345.
                        ServiceAddressRepository repository = ServiceAddressRepository.INSTANCE;

                        account = repository.getAddressByAccount(accountString);
                        if (account != null) {
                            accounts.add(account);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException at any point returns the accounts gathered before it, so a
                // malformed array can yield a partial list.
                return accounts;
            }


            return accounts;
        }

    }
}

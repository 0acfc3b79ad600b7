/*
 * Builds request parameters for username, name, contact, password, deletion and profile calls, and
 * sends each through the base class's GET, POST or PUT helpers with the caller's requestTag.
 * setFullName, setPhoneEmail, setPassword, setUsername and getUserById put userId into the path.
 * downloadUserProfile sends it as a parameter, and deleteUserData takes it from the session.
 * createService hands the base class one AccountResponseParser per object, built by
 * AccountApiFactory on first use. deleteUserData is the only method that reads SessionManager and
 * StringResources.
 */
package app.account4;

import app.address.Account;

import app.base.BaseRepository;

import app.callback.ApiCallback;

import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.network3.ResponseHandler;

/**
 * Sends the account and user profile requests.
 *
 * <p>Each public function sends one HTTP request; the response is parsed by
 * {@link AccountResponseParser} using the same {@code requestTag}.
 */
public final class AccountApi extends BaseRepository {
    /**
     * Kotlin lazy with the shared AccountApiFactory initializer: the parser is built on the first
     * getValue call and kept for this object's lifetime, and lazy's default synchronized mode
     * builds it once even under concurrent first calls.
     */
    private final Lazy apiHolder = LazyKt.lazy(AccountApiFactory.instance);

    /**
     * Constructor.
     *
     * @param callback Receives the results of the requests.
     */
    public AccountApi(ApiCallback callback) {
        // Java requires the super call first, so the base class already holds the callback when
        // this null check runs.
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Calls {@link #checkUsernameAvailable} and leaves {@code guestRegistration} at its default
     * ({@code null}) when bit 4 of {@code mask} is set.
     */
    public static void checkUsernameAvailableWithDefaults(AccountApi api, String requestTag, String userName, Boolean guestRegistration, int mask, Object marker) {
        // Passing null makes checkUsernameAvailable add no IsGuestRegistration key: mask 4 drops
        // guestRegistration even when it is TRUE, while mask 0 forwards it as given; marker is
        // never read.
        api.checkUsernameAvailable(requestTag, userName, (mask & 4) != 0 ? null : guestRegistration);
    }

    /** Lazily created response parser, reused across all requests of this object. */
    private final ResponseHandler getApi() {
        // The cast holds because the factory only creates AccountResponseParser, a ResponseHandler
        // subclass; the first call here builds it.
        return (ResponseHandler) this.apiHolder.getValue();
    }

    /**
     * Checks if a username is available.
     */
    public final void checkUsernameAvailable(String requestTag, String userName, Boolean guestRegistration) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Map params = new HashMap();
        params.put("username", userName);
        // A null value leaves the key out, so the map holds only username unless the caller chose
        // a guest value.
        if (guestRegistration != null) {
            params.put("IsGuestRegistration", guestRegistration);
        }
        // Sent as POST with the params map; the trailing arguments match the defaults that
        // setFullName and setPassword pass.
        postWithDefaults(this, "https://api.portal.example/user/v1/api/1/users/usernameAvailable", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /** Updates a user's first, middle, and last name. */
    public final void setFullName(String requestTag, String userId, String firstName, String middleName, String lastName) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(middleName, "middleName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Map params = new HashMap();
        params.put("firstName", firstName);
        params.put("middleName", middleName);
        params.put("lastName", lastName);
        // StringsKt.replace swaps every {userId} occurrence case-sensitively, and the template has
        // one. middleName must be non-null but may be empty, and it is always put in the map.
        putWithDefaults(this, StringsKt.replace("https://api.portal.example/user/v1/api/1/users/{userId}/setFirstLastName", "{userId}", userId, false), requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /** Updates a user's contact details (phones + emails). */
    public final void setPhoneEmail(String requestTag, String userId, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, int modifiedType, boolean showLoading) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(altEmail, "altEmail");
        Map params = new HashMap();
        params.put("primaryPhone", primaryPhone);
        // The phone types and modifiedType go into the map as boxed Integers and are passed
        // through as given.
        params.put("primaryPhoneType", primaryPhoneType);
        params.put("secondaryPhone", secondaryPhone);
        params.put("secondaryPhoneType", secondaryPhoneType);
        params.put("email", email);
        params.put("alternateEmail", altEmail);
        params.put("modifiedType", modifiedType);
        // showLoading fills the argument that setFullName and similar calls fix at false, and the
        // final mask here is 952 rather than their 1016.
        putWithDefaults(this, StringsKt.replace("https://api.portal.example/user/v1/api/1/users/{userId}/setPhoneEmail", "{userId}", userId, false), requestTag, params, null, null, false, showLoading, 0, null, false, 952, null);
    }

    /** Updates email and phone through the account service. */
    public final void updateEmailPhone(String requestTag, HashMap<String, Object> param, boolean showLoading) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(param, "PhoneEmailMapParam");
        // The caller's map goes out as is, with no keys added; it is only checked for null, and
        // the error reports it under the name PhoneEmailMapParam.
        putWithDefaults(this, "https://api.portal.example/cis/v1/api/1/account/EmailPhoneUpdate", requestTag, param, null, null, false, showLoading, 0, null, false, 952, null);
    }

    /** Updates the username through the account service. */
    public final void updateUserName(String requestTag, HashMap<String, Object> param, boolean showLoading) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(param, "params");
        // Same shape as updateEmailPhone: the caller builds the whole parameter map.
        putWithDefaults(this, "https://api.portal.example/cis/v1/api/1/account/UserNameUpdate", requestTag, param, null, null, false, showLoading, 0, null, false, 952, null);
    }

    /** Changes a user's password. Requires current password for verification. */
    public final void setPassword(String requestTag, String userId, String newPassword, String oldPassword) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        Intrinsics.checkNotNullParameter(oldPassword, "currentPassword");
        Map params = new HashMap();
        // The new password goes under the key password and the old one under currentPassword; both
        // must be non-null.
        params.put("password", newPassword);
        params.put("currentPassword", oldPassword);
        putWithDefaults(this, StringsKt.replace("https://api.portal.example/user/v1/api/1/users/{userId}/setPassword", "{userId}", userId, false), requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /** Updates the user's username. */
    public final void setUsername(String requestTag, String userId, String userName) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Map params = new HashMap();
        params.put("username", userName);
        putWithDefaults(this, StringsKt.replace("https://api.portal.example/user/v1/api/1/users/{userId}/setUsername", "{userId}", userId, false), requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /** Deletes the data of the signed-in user. */
    public final void deleteUserData(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Map params = new HashMap();
        // status is always 1 and updatedByAdmin always 0. The other keys depend on session state,
        // so with no signed-in user and no current account the map holds only these two.
        params.put("status", 1);
        User account = SessionManager.INSTANCE.getAccount();
        if (account != null) {
            // The id string is converted to a long, with 0L as the default.
            params.put("userId", ViewUtilsKt.toLongOrDefault(account.getId(), 0L, 1, null));
            params.put("username", account.getUserName());
        }
        Account currentSapaccount = StringResources.Companion.getCurrentAccount();
        if (currentSapaccount != null) {
            // Comes from StringResources' current account, separately from the SessionManager user
            // above.
            params.put("accountNumber", currentSapaccount.getServiceAccountNumber());
        }
        params.put("updatedByAdmin", 0);
        postWithDefaults(this, "https://api.portal.example/user/v1/api/1/users/DeleteUserData", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /** Fetches the user's details by id. */
    public final void getUserById(String requestTag, String userId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // userId is joined onto the path as its last segment by string concatenation, and no
        // parameter map is sent.
        getWithDefaults(this, "https://api.portal.example/user/v1/api/1/users/" + userId, requestTag, null, false, false, 0, null, false, 252, null);
    }

    /** Downloads the user's profile data. */
    public final void downloadUserProfile(String requestTag, long userId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Map params = new HashMap();
        // Unlike in getUserById, the id travels as a boxed Long parameter, not in the path.
        params.put("userId", Long.valueOf(userId));
        getWithDefaults(this, "https://api.portal.example/user/v1/api/1/users/DownloadUserProfileData", requestTag, params, false, false, 0, null, false, 248, null);
    }

    /** Updates email/phone for the bill program. */
    public final void setEmailPhoneBillProgram(String requestTag, HashMap<String, Object> param, boolean showLoading) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(param, "params");
        // Shares the PUT shape of updateEmailPhone, including the forwarded showLoading flag.
        putWithDefaults(this, "https://api.portal.example/user/v1/api/1/users/SetEmailPhoneBillProgram", requestTag, param, null, null, false, showLoading, 0, null, false, 952, null);
    }

    @Override
    public ResponseHandler createService() {
        // Each call returns the same lazily built parser, so all requests from this object share
        // one instance.
        return this.getApi();
    }

}

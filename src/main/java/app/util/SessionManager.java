/*
 * Holds the signed-in session in static fields and mirrors it to preferences. saveLoginData stores
 * the tokens and login JSON, reloads the cached LoginResponse from that JSON, and creates the
 * AccessToken and a new session id. Readers such as getAccount load the login data lazily from
 * preferences when the cache is empty, while the update methods change only the cached objects.
 * logout removes the stored tokens and login data, clears service addresses and resets the cached
 * session fields; the saved username and password are removed separately by clearSavedCredentials.
 */
package app.util;

import androidx.lifecycle.MutableLiveData;

import java.util.Date;

import app.billpay.AccessToken;
import app.data.ServiceAddressRepository;
import app.messages.NotificationsResponse;
import app.preferences.PreferenceHelper;
import auth.LoginCustomData;
import auth.LoginResponse;
import auth.User;

import kotlin.random.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionManager {
    /**
     * Lazily created id returned by getCachedId; it lasts until logout or clearCachedId.
     */
    private static String cachedId;
    private static LoginResponse loginData;
    private static AccessToken session;
    /**
     * Set on each saveLoginData; while it is blank, getSessionId returns a newly generated id on
     * every call without storing it.
     */
    private static String sessionId;
    public static final SessionManager INSTANCE = new SessionManager();
    /**
     * Screen size defaults, replaced through setWidth and setHeight.
     */
    private static int width = 1280;
    private static int height = 1024;
    /**
     * Observers see null after logout; LiveData.setValue must run on the main thread, so logout
     * must be called there.
     */
    private static final MutableLiveData<NotificationsResponse> loginState = new MutableLiveData<>();

    private SessionManager() {
    }

    // A few random alphanumeric characters followed by the current time in milliseconds.
    private static final String generateSessionId() {
        String substring;
        StringBuilder builder = new StringBuilder();
        long count = 0;
        while (true) {
            // nextInt's upper bound is exclusive, so code points run from 48 to 122; the filter
            // keeps only the 62 digit and ASCII letter values, so the builder holds at most 37
            // characters.
            int codePoint = Random.Default.nextInt(48, 123);
            // skip the punctuation between digits, upper-case and lower-case letters
            if ((codePoint <= 57 || codePoint >= 65) && (codePoint <= 90 || codePoint >= 97)) {
                builder.appendCodePoint(codePoint);
            }
            // count goes from 0 to 36, so 37 code points are drawn.
            if (count == 36) {
                break;
            }
            count++;
        }
        substring = builder.toString();
        // Keeps indexes 2 to 8: from aB3xK9pQ2z…, the prefix is 3xK9pQ2, and the epoch
        // milliseconds are appended to it. If nine or fewer characters survived, the whole string
        // is used.
        if (substring.length() > 9) {
            substring = substring.substring(2, 9);
        }
        return substring + new Date().getTime();
    }

    /**
     * Reads preferences on first use while the cache is empty; returns null if no response exists
     * even after loading, otherwise the response's user.
     */
    private static final User getAccountData() {
        if (loginData == null) {
            loginData = loadLoginData();
        }
        LoginResponse loginResponse = loginData;
        if (loginResponse == null) {
            return null;
        }
        return loginResponse.getUser();
    }

    /**
     * Parses the stored login JSON, or {} when none is stored, so LoginResponse's handling of {}
     * decides what getAccount returns after logout. A JSONException is rethrown unchecked through
     * sneakyThrow.
     */
    private static final LoginResponse loadLoginData() {
        try {
            return LoginResponse.companion.parse(new JSONObject(PreferenceHelper.getPreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", "{}", null, 4, null)));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Changes only the cached user, and nothing is written to preferences; if loginData has not
     * been loaded yet, the call does nothing.
     */
    public static final void setUserName(String newUserName) {
        LoginResponse loginResponse = loginData;
        User user = null;
        if (loginResponse != null) {
            user = loginResponse.getUser();
        }
        if (user != null) {
            user.setUserName(newUserName);
        }
    }

    /**
     * Removes the remembered username and encrypted password; logout leaves both in place.
     */
    public static final void clearSavedCredentials() {
        PreferenceHelper.removePreference("com.pelnelio.scm.login_username");
        PreferenceHelper.removeEncryptedPreference("PASSWORD");
    }

    /**
     * Removing the stored login JSON here matters: otherwise the next getAccount would reload the
     * old user from preferences.
     */
    public static final void logout() {
        PreferenceHelper.removePreference("com.pelnelio.scm.login_token");
        PreferenceHelper.removePreference("com.pelnelio.scm.refresh_token");
        PreferenceHelper.removePreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA");
        ServiceAddressRepository.INSTANCE.clearServiceAddresses();
        ServiceAddressRepository.INSTANCE.clearSelectedAddress();
        sessionId = null;
        cachedId = null;
        loginState.setValue(null);
        loginData = null;
        session = null;
    }

    public static final MutableLiveData<NotificationsResponse> getLoginState() {
        return loginState;
    }

    public static final int getWidth() {
        return width;
    }

    public static final int getHeight() {
        return height;
    }

    /**
     * True only when a token is held and reports itself unexpired; before saveLoginData or after
     * logout, it is false.
     */
    public static final boolean isSessionValid() {
        boolean valid = false;
        if (session != null) {
            AccessToken accessToken = session;
            if (!accessToken.isExpired()) {
                valid = true;
            }
        }
        return valid;
    }

    public static final User getUserProfile() {
        return getAccount();
    }

    public static final User getAccount() {
        return getAccountData();
    }

    public static final LoginResponse getLoginData() {
        return loginData;
    }

    public static final AccessToken getSession() {
        return session;
    }

    /**
     * Generates an id on first use or after clearing, then returns the same trimmed value until
     * logout or clearCachedId.
     */
    public static final String getCachedId() {
        if (ViewUtilsKt.isBlank(cachedId)) {
            cachedId = generateSessionId();
        }
        return ViewUtilsKt.trimOrEmpty(cachedId);
    }

    /**
     * Unlike getCachedId, this does not store a generated id, so before login two calls return
     * different ids.
     */
    public static final String getSessionId() {
        return ViewUtilsKt.isNotBlank(sessionId) ? ViewUtilsKt.trimOrEmpty(sessionId) : generateSessionId();
    }

    public static final void saveUsername(String loginUserName) {
        saveUserName(loginUserName);
    }

    public static final void clearCredentials() {
        clearSavedCredentials();
    }

    public static final void setLoginData(LoginResponse loginData) {
        saveLoginData(loginData);
    }

    public static final int getScreenWidth() {
        return getWidth();
    }

    public static final int getScreenHeight() {
        return getHeight();
    }

    public static final boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    public static final User getUser() {
        return getAccount();
    }

    public static final boolean isAuthenticated() {
        return isLoggedIn();
    }

    /**
     * True when getAccount yields a user; the call may load the stored login data as a side
     * effect.
     */
    public static final boolean isLoggedIn() {
        return getAccount() != null;
    }

    public static final void clearCachedId() {
        cachedId = null;
    }

    public static final String getUniqueId() { return getCachedId(); }
    public static final void resetUniqueId() { clearCachedId(); }

    public static final void saveLoginData(LoginResponse loginData) {
        PreferenceHelper.setPreference("com.pelnelio.scm.login_token", loginData.getAccessToken(), null, 4, null);
        PreferenceHelper.setPreference("com.pelnelio.scm.refresh_token", loginData.getRefreshToken(), null, 4, null);
        PreferenceHelper.setPreference("com.pelnelio.scm.KEY_LOGIN_DATA_DATA", loginData.getJson(), null, 4, null);
        // The cache is cleared and reparsed from the JSON just written, so it holds an object
        // parsed from storage rather than the argument.
        SessionManager.loginData = null;
        SessionManager.loginData = loadLoginData();
        // A blank access token leaves session unchanged.
        if (ViewUtilsKt.isNotBlank(loginData.getAccessToken())) {
            session = new AccessToken(loginData.getAccessToken(), loginData.getTokenType());
        }
        // Each login gets a fresh session id, which is also logged.
        sessionId = generateSessionId();
        LogUtils.INSTANCE.log("SessionId", ViewUtilsKt.trimOrEmpty(sessionId));
    }

    public static final void saveUserName(String loginUserName) {
        PreferenceHelper.setPreference("com.pelnelio.scm.login_username", loginUserName, null, 4, null);
    }

    public static final void savePassword(String password) {
        PreferenceHelper.setEncryptedPreference("PASSWORD", password, null, 4, null);
    }

    public static final void setWidth(int newWidth) {
        width = newWidth;
    }

    public static final void setHeight(int newHeight) {
        height = newHeight;
    }

    public static final void setSession(AccessToken accessToken) {
        session = accessToken;
    }

    /**
     * Sets the email on both the cached custom attribute and the cached user, skipping whichever
     * is absent; nothing is persisted.
     */
    public static final void updateEmail(String newEmail) {
        LoginResponse loginResponse = loginData;
        LoginCustomData customAttribute = loginResponse == null ? null : loginResponse.getCustomAttribute();
        if (customAttribute != null) {
            customAttribute.setEmail(newEmail);
        }
        LoginResponse loginResponse2 = loginData;
        User user = loginResponse2 == null ? null : loginResponse2.getUser();
        if (user != null) {
            user.setEmail(newEmail);
        }
    }

    /**
     * Overwrites the same encrypted PASSWORD preference that savePassword writes.
     */
    public static final void updatePassword(String newPassword) {
        PreferenceHelper.setEncryptedPreference("PASSWORD", newPassword, null, 4, null);
    }

    public static final void updateMobilePhone(String newMobilePhone) {
        LoginResponse loginResponse = loginData;
        LoginCustomData customAttribute = loginResponse == null ? null : loginResponse.getCustomAttribute();
        if (customAttribute != null) {
            customAttribute.setPhoneNumber(newMobilePhone);
        }
    }

    /**
     * Sets each name part on the cached user separately; with no cached response or user, nothing
     * changes and nothing is persisted.
     */
    public static final void updateName(String firstName, String middleName, String lastName) {
        LoginResponse loginResponse = loginData;
        User user = null;
        User user2 = loginResponse == null ? null : loginResponse.getUser();
        if (user2 != null) {
            user2.setFirstName(firstName);
        }
        LoginResponse loginResponse2 = loginData;
        User user3 = loginResponse2 == null ? null : loginResponse2.getUser();
        if (user3 != null) {
            user3.setMiddleName(middleName);
        }
        LoginResponse loginResponse3 = loginData;
        if (loginResponse3 != null) {
            user = loginResponse3.getUser();
        }
        if (user != null) {
            user.setLastName(lastName);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as an unchecked type at the call site, so
        // throw sneakyThrow(e) compiles without a throws clause while the original JSONException
        // still propagates.
        throw (T) thrown;
    }
}

/*
 * Builds and sends account requests through BaseRepository's GET and POST helpers, and supplies an
 * AccountResponseParser through createService. Each public method takes a requestTag that goes out
 * with the request. AccountResponseParser.parseResponse routes on tag strings such as
 * "LOGIN_AUTH_TAG", so a response that reaches it with a tag it has no branch for ends in its
 * generic error handling.
 */
package app.account9;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AccountApiClient extends BaseRepository {
    /**
     * The parser is created on the first getValue and then reused, so every createService call
     * hands back the same instance.
     */
    private final Lazy<AccountResponseParser> apiLazy = LazyKt.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return new AccountResponseParser();
        }
    });

    public AccountApiClient(ApiCallback apiCallback) {
        super(apiCallback);
        Intrinsics.checkNotNullParameter(apiCallback, "callback");
    }

    private final ResponseHandler getApiParser() {
        return (ResponseHandler) this.apiLazy.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return getApiParser();
    }

    public final void getAccountAddress(String requestTag, String userId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        // The {userId} placeholder is replaced case-sensitively: a userId of "42" gives a path
        // ending in /users/42/AccountsAddress. The value is inserted as given, with no URL
        // encoding.
        BaseRepository.getWithDefaults$default(this, StringsKt.replace("https://gateway.example/user-svc/v1/api/1/users/{userId}/AccountsAddress", "{userId}", userId, false), requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void getPublicIp(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        BaseRepository.getWithDefaults$default(this, "https://gateway.example/config-svc/v1/api/1/Configuration/GetPublicIPAddress", requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void loginAuth(String requestTag, String userName, String password) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(password, "password");
        // The body keys are fixed, and guestToken is always sent as an empty string alongside the
        // caller's credentials.
        Map hashMap = new HashMap();
        hashMap.put("userName", userName);
        hashMap.put("password", password);
        hashMap.put("guestToken", "");
        hashMap.put("customAttributes", StringResources.Companion.getCustomAttributes());
        BaseRepository.postWithDefaults$default(this, "https://gateway.example/user-svc/v1/api/1/login/auth", requestTag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void removeToken(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Map hashMap = new HashMap();
        SessionManager sessionManager = SessionManager.INSTANCE;
        // Only a logged-in session adds userId; otherwise the POST goes out with an empty body
        // map.
        if (sessionManager.isLoggedIn()) {
            User account = sessionManager.getAccount();
            // A missing account gives null here, which is passed to parseLongOrDefault with 0L as
            // the default.
            hashMap.put("userId", ViewUtilsKt.parseLongOrDefault(account != null ? account.getId() : null, 0L));
        }
        BaseRepository.postWithDefaults$default(this, "https://token.example/AuthService/api/1/users/RemoveToken", requestTag, hashMap, null, null, false, false, 0, null, false, 952, null);
    }
}

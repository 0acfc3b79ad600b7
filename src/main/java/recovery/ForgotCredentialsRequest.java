/*
 * Sends account recovery requests: one asks for a password reset by user name, the other for a
 * forgotten user name by email, each carrying the account number and the shared custom attributes.
 * Both post a map body through BaseRepository.postWithDefaults. Responses are parsed by the
 * RecoveryResponseParser that createService gives the base class, created lazily once per request
 * object.
 */
package recovery;

import app.base.BaseRepository;

import app.callback.ApiCallback;

import app.network3.ResponseHandler;

import app.util.StringResources;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

public final class ForgotCredentialsRequest extends BaseRepository {
    /**
     * Built on first access through ParserProvider and reused for every later createService call.
     */
    private final Lazy parserLazy = LazyKt.lazy(ParserProvider.INSTANCE);

    public ForgotCredentialsRequest(ApiCallback apiCallback) {
        super(apiCallback);
        Intrinsics.checkNotNullParameter(apiCallback, "callback");
    }

    private final ResponseHandler getParser() {
        return (ResponseHandler) this.parserLazy.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return getParser();
    }

    /**
     * requestTag travels with the post; RecoveryResponseParser parses only bodies tagged
     * FORGOT_PASSWORD_TAG or FORGOT_USERNAME_TAG and routes any other tag to the error handler.
     */
    public final void requestForgotPassword(String requestTag, String username, String accountNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Map hashMap = new HashMap();
        hashMap.put("userName", username);
        hashMap.put("accountNumber", accountNumber);
        hashMap.put("customAttributes", StringResources.Companion.getCustomAttributes());
        BaseRepository.postWithDefaults(this, "https://backend.example/user/v1/api/1/users/forgotPasswordByUserName", requestTag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void requestForgotUsername(String requestTag, String emailAddress, String accountNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Map hashMap = new HashMap();
        hashMap.put("email", emailAddress);
        hashMap.put("accountNumber", accountNumber);
        hashMap.put("customAttributes", StringResources.Companion.getCustomAttributes());
        BaseRepository.postWithDefaults(this, "https://backend.example/user/v1/api/1/users/forgotUsername", requestTag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }
}

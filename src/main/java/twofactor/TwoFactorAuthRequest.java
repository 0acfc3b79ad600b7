/*
 * Sends four two-factor authentication requests to the user service, and through createService
 * hands back the lazily created TwoFactorAuthParser that turns their responses into TwoFAData
 * results. Each request method builds a parameter map with the numeric user id, the custom
 * attributes from StringResources and any fields that request needs, then posts it with
 * postWithDefaults under the caller's request tag. The parser decodes only the tags GET_2FA_DATA,
 * SEND_2FA_CODE, VERIFY_2FA_CODE and RESEND_2FA_CODE, so callers need to pass one of these to get
 * a TwoFAData result.
 */
package twofactor;

import app.base.BaseRepository;
import app.network3.ResponseHandler;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public final class TwoFactorAuthRequest extends BaseRepository {

    /**
     * Built on first access and then reused, so every request from this repository shares one
     * parser.
     */
    private final Lazy<TwoFactorAuthParser> authServiceLazy = LazyKt.lazy(TwoFactorAuthRequest::createAuthService);

    public TwoFactorAuthRequest(ApiCallback callback) {
        super(callback);
    }

    private final ResponseHandler getAuthService() {
        return authServiceLazy.getValue();
    }

    private static final TwoFactorAuthParser createAuthService() {
        return new TwoFactorAuthParser();
    }

    @Override
    public ResponseHandler createService() {
        return getAuthService();
    }

    /**
     * Fetches the user's two-factor settings; only userId and customAttributes are sent.
     */
    public final void requestTwoFactorAuthData(String requestTag, String userId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");

        Map params = new HashMap();
        // userId arrives as a string and is converted with parseLongOrDefault, with 0L as the
        // fallback.
        params.put("userId", ViewUtilsKt.parseLongOrDefault(userId, 0L));
        params.put("customAttributes", StringResources.Companion.getCustomAttributes());

        BaseRepository.postWithDefaults(
                this,
                "https://api.portal.example/user/v1/api/1/users/GetUserTwoFactorAuthentication",
                requestTag,
                params,
                null,
                null,
                false,
                false,
                0,
                null,
                false,
                1016,
                null
        );
    }

    /**
     * Asks the service to send the code again for the given authentication type; the body matches
     * createAuthCode's, and only the endpoint differs.
     */
    public final void resendAuthCode(String requestTag, String userId, int authType) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");

        Map params = new HashMap();
        params.put("userId", ViewUtilsKt.parseLongOrDefault(userId, 0L));
        params.put("authenticationType", authType);
        params.put("customAttributes", StringResources.Companion.getCustomAttributes());

        BaseRepository.postWithDefaults(
                this,
                "https://api.portal.example/user/v1/api/1/users/ResentUserTwoFactorAuthenticationToken",
                requestTag,
                params,
                null,
                null,
                false,
                false,
                0,
                null,
                false,
                1016,
                null
        );
    }

    /**
     * Requests a new code for authType at the create-token endpoint.
     */
    public final void createAuthCode(String requestTag, String userId, int authType) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");

        Map params = new HashMap();
        params.put("userId", ViewUtilsKt.parseLongOrDefault(userId, 0L));
        params.put("authenticationType", authType);
        params.put("customAttributes", StringResources.Companion.getCustomAttributes());

        BaseRepository.postWithDefaults(
                this,
                "https://api.portal.example/user/v1/api/1/users/CreateUserTwoFactorAuthenticationToken",
                requestTag,
                params,
                null,
                null,
                false,
                false,
                0,
                null,
                false,
                1016,
                null
        );
    }

    /**
     * Submits the entered code as token, together with the userId and authType that were used when
     * the code was requested.
     */
    public final void verifyAuthCode(String requestTag, String userId, int authType, String authCode) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(authCode, "authCode");

        Map<String,Object> params = new HashMap<>();
        params.put("userId",  ViewUtilsKt.parseLongOrDefault(userId, 0L));
        params.put("authenticationType",  authType);
        params.put("token",  authCode);
        params.put("customAttributes",  StringResources.Companion.getCustomAttributes());

        BaseRepository.postWithDefaults(
                this,
                "https://api.portal.example/user/v1/api/1/users/VerifyUserTwoFactorAuthenticationToken",
                requestTag,
                params,
                null,
                null,
                false,
                false,
                0,
                null,
                false,
                1016,
                null
        );
    }
}

/*
 * Tracks step two of the second factor, checking a code and resending it, through one request
 * object that reports back to onResponse. Successful replies go to one of two LiveData by request
 * tag. Failures go, with their tag, into the base class's error state, which getErrorResponse
 * exposes.
 */
package app.twofactor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.auth.model.TwoFAData;
import app.model.Result;
import app.network3.ApiError;
import app.viewmodel.BaseViewModel;
import twofactor.TwoFactorAuthRequest;

/** Step two of the second factor: checking the code (VERIFY_2FA_CODE) and sending a new one (RESEND_2FA_CODE). */
public final class TwoFAViewModel extends BaseViewModel {
    private final TwoFactorAuthRequest request = new TwoFactorAuthRequest(this);
    private final MutableLiveData<TwoFAData> resendOtpResponse = new MutableLiveData<>();
    private final MutableLiveData<TwoFAData> verifyOtpResponse = new MutableLiveData<>();

    public LiveData<TwoFAData> getResendOtpResponse() {
        return resendOtpResponse;
    }

    public LiveData<TwoFAData> getVerifyOtpResponse() {
        return verifyOtpResponse;
    }

    public LiveData<ApiError> getErrorResponse() {
        // A single error stream serves both calls; the ApiError's tag tells a failed verify apart
        // from a failed resend.
        return getState();
    }

    public void verifyOtp(String userId, int authType, String code) {
        request.verifyAuthCode("VERIFY_2FA_CODE", userId, authType, code);
    }

    public void resendOtp(String userId, int authType) {
        request.resendAuthCode("RESEND_2FA_CODE", userId, authType);
    }

    @Override
    public void onResponse(String tag, Result<?> result) {
        if (result instanceof Result.Success) {
            TwoFAData data = (TwoFAData) ((Result.Success<?>) result).getData();
            ("VERIFY_2FA_CODE".equals(tag) ? verifyOtpResponse : resendOtpResponse).setValue(data);
        } else {
            // The failure's message, status code and error code are copied out of the Result so
            // observers need not see the Result type.
            getMutableState().setValue(new ApiError(tag, result.getMessage(), result.getStatusCode(), result.getErrorCode()));
        }
    }
}

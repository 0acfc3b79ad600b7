/*
 * Tracks step one of the second factor: fetching where a code can be sent, then asking for the
 * code. Both calls go through one request object that answers in onResponse. Success data is
 * routed by tag to twoFaData or submitResult, and failures go to the base class's error state as
 * an ApiError carrying the tag.
 */
package app.twofactor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.auth.model.TwoFAData;
import app.model.Result;
import app.network3.ApiError;
import app.viewmodel.BaseViewModel;
import twofactor.TwoFactorAuthRequest;

/** Step one of the second factor: where a code can be sent (GET_2FA_DATA), and sending it (SEND_2FA_CODE). */
public final class TwoFactorViewModel extends BaseViewModel {
    private final TwoFactorAuthRequest request = new TwoFactorAuthRequest(this);
    private final MutableLiveData<TwoFAData> twoFaData = new MutableLiveData<>();
    private final MutableLiveData<TwoFAData> submitResult = new MutableLiveData<>();

    public LiveData<TwoFAData> getTwoFaData() {
        return twoFaData;
    }

    public LiveData<TwoFAData> getSubmitResult() {
        return submitResult;
    }

    /**
     * The reply arrives in onResponse tagged GET_2FA_DATA and is published through getTwoFaData.
     */
    public void fetchTwoFaData(String userId) {
        request.requestTwoFactorAuthData("GET_2FA_DATA", userId);
    }

    /** authType 1 sends the code by text message, 2 by e-mail. */
    public void submitTwoFa(String userId, int authType) {
        request.createAuthCode("SEND_2FA_CODE", userId, authType);
    }

    @Override
    public void onResponse(String tag, Result<?> result) {
        if (result instanceof Result.Success) {
            TwoFAData data = (TwoFAData) ((Result.Success<?>) result).getData();
            ("GET_2FA_DATA".equals(tag) ? twoFaData : submitResult).setValue(data);
        } else {
            // On failure neither LiveData changes, so observers of the data see no new value and
            // must watch the error state too.
            getMutableState().setValue(new ApiError(tag, result.getMessage(), result.getStatusCode(), result.getErrorCode()));
        }
    }
}

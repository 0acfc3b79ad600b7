/*
 * Backs the forgot-username and forgot-password requests. The two public methods send a request
 * through a lazily created ForgotCredentialsRequest, which is given this view model and reports
 * back through onResponse. A success for either tag is published on forgotResult. A failure either
 * sends an event-bus message or is posted as an ApiError on the inherited mutable state.
 */
package auth.forgot;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network3.ApiError;
import app.model.Result;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import recovery.ForgotCredentialsRequest;

public final class ForgotCredentialsViewModel extends BaseViewModel {

    private final Lazy repositoryLazy;
    private final MutableLiveData<Boolean> forgotResult;

    public ForgotCredentialsViewModel() {
        // The request object is built on first use, with this view model as its callback target.
        repositoryLazy = LazyKt.lazy(new Function0<ForgotCredentialsRequest>() {
            @Override
            public final ForgotCredentialsRequest invoke() {
                return new ForgotCredentialsRequest(ForgotCredentialsViewModel.this);
            }
        });

        forgotResult = new MutableLiveData<>();
    }

    private final ForgotCredentialsRequest getRepository() {
        return (ForgotCredentialsRequest) repositoryLazy.getValue();
    }

    @Override
    public void onResponse(String requestId, Result<?> result) {
        // Uses LiveData.setValue, so this must be called on the main thread. Successes carrying
        // any other request id are ignored.
        if (result instanceof Result.Success) {
            if (Intrinsics.areEqual(requestId, "FORGOT_USERNAME_TAG") ? true : Intrinsics.areEqual(requestId, "FORGOT_PASSWORD_TAG")) {
                forgotResult.setValue(((Result.Success<Boolean>) result).getValue());
            }

        } else if (result instanceof Result.Failure) {
            int statusCode = ((Result.Failure<?>) result).getStatusCode();
            // Status 106 produces no ApiError; it only sends event 14.
            if (statusCode == 106) {
                EventBus.instance.send(14);
            } else {
                // 8 is the default-argument mask: the fourth constructor parameter takes its default
                getMutableState().setValue(
                        new ApiError(requestId, ((Result.Failure<?>) result).getMessage(), statusCode, null, 8, null)
                );
            }
        }
    }

    // region Public Methods (repository delegation)
    public final void forgotPassword(String username, String accountNumber) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().requestForgotPassword("FORGOT_PASSWORD_TAG", username, accountNumber);
    }

    public final void forgotUsername(String emailAddress, String accountNumber) {
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getRepository().requestForgotUsername("FORGOT_USERNAME_TAG", emailAddress, accountNumber);
    }
    // endregion


    // region LiveData Getters
    public final LiveData<Boolean> getForgotResult() {
        return forgotResult;
    }
    // endregion
}

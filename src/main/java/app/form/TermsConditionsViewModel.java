/*
 * Loads terms-and-conditions text for a mode and utility ID and publishes it through LiveData.
 * fetchTermsConditions sends the request with the tag GET_TERMS_CONDITIONS through a UserApiClient
 * built on first use. onResponse matches that tag on success and stores String data in
 * termsLiveData. Failures become either an EventBus event or an ApiError on the base class's
 * mutable state.
 */
package app.form;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import app.model.Result;
import events.EventBus;
import app.network3.ApiError;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

public final class TermsConditionsViewModel extends BaseViewModel {
    /**
     * Holds a kotlin Lazy, so the UserApiClient, which is given this view model, is built only
     * when getRepository is first called.
     */
    private final kotlin.Lazy repository;
    private final MutableLiveData<String> termsLiveData;

    public TermsConditionsViewModel() {
        repository = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0<UserApiClient>) new kotlin.jvm.functions.Function0<UserApiClient>() {
            @Override
            public final UserApiClient invoke() {
                return new UserApiClient(TermsConditionsViewModel.this);
            }
        });
        termsLiveData = new MutableLiveData<String >();
    }

    private final UserApiClient getRepository() {
        return (UserApiClient) repository.getValue();
    }

    public final LiveData<String> getTermsConditions() {
        return termsLiveData;
    }

    public final void fetchTermsConditions(String mode, String utilityId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mode, "mode");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(utilityId, "utilityId");
        getRepository().fetchTermsConditions("GET_TERMS_CONDITIONS", mode, utilityId);
    }

    @Override
    public void onResponse(String requestTag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(requestTag, "GET_TERMS_CONDITIONS")) {
                Result.Success success = (Result.Success) result;
                // Data of any other type is dropped, and observers keep the previous text.
                if (success.getData() instanceof String) {
                    this.termsLiveData.setValue((String) success.getData());
                }
            }
        } else if (result instanceof Result.Failure) {
            // Code 106 only sends event 14 and sets no ApiError; any other code is reported with
            // the request tag, message and code.
            if (((Result.Failure) result).getCode() == 106) {
                EventBus.instance.send(14);
            } else {
                getMutableState().setValue(new ApiError(requestTag, ((Result.Failure) result).getMessage(), ((Result.Failure) result).getCode(), null, 8, null));
            }
        }
    }

}

/*
 * Fetches and publishes the status fields of one account and premise. fetchBillingDetails sends a
 * request tagged GET_ACCOUNT_STATUS through the client. onResponse puts a successful list into
 * accountStatus and turns a failure into an ApiError on the shared mutable state.
 */
package billing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.billing.api.BillingApiClient;
import app.billing2.AccountField;
import app.model.Result;
import app.network3.ApiError;
import app.viewmodel.BaseViewModel;

/**
 * The home dashboard's billing details: the status fields of the selected account
 * (GET_ACCOUNT_STATUS), which decide the bill card's buttons and the program entries.
 */
public final class BillingDataViewModel extends BaseViewModel {
    private final BillingApiClient client = new BillingApiClient(this);
    private final MutableLiveData<ArrayList<AccountField>> accountStatus = new MutableLiveData<>();

    /**
     * Observers get the read-only LiveData type, so only this class sets new lists.
     */
    public final LiveData<ArrayList<AccountField>> getAccountStatus() {
        return accountStatus;
    }

    public final void fetchBillingDetails(String accountNumber, String premiseNumber) {
        client.getAccountStatus("GET_ACCOUNT_STATUS", accountNumber, premiseNumber);
    }

    @Override
    public void onResponse(String tag, Result<?> result) {
        // A result that is neither Success nor Failure changes nothing.
        if (result instanceof Result.Success) {
            Object data = ((Result.Success<?>) result).getData();
            // Data that is not an ArrayList is dropped, and the previous list stays published. The
            // cast is unchecked, so element types are not verified.
            if (data instanceof ArrayList) {
                accountStatus.setValue((ArrayList<AccountField>) data);
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // The request tag is passed on so observers can tell which call failed.
            getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getCode(), null, 8, null));
        }
    }
}

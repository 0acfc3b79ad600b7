/*
 * Holds one private bank-account LiveData and ignores every result in its callback, so no tag or
 * payload changes its state.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.billpay.BankAccount;
import app.viewmodel.BaseViewModel;

import app.model.Result;

public final class StubViewModel extends BaseViewModel {
    private final MutableLiveData<BankAccount> statusData = new MutableLiveData<>();

    @Override
    public void onResult(String itemId, Result<? extends Object> result) {
    }
}

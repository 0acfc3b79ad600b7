/*
 * A view model whose result callback ignores every tag and result, so it publishes nothing.
 */
package billing.extension.viewmodel;

import app.viewmodel.BaseViewModel;

import app.model.Result;

public final class NoopViewModel extends BaseViewModel {
    @Override
    public void onResult(String itemId, Result<? extends Object> result) {
    }
}

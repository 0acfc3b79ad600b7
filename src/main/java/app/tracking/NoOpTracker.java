/*
 * Ignores every response, because onResponse has an empty body.
 */
package app.tracking;

import app.model.Result;
import app.viewmodel.BaseViewModel;

public final class NoOpTracker extends BaseViewModel {
    @Override
    public void onResponse(String key, Result<?> result) {
    }
}

/*
 * A BaseViewModel whose onResponse override ignores every action type and result.
 */
package app.callbacks;

import app.viewmodel.BaseViewModel;

public final class EventCallback extends BaseViewModel {
    @Override
    public void onResponse(String actionType, app.model.Result<?> data) {
    }
}

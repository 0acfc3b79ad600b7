/*
 * Receives view-model responses and ignores every event and result it is given.
 */
package app.session;

import app.viewmodel.BaseViewModel;

import app.model.Result;

public final class SessionEventListener extends BaseViewModel {
    @Override
    public void onResponse(String eventName, Result<? extends Object> result) {}
}

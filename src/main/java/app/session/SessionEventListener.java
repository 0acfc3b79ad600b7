package app.session;

import app.viewmodel.BaseViewModel;

import com.pelnelio.scmdataprovider.model.AppData;

/**
 * Empty handler: every session event and its result is ignored.
 */
public final class SessionEventListener extends BaseViewModel {
    @Override
    public void onSessionEvent(String eventName, AppData<? extends Object> result) {}
}

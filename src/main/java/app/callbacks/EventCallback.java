package app.callbacks;

import app.viewmodel.BaseViewModel;

public final class EventCallback extends BaseViewModel {
    /**
     * Receives events but ignores every action type and payload.
     */
    @Override
    public void onEvent(String actionType, pg.a_2<? extends Object> data) {
    }
}

package app.viewmodel;

import app.model.Result;

/** The view model of the usage snapshot tab; the tab requests nothing through it. */
public final class SnapshotViewModel extends BaseViewModel {
    @Override
    public void onResponse(String requestTag, Result<? extends Object> result) {
    }
}

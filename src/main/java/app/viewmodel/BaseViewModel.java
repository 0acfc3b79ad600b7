/*
 * Base for view models that gives subclasses one lazily built CompositeDisposable for their
 * subscriptions, and an ApiError LiveData that subclasses write through getMutableState while
 * observers read it through getState.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.callback.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.network3.ApiError;

public abstract class BaseViewModel extends ViewModel implements ApiCallback {

    protected final CompositeDisposable getHelper() {
        return (CompositeDisposable) helper.getValue();
    }

    public final LiveData<ApiError> getState() {
        return mutableState;
    }

    private final Lazy helper = LazyKt.lazy(HelperInitializer.INSTANCE);

    private final MutableLiveData<ApiError> mutableState = new MutableLiveData<>();

    protected final MutableLiveData<ApiError> getMutableState() {
        return mutableState;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // getHelper builds the composite here if no subclass ever asked for it, so clear has an
        // empty composite to act on rather than none.
        getHelper().clear();
    }
}

/*
 * Zero-argument function object whose single shared INSTANCE returns a new CompositeDisposable on
 * each call; BaseViewModel hands it to a lazy delegate, so each view model gets its own composite.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.CompositeDisposable;

final class HelperInitializer extends Lambda<CompositeDisposable> implements Function0<CompositeDisposable> {
    public static final HelperInitializer INSTANCE = new HelperInitializer();

    HelperInitializer() {
        super(0);
    }

    @Override
    public final CompositeDisposable invoke() {
        return new CompositeDisposable();
    }
}

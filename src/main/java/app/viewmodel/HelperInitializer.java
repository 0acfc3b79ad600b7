package app.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import helpers.ViewModelHelper;

/**
 * A shared factory for the lazy helper. Each invoke returns a new ViewModelHelper.
 */
final class HelperInitializer extends Lambda<ViewModelHelper> implements Function0<ViewModelHelper> {
    public static final HelperInitializer INSTANCE = new HelperInitializer();

    HelperInitializer() {
        super(0);
    }

    @Override
    public final ViewModelHelper invoke() {
        return new ViewModelHelper();
    }
}

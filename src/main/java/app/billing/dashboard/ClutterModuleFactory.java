package app.billing.dashboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the paperless switch module on first access of the adapter's lazy field.
final class ClutterModuleFactory extends Lambda<ClutterAdapter.ClutterModule> implements Function0<ClutterAdapter.ClutterModule> {
    public static final ClutterModuleFactory INSTANCE = new ClutterModuleFactory();

    /**
     * Arity 0 matches Function0, whose invoke takes no arguments.
     */
    ClutterModuleFactory() {
        super(0);
    }

    @Override
    public final ClutterAdapter.ClutterModule invoke() {
        // Each call builds a new module. Lazy calls this once per adapter.
        return new ClutterAdapter.ClutterModule();
    }
}

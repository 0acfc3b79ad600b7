package app.billing.dashboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the header module on first access of the adapter's lazy field.
final class HeaderModuleFactory extends Lambda<HeaderAdapter.HeaderModule> implements Function0<HeaderAdapter.HeaderModule> {
    public static final HeaderModuleFactory INSTANCE = new HeaderModuleFactory();

    HeaderModuleFactory() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public final HeaderAdapter.HeaderModule invoke() {
        // Each call builds a new module. Lazy calls this once per adapter.
        return new HeaderAdapter.HeaderModule();
    }
}

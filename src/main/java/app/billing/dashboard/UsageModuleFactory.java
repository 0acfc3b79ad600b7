package app.billing.dashboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the usage module on first access of the adapter's lazy field.
final class UsageModuleFactory extends Lambda<UsageAdapter.UsageModule> implements Function0<UsageAdapter.UsageModule> {
    /**
     * Holds no state, so one shared instance serves every adapter.
     */
    public static final UsageModuleFactory INSTANCE = new UsageModuleFactory();

    UsageModuleFactory() {
        super(0);
    }

    @Override
    public final UsageAdapter.UsageModule invoke() {
        // Each call builds a new module. Lazy calls this once per adapter.
        return new UsageAdapter.UsageModule();
    }
}

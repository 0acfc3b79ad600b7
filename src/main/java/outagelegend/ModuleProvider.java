/*
 * Supplies a new OutageLegendModule each time it is invoked; the adapter hands the shared INSTANCE
 * to a lazy holder, so invoke runs once per adapter.
 */
package outagelegend;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ModuleProvider extends Lambda<OutageLegendAdapter.OutageLegendModule> implements Function0<OutageLegendAdapter.OutageLegendModule> {
    public static final ModuleProvider INSTANCE = new ModuleProvider();

    ModuleProvider() {
        super(0);
    }

    @Override
    public final OutageLegendAdapter.OutageLegendModule invoke() {
        return new OutageLegendAdapter.OutageLegendModule();
    }
}

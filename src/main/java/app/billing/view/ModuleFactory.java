package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the CellModule for the adapter's lazy field; each invoke builds a new one.
 */
final class ModuleFactory extends Lambda<MellaVexAdapter.CellModule> implements Function0<MellaVexAdapter.CellModule> {
    public static final ModuleFactory INSTANCE = new ModuleFactory();

    ModuleFactory() {
        super(0);
    }

    @Override
    public final MellaVexAdapter.CellModule invoke() {
        return new MellaVexAdapter.CellModule();
    }
}

/*
 * Supplies a new CellModule each time it is invoked; its single shared INSTANCE is handed to
 * LazyKt.lazy so a module is built only on first use.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ModuleFactory extends Lambda<PaymentLocationAdapter.CellModule> implements Function0<PaymentLocationAdapter.CellModule> {
    public static final ModuleFactory INSTANCE = new ModuleFactory();

    ModuleFactory() {
        super(0);
    }

    @Override
    public final PaymentLocationAdapter.CellModule invoke() {
        return new PaymentLocationAdapter.CellModule();
    }
}

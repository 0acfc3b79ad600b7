package app.billing.view;

import mi.Function0;

import ni.Lambda;

/**
 * Creates a fresh BillBreakdownModule on each b() call. It is used only through the adapter's
 * moduleLazy.
 */
final class BillBreakdownModuleFactory extends Lambda implements Function0<BillBreakdownAdapter.BillBreakdownModule> {

    public static final BillBreakdownModuleFactory INSTANCE = new BillBreakdownModuleFactory();

    BillBreakdownModuleFactory() {
        super(0);
    }

    @Override
    public final BillBreakdownAdapter.BillBreakdownModule b() {
        return new BillBreakdownAdapter.BillBreakdownModule();
    }
}

/*
 * Supplies BillBreakdownAdapter's lazy initializer: one stateless Function0 instance whose invoke
 * returns a new BillBreakdownModule each time it is called.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class BillBreakdownModuleFactory extends Lambda<BillBreakdownAdapter.BillBreakdownModule> implements Function0<BillBreakdownAdapter.BillBreakdownModule> {

    public static final BillBreakdownModuleFactory INSTANCE = new BillBreakdownModuleFactory();

    BillBreakdownModuleFactory() {
        super(0);
    }

    @Override
    public final BillBreakdownAdapter.BillBreakdownModule invoke() {
        return new BillBreakdownAdapter.BillBreakdownModule();
    }
}

/*
 * Zero-argument function that builds a new BillComparisonModule on each invoke.
 * BillComparisonAdapter passes INSTANCE to LazyKt.lazy, so it runs once per adapter.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BillComparisonModuleFactory extends Lambda<BillComparisonAdapter.BillComparisonModule> implements Function0<BillComparisonAdapter.BillComparisonModule> {
    public static final BillComparisonModuleFactory INSTANCE = new BillComparisonModuleFactory();

    BillComparisonModuleFactory() {
        super(0);
    }

    @Override
    public final BillComparisonAdapter.BillComparisonModule invoke() {
        return new BillComparisonAdapter.BillComparisonModule();
    }
}

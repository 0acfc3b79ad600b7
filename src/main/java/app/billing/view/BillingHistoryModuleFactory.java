/*
 * Zero-argument function that creates a new BillingHistoryModule on each invoke.
 * BillingHistoryAdapter passes INSTANCE to LazyKt.lazy, so one module is built per adapter.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BillingHistoryModuleFactory extends Lambda<BillingHistoryAdapter.BillingHistoryModule> implements Function0<BillingHistoryAdapter.BillingHistoryModule> {
    public static final BillingHistoryModuleFactory INSTANCE = new BillingHistoryModuleFactory();

    BillingHistoryModuleFactory() {
        super(0);
    }

    @Override
    public final BillingHistoryAdapter.BillingHistoryModule invoke() {
        return new BillingHistoryAdapter.BillingHistoryModule();
    }
}

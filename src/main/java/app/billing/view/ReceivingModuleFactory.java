package app.billing.view;

import mi.Function0;

import ni.Lambda;

/**
 * Builds a new ReceivingDiscountModule on each b() call. The adapter reaches it only through
 * moduleLazy.
 */
final class ReceivingModuleFactory extends Lambda implements Function0<ReceivingDiscountAdapter.ReceivingDiscountModule> {

    public static final ReceivingModuleFactory INSTANCE = new ReceivingModuleFactory();

    ReceivingModuleFactory() {
        super(0);
    }

    @Override
    public final ReceivingDiscountAdapter.ReceivingDiscountModule b() {
        return new ReceivingDiscountAdapter.ReceivingDiscountModule();
    }
}

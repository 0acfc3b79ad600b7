/*
 * Supplies ReceivingDiscountAdapter's lazy initializer: one stateless Function0 instance whose
 * invoke builds a new ReceivingDiscountModule each time it is called.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ReceivingModuleFactory extends Lambda<ReceivingDiscountAdapter.ReceivingDiscountModule> implements Function0<ReceivingDiscountAdapter.ReceivingDiscountModule> {

    public static final ReceivingModuleFactory INSTANCE = new ReceivingModuleFactory();

    ReceivingModuleFactory() {
        super(0);
    }

    @Override
    public final ReceivingDiscountAdapter.ReceivingDiscountModule invoke() {
        return new ReceivingDiscountAdapter.ReceivingDiscountModule();
    }
}

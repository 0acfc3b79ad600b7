/*
 * Supplies PaymentHistoryDelegate's lazy module: invoke returns a new PaymentHistoryModule, and
 * the lazy holder calls it only once per delegate.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PaymentHistoryModuleFactory extends Lambda<PaymentHistoryDelegate.PaymentHistoryModule> implements Function0<PaymentHistoryDelegate.PaymentHistoryModule> {
  public static final PaymentHistoryModuleFactory INSTANCE = new PaymentHistoryModuleFactory();

  PaymentHistoryModuleFactory() {
    // Arity 0: invoke takes no arguments.
    super(0);
  }

  @Override
  public final PaymentHistoryDelegate.PaymentHistoryModule invoke() {
    return new PaymentHistoryDelegate.PaymentHistoryModule();
  }
}

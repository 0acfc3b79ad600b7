/*
 * Supplies PaymentActivityDelegate's lazy module: invoke builds a new PaymentActivityModule, and
 * the lazy holder calls it once per delegate.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PaymentActivityModuleFactory extends Lambda<PaymentActivityDelegate.PaymentActivityModule> implements Function0<PaymentActivityDelegate.PaymentActivityModule> {
  public static final PaymentActivityModuleFactory INSTANCE = new PaymentActivityModuleFactory();

  PaymentActivityModuleFactory() {
    // Arity 0: invoke takes no arguments.
    super(0);
  }

  @Override
  public final PaymentActivityDelegate.PaymentActivityModule invoke() {
    return new PaymentActivityDelegate.PaymentActivityModule();
  }
}

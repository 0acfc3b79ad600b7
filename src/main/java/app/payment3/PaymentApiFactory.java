/*
 * Supplies PaymentApiClient's lazy handler: a stateless singleton whose invoke builds a new
 * PaymentResponseParser on each call, which the client casts to ResponseHandler.
 */
package app.payment3;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

// Lazy initializer for the repository's response parser
final class PaymentApiFactory extends Lambda<PaymentResponseParser> implements Function0<PaymentResponseParser> {
   public static final PaymentApiFactory INSTANCE;

   static {
      INSTANCE = new PaymentApiFactory();
   }

   PaymentApiFactory() {
      super(0);
   }

   @Override
   public final PaymentResponseParser invoke() {
      return new PaymentResponseParser();
   }
}

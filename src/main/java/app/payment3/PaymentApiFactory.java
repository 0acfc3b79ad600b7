package app.payment3;

import mi.a_2;

import ni.l_2;

// Lazy initializer for the repository's response parser
final class PaymentApiFactory extends l_2 implements a_2<PaymentResponseParser> {
   public static final PaymentApiFactory INSTANCE;

   static {
      PaymentApiFactory factory = new PaymentApiFactory();
      INSTANCE = factory;
   }

   PaymentApiFactory() {
      super(0);
   }

   /**
    * Returns a new PaymentResponseParser on every call; INSTANCE itself holds no state.
    */
   @Override
   public final PaymentResponseParser b() {
      return new PaymentResponseParser();
   }
}

/*
 * Wraps parseUserPaymentToken as a one-argument function for GET_USER_PAYMENT_TAG, turning the
 * first element of a JSON array into SessionCredentials.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.SessionCredentials;
import app.model.Result;

final  class UserPaymentTokenParser extends FunctionReferenceImpl implements Function1 {
    UserPaymentTokenParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseUserPaymentToken", "parseUserPaymentToken(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Reaches the private parser method through its public static accessor.
        return PaymentResponseParser.access$parseUserPaymentToken((PaymentResponseParser) this.receiver, (String) str);
    }
}

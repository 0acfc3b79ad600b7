/*
 * Binds parseRemovedPaymentProfiles to a PaymentResponseParser as a one-argument function, which
 * REMOVE_PAYMENT_METHOD and SET_DEFAULT_PAYMENT_METHOD both use to decode a PaymentAccount.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.PaymentAccount;
import app.model.Result;

final  class RemovedPaymentProfilesParser extends FunctionReferenceImpl implements Function1 {
    RemovedPaymentProfilesParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseRemovedPaymentProfiles", "parseRemovedPaymentProfiles(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Forwards through the public static accessor because the target method is private.
        return PaymentResponseParser.access$parseRemovedPaymentProfiles((PaymentResponseParser) this.receiver, (String) str);
    }
}

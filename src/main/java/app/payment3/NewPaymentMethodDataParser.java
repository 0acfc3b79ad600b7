/*
 * Binds parseNewPaymentMethodData as a one-argument function; ADD_CARD_PROFILE and
 * ADD_BANK_PROFILE responses both pass through it to become a PaymentMethod.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.model.Result;

final  class NewPaymentMethodDataParser extends FunctionReferenceImpl implements Function1 {
    NewPaymentMethodDataParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseNewPaymentMethodData", "parseNewPaymentMethodData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Holds no state of its own, so all the work happens in the bound parser's private method,
        // reached through the accessor.
        return PaymentResponseParser.access$parseNewPaymentMethodData((PaymentResponseParser) this.receiver, (String) str);
    }
}

package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.data.Result;

/**
 * Parser shared by ADD_CARD_PROFILE and ADD_BANK_PROFILE responses.
 */
final  class NewPaymentMethodDataParser extends FunctionReferenceImpl implements Function1<String, Result<? extends PaymentMethod>> {
    NewPaymentMethodDataParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseNewPaymentMethodData", "parseNewPaymentMethodData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentMethod> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not used here.
        return PaymentResponseParser.access$parseNewPaymentMethodData((PaymentResponseParser) this.n, str);
    }
}

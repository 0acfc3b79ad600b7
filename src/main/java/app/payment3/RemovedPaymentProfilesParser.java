package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.PaymentAccount;
import app.data.Result;

/**
 * Parser shared by REMOVE_PAYMENT_METHOD and SET_DEFAULT_PAYMENT_METHOD responses.
 */
final  class RemovedPaymentProfilesParser extends FunctionReferenceImpl implements Function1<String, Result<? extends PaymentAccount>> {
    RemovedPaymentProfilesParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseRemovedPaymentProfiles", "parseRemovedPaymentProfiles(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentAccount> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not used here.
        return PaymentResponseParser.access$parseRemovedPaymentProfiles((PaymentResponseParser) this.n, str);
    }
}

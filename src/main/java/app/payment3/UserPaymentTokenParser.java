package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.SessionCredentials;
import app.data.Result;

/**
 * Parser for GET_USER_PAYMENT_TAG responses; only the first array element is read.
 */
final  class UserPaymentTokenParser extends FunctionReferenceImpl implements Function1<String, Result<? extends SessionCredentials>> {
    UserPaymentTokenParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseUserPaymentToken", "parseUserPaymentToken(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<SessionCredentials> invoke(String str) {
        // Forwards through the static accessor; any parse error comes back as a Failure.
        return PaymentResponseParser.access$parseUserPaymentToken((PaymentResponseParser) this.n, str);
    }
}

package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.data.Result;

/**
 * Parser for CREATEAUTOPAY_BANK responses; the body must be a JSON object.
 */
final  class CreatedBankAccountParser extends FunctionReferenceImpl implements Function1<String, Result<? extends BankAccount>> {
    CreatedBankAccountParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseCreatedBankAccount", "parseCreatedBankAccount(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<BankAccount> invoke(String str) {
        // Forwards through the static accessor; any parse error comes back as a Failure.
        return PaymentResponseParser.access$parseCreatedBankAccount((PaymentResponseParser) this.n, str);
    }
}

package app.payment3;

import java.util.List;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.data.Result;

/**
 * Parser for GetAutoPayBPBankAccounts responses, read as a list of BankAccount.
 */
final  class AutoPayBanksByBpParser extends FunctionReferenceImpl implements Function1<String, Result<? extends List<? extends BankAccount>>> {
    AutoPayBanksByBpParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayBanksByBP", "parseAutoPayBanksByBP(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<List<BankAccount>> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not consulted.
        return PaymentResponseParser.access$parseAutoPayBanksByBP((PaymentResponseParser) this.n, str);
    }
}

package app.payment3;

import java.util.ArrayList;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.data.Result;

/**
 * Parser for GETAUTOPAY_BANK_LIST responses; each array element is read with parseLegacy.
 */
final  class AutoPayBankListParser extends FunctionReferenceImpl implements Function1<String, Result<? extends ArrayList<BankAccount>>> {
    AutoPayBankListParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayBankList", "parseAutoPayBankList(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<BankAccount>> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not used here.
        return PaymentResponseParser.access$parseAutoPayBankList((PaymentResponseParser) this.n, str);
    }
}

/*
 * Binds parseAutoPayBanksByBP of a PaymentResponseParser as a one-argument Kotlin function for the
 * GetAutoPayBPBankAccounts tag, returning that method's list Result.
 */
package app.payment3;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.model.Result;

final  class AutoPayBanksByBpParser extends FunctionReferenceImpl implements Function1 {
    /**
     * The name and signature strings passed to the superclass only describe the reference, and
     * invoke never reads them.
     */
    AutoPayBanksByBpParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayBanksByBP", "parseAutoPayBanksByBP(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return PaymentResponseParser.access$parseAutoPayBanksByBP((PaymentResponseParser) this.receiver, (String) str);
    }
}

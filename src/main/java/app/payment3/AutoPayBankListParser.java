/*
 * Exposes parseAutoPayBankList of a bound PaymentResponseParser as a one-argument Kotlin function,
 * used for the GETAUTOPAY_BANK_LIST tag.
 */
package app.payment3;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.model.Result;

final  class AutoPayBankListParser extends FunctionReferenceImpl implements Function1 {
    AutoPayBankListParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayBankList", "parseAutoPayBankList(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // recv from the constructor is cast back here, so anything but a PaymentResponseParser
        // throws ClassCastException.
        return PaymentResponseParser.access$parseAutoPayBankList((PaymentResponseParser) this.receiver, (String) str);
    }
}

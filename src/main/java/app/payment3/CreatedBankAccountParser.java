/*
 * Adapts parseCreatedBankAccount to Function1 so ResponseHandler can decode a CREATEAUTOPAY_BANK
 * response with the bound PaymentResponseParser.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.BankAccount;
import app.model.Result;

final  class CreatedBankAccountParser extends FunctionReferenceImpl implements Function1 {
    CreatedBankAccountParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseCreatedBankAccount", "parseCreatedBankAccount(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Goes through the public static accessor because the target method is private to
        // PaymentResponseParser and cannot be called from here.
        return PaymentResponseParser.access$parseCreatedBankAccount((PaymentResponseParser) this.receiver, (String) str);
    }
}

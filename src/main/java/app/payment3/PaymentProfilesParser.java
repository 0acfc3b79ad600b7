/*
 * Wraps parsePaymentProfiles as a Function1, so GET_PAYMENT_PROFILE_LIST bodies, which must be
 * JSON arrays, become a list of PaymentMethod.
 */
package app.payment3;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.model.Result;

final  class PaymentProfilesParser extends FunctionReferenceImpl implements Function1 {
    PaymentProfilesParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parsePaymentProfiles", "parsePaymentProfiles(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // An object body such as {} fails in the JSONArray constructor and comes back as a
        // Failure.
        return PaymentResponseParser.access$parsePaymentProfiles((PaymentResponseParser) this.receiver, (String) str);
    }
}

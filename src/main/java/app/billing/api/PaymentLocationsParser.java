/*
 * Bound Function1 for GET_PAYMENT_LOCATION. invoke runs parsePaymentLocationsJson through
 * parsePaymentLocations, which turns a top-level JSON array into a list of PaymentLocation using
 * CREATOR.parseList; any exception yields the generic Failure.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.PaymentLocation;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class PaymentLocationsParser extends FunctionReferenceImpl implements Function1 {
    PaymentLocationsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentLocations", "parsePaymentLocations(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parsePaymentLocations((BillingResponseParser) this.receiver, (String) str);
    }
}

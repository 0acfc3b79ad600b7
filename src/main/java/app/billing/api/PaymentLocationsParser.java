package app.billing.api;

import java.util.ArrayList;

import app.billing2.MellaVex;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_PAYMENT_LOCATION. The body must be a top-level JSON array, and it is read via
 * MellaVex.CREATOR.
 */
final class PaymentLocationsParser extends j_2 implements l_2<String, Result<? extends ArrayList<MellaVex>>> {
    PaymentLocationsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentLocations", "parsePaymentLocations(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<MellaVex>> e(String str) {
        return BillingResponseParser.parsePaymentLocations((BillingResponseParser) this.n, str);
    }
}

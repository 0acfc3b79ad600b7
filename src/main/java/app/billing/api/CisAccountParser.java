package app.billing.api;

import app.billing2.CustomerProfile;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_CIS_ACCOUNT. A profile with a blank gpart comes back as a validation Failure, not a
 * Success.
 */
final class CisAccountParser extends j_2 implements l_2<String, Result<? extends CustomerProfile>> {
    CisAccountParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseCISAccountResponse", "parseCISAccountResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<CustomerProfile> e(String str) {
        return BillingResponseParser.parseCisAccountResponse((BillingResponseParser) this.n, str);
    }
}

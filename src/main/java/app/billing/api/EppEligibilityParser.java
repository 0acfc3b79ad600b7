package app.billing.api;

import app.billing2.EnrollmentInfo;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For CHECK_EPP_ELIGIBILITY. The body must be a JSON object, and it is parsed into EnrollmentInfo.
 */
final class EppEligibilityParser extends j_2 implements l_2<String, Result<? extends EnrollmentInfo>> {
    EppEligibilityParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseEPPEligibilityResponse", "parseEPPEligibilityResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<EnrollmentInfo> e(String str) {
        return BillingResponseParser.parseEppEligibilityResponse((BillingResponseParser) this.n, str);
    }
}

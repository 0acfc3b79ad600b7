/*
 * Bound Function1 for CHECK_EPP_ELIGIBILITY. invoke runs parseEppEligibilityJson through
 * parseEppEligibilityResponse, returning an EnrollmentInfo parsed from a JSON object, or the
 * generic Failure for a malformed body or a model parsing exception.
 */
package app.billing.api;

import app.billing2.EnrollmentInfo;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class EppEligibilityParser extends FunctionReferenceImpl implements Function1 {
    EppEligibilityParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseEPPEligibilityResponse", "parseEPPEligibilityResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseEppEligibilityResponse((BillingResponseParser) this.receiver, (String) str);
    }
}

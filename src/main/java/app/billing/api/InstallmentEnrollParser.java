/*
 * Bound Function1 for ENROLL_INSTALLMENT_PLAN. invoke hands the body directly to
 * parseResponseWithSuccessFailed on the stored BillingResponseParser, the same route as the other
 * success-or-failure tags, with no static accessor.
 */
package app.billing.api;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class InstallmentEnrollParser extends FunctionReferenceImpl implements Function1 {
    InstallmentEnrollParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return ((BillingResponseParser) this.receiver).parseResponseWithSuccessFailed((String) str);
    }
}

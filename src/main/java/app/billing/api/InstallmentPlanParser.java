/*
 * Bound Function1 created anew on each matching parseResponse call. invoke casts the stored
 * receiver and passes the body to parseInstallmentPlanData.
 */
package app.billing.api;

import app.billing2.InstallmentPlanSummary;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * For GET_INSTALLMENT_PLAN. The body must be a JSON object, and it is parsed into InstallmentPlanSummary.
 */
final class InstallmentPlanParser extends FunctionReferenceImpl implements Function1 {
    InstallmentPlanParser(BillingResponseParser billingResponseParser) {
        // The name and signature strings are Kotlin reference metadata; invoke never reads them,
        // so invoke alone decides which method runs.
        super(1, billingResponseParser, BillingResponseParser.class, "parseInstallmentPlanData", "parseInstallmentPlanData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseInstallmentPlanData((BillingResponseParser) this.receiver, (String) str);
    }
}

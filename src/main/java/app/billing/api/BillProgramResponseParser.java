/*
 * Bound Function1 for CONFIGURE_BILL_PROGRAMS_ELIGIBILITY. invoke reaches
 * parseResponseWithbillProgramm through parseBillProgramResponse, and that method returns
 * Success(true) without reading the body, so any body handed to invoke counts as success.
 */
package app.billing.api;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BillProgramResponseParser extends FunctionReferenceImpl implements Function1 {
    BillProgramResponseParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithbillProgramm", "parseResponseWithbillProgramm(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseBillProgramResponse((BillingResponseParser) this.receiver, (String) str);
    }
}

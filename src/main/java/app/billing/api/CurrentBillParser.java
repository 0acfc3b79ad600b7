/*
 * Bound Function1 built for both CURRENT_BILL_DETAIL and GET_BILL_SUMMARY. invoke runs
 * parseCurrentBillJson through parseCurrentBillDetail, so both tags yield an
 * app.billing2.BillSummary parsed from a JSON object.
 */
package app.billing.api;

import app.billing2.BillSummary;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class CurrentBillParser extends FunctionReferenceImpl implements Function1 {
    CurrentBillParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseCurrentBillDetail", "parseCurrentBillDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseCurrentBillDetail((BillingResponseParser) this.receiver, (String) str);
    }
}

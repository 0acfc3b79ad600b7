/*
 * Bound Function1 for GET_BILLING_HISTORY. invoke sends the body through parseBillingHistory to
 * parseBillingHistoryJson, which reads a top-level JSON array with Bill.PARSER.parseAll, so a body
 * shaped as a JSON object yields the generic Failure.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.Bill;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BillingHistoryParser extends FunctionReferenceImpl implements Function1 {
    BillingHistoryParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillingHistory", "parseBillingHistory(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseBillingHistory((BillingResponseParser) this.receiver, (String) str);
    }
}

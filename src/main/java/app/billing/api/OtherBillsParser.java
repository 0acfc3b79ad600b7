/*
 * Bound Function1 for GET_INSERT_BILLS. invoke runs parseOtherBillsJson through
 * parseOtherBillsData, which expects a top-level JSON array and returns a list of Invoice, or the
 * generic Failure on any exception.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.Invoice;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class OtherBillsParser extends FunctionReferenceImpl implements Function1 {
    OtherBillsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseOtherBillsData", "parseOtherBillsData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseOtherBillsData((BillingResponseParser) this.receiver, (String) str);
    }
}

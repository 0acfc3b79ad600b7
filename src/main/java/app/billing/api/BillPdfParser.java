/*
 * Bound Function1 shared by GET_BILL_PDF_DATA and GET_INSERT_BILL_PDF_DATA. invoke passes the body
 * through parseBillPdfData to parseBillPdfJson, which yields a ContentResponse from a JSON object
 * or else the generic Failure.
 */
package app.billing.api;

import app.billing2.ContentResponse;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BillPdfParser extends FunctionReferenceImpl implements Function1 {
    BillPdfParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillPDFData", "parseBillPDFData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseBillPdfData((BillingResponseParser) this.receiver, (String) str);
    }
}

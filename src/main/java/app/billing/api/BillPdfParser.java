package app.billing.api;

import app.billing2.ContentResponse;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * Serves both GET_BILL_PDF_DATA and GET_INSERT_BILL_PDF_DATA, and parses each into a
 * ContentResponse.
 */
final class BillPdfParser extends j_2 implements l_2<String, Result<? extends ContentResponse>> {
    BillPdfParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillPDFData", "parseBillPDFData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ContentResponse> e(String str) {
        return BillingResponseParser.parseBillPdfData((BillingResponseParser) this.n, str);
    }
}

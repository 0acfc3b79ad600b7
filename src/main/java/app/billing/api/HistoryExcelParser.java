package app.billing.api;

import app.form.FileData;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * Serves both Excel history tags. A missing outputFileUrl or fileName becomes an empty string, not
 * a Failure.
 */
final class HistoryExcelParser extends j_2 implements l_2<String, Result<? extends FileData>> {
    HistoryExcelParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseHistoryPaymentExcel", "parseHistoryPaymentExcel(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<FileData> e(String str) {
        return BillingResponseParser.parseHistoryPaymentExcel((BillingResponseParser) this.n, str);
    }
}

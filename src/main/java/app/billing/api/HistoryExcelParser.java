/*
 * Bound Function1 shared by the bill and payment history Excel tags. invoke runs
 * parseHistoryExcelJson through parseHistoryPaymentExcel, giving a FileData built from
 * outputFileUrl and fileName, each of which is empty when its key is missing.
 */
package app.billing.api;

import app.form.FileData;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class HistoryExcelParser extends FunctionReferenceImpl implements Function1 {
    HistoryExcelParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseHistoryPaymentExcel", "parseHistoryPaymentExcel(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseHistoryPaymentExcel((BillingResponseParser) this.receiver, (String) str);
    }
}

package app.billing.api;

import app.billing2.FeeInfo;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_CONVENIENCE_FEE. The body must be a JSON object, and it is parsed into FeeInfo.
 */
final class ConvenienceFeeParser extends j_2 implements l_2<String, Result<? extends FeeInfo>> {
    ConvenienceFeeParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseConvenienceFees", "parseConvenienceFees(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<FeeInfo> e(String str) {
        return BillingResponseParser.parseConvenienceFees((BillingResponseParser) this.n, str);
    }
}

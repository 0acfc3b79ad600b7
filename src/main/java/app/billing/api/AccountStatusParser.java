package app.billing.api;

import java.util.ArrayList;

import app.billing2.AccountField;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_ACCOUNT_STATUS. The body must be a top-level JSON array, and it is read as AccountField
 * entries.
 */
final class AccountStatusParser extends j_2 implements l_2<String, Result<? extends ArrayList<AccountField>>> {
    AccountStatusParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseAccountStatusResponse", "parseAccountStatusResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<AccountField>> e(String str) {
        return BillingResponseParser.parseAccountStatusResponse((BillingResponseParser) this.n, str);
    }
}

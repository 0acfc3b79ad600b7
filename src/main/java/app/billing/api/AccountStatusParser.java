/*
 * Bound Function1 that BillingResponseParser builds for GET_ACCOUNT_STATUS. invoke casts the
 * stored receiver and the body, then returns the Result of parseAccountStatusJson, which is a list
 * of AccountField read from a top-level JSON array.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.AccountField;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class AccountStatusParser extends FunctionReferenceImpl implements Function1 {
    AccountStatusParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseAccountStatusResponse", "parseAccountStatusResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseAccountStatusResponse((BillingResponseParser) this.receiver, (String) str);
    }
}

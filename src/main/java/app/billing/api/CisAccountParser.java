/*
 * Bound Function1 for GET_CIS_ACCOUNT. invoke passes the body through parseCisAccountResponse to
 * parseCisAccountJson, so a parsed CustomerProfile whose gpart is blank still comes back as a
 * Failure carrying the validation message.
 */
package app.billing.api;

import app.billing2.CustomerProfile;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class CisAccountParser extends FunctionReferenceImpl implements Function1 {
    CisAccountParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseCISAccountResponse", "parseCISAccountResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseCisAccountResponse((BillingResponseParser) this.receiver, (String) str);
    }
}

/*
 * Bound Function1 for GET_CONVENIENCE_FEE. invoke casts its receiver and argument, then returns
 * the Result of parseConvenienceFeesJson: a FeeInfo parsed from a JSON object, or the generic
 * Failure on any exception.
 */
package app.billing.api;

import app.billing2.FeeInfo;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ConvenienceFeeParser extends FunctionReferenceImpl implements Function1 {
    ConvenienceFeeParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseConvenienceFees", "parseConvenienceFees(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseConvenienceFees((BillingResponseParser) this.receiver, (String) str);
    }
}

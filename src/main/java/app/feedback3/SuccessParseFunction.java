/*
 * Binds a FeedbackResponseParser to its parseResponseWithSuccessFailed method as a one-argument
 * function. handleResponse can then parse submit-feedback replies by passing the raw reply string
 * straight through.
 */
package app.feedback3;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class SuccessParseFunction extends FunctionReferenceImpl implements Function1 {
    SuccessParseFunction(Object obj) {
        super(1, obj, FeedbackResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        return ((FeedbackResponseParser) this.receiver).parseResponseWithSuccessFailed((String) p0);
    }
}

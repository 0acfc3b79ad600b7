/*
 * Binds a parser as a one-argument Kotlin function for the six success/failure tags, calling
 * parseResponseWithSuccessFailed directly on the receiver.
 */
package app.account4;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** JVM function wrapper that binds to [AccountResponseParser.parseResponseWithSuccessFailed]. */
final class ParseSuccessFailedFunction extends FunctionReferenceImpl implements Function1 {
    ParseSuccessFailedFunction(Object receiver) {
        // The name and signature strings only describe the reference; invoke below makes the call
        // itself.
        super(1, receiver, AccountResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        return ((AccountResponseParser)receiver).parseResponseWithSuccessFailed((String) p1);
    }

}

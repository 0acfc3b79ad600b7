/*
 * Function reference that, when invoked, casts its argument to String and calls
 * parseResponseWithSuccessFailed on the parser it was built with, returning that result; a
 * non-String argument throws ClassCastException.
 */
package recovery;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ParseResponseFunction extends FunctionReferenceImpl implements Function1 {
    ParseResponseFunction(Object parser) {
        super(1, parser, RecoveryResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object response) {
        return ((RecoveryResponseParser) this.receiver).parseResponseWithSuccessFailed((String) response);
    }
}

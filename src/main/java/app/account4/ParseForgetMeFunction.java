/*
 * Wraps a parser as a one-argument Kotlin function for the TAG_FORGET_ME case: invoke casts its
 * argument to String and calls parseResponseWithSuccessFailed on the bound parser, the same call
 * that ParseSuccessFailedFunction makes.
 */
package app.account4;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** JVM function wrapper that binds to [AccountResponseParser.parseResponseWithSuccessFailed] (used by TAG_FORGET_ME). */
final class ParseForgetMeFunction extends FunctionReferenceImpl implements Function1 {
    ParseForgetMeFunction(Object receiver) {
        super(1, receiver, AccountResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        return ((AccountResponseParser)receiver).parseResponseWithSuccessFailed((String) p1);
    }
}

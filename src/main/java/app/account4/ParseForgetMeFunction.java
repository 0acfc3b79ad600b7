package app.account4;

import app.model.Result;

import mi.Function1;

import ni.FunctionReferenceImpl;

/** JVM function wrapper that binds to [AccountResponseParser.parseResponseWithSuccessFailed] (used by TAG_FORGET_ME). */
final class ParseForgetMeFunction extends FunctionReferenceImpl implements Function1<String, Result<? extends Boolean>> {
    ParseForgetMeFunction(Object receiver) {
        // Targets the same method as ParseSuccessFailedFunction; only TAG_FORGET_ME uses this
        // class.
        super(1, receiver, AccountResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String p1) {
        // The receiver is cast to AccountResponseParser.
        return ((AccountResponseParser)n).parseResponseWithSuccessFailed(p1);
    }
}

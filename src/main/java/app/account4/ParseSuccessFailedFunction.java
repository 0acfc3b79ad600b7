package app.account4;

import app.model.Result;

import mi.Function1;

import ni.FunctionReferenceImpl;

/** JVM function wrapper that binds to [AccountResponseParser.parseResponseWithSuccessFailed]. */
final class ParseSuccessFailedFunction extends FunctionReferenceImpl implements Function1<String, Result<? extends Boolean>> {
    /**
     * The receiver must be an AccountResponseParser, since e casts it.
     */
    ParseSuccessFailedFunction(Object receiver) {
        super(1, receiver, AccountResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String p1) {
        // Calls parseResponseWithSuccessFailed directly, with no bridge, so that method must stay
        // accessible from this package.
        return ((AccountResponseParser)n).parseResponseWithSuccessFailed(p1);
    }

}

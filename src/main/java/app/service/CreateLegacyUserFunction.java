/*
 * Adapts an ApiResponseParser into the one-argument function that parseResponse uses for
 * CREATE_LEGACY_USER responses.
 */
package app.service;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class CreateLegacyUserFunction extends FunctionReferenceImpl implements Function1 {
    CreateLegacyUserFunction(ApiResponseParser apiResponseParser) {
        super(1, apiResponseParser, ApiResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument is cast to String and passed straight to the parser's successResult, whose
        // Result is returned.
        return ((ApiResponseParser) this.receiver).successResult((String) p0);
    }
}

/*
 * Adapts an ApiResponseParser into the one-argument function that parseResponse uses for
 * REGISTER_USER_ACCOUNT responses.
 */
package app.service;

import app.model.Result;

import form.ActivationResponse;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class RegisteredUserFunction extends FunctionReferenceImpl implements Function1 {
    RegisteredUserFunction(ApiResponseParser apiResponseParser) {
        super(1, apiResponseParser, ApiResponseParser.class, "parseRegisteredUserAccount", "parseRegisteredUserAccount(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Rejects null before the cast. The String then goes through the static accessor, which
        // reaches the private parser and returns its Result, including the default-error Failure.
        Intrinsics.checkNotNullParameter(str, "p0");
        return ApiResponseParser.parseRegisteredUserAccount((ApiResponseParser) this.receiver, (String) str);
    }
}

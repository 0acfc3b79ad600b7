/*
 * Adapts an ApiResponseParser into the one-argument function that parseResponse uses for
 * USERID_BY_USERNAME responses.
 */
package app.service;

import app.account5.UserProfile;
import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class UserIdFunction extends FunctionReferenceImpl implements Function1 {
    UserIdFunction(ApiResponseParser apiResponseParser) {
        super(1, apiResponseParser, ApiResponseParser.class, "parseUserId", "parseUserId(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Rejects null, then calls the static accessor, which builds a UserProfile or returns the
        // default-error Failure.
        Intrinsics.checkNotNullParameter(str, "p0");
        return ApiResponseParser.parseUserId((ApiResponseParser) this.receiver, (String) str);
    }
}

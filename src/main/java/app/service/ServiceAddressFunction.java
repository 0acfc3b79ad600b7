/*
 * Adapts an ApiResponseParser into the one-argument function that parseResponse uses for
 * GET_SERVICE_ADDRESS responses.
 */
package app.service;

import app.address.Account;
import app.model.Result;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class ServiceAddressFunction extends FunctionReferenceImpl implements Function1 {
    ServiceAddressFunction(ApiResponseParser apiResponseParser) {
        super(1, apiResponseParser, ApiResponseParser.class, "parseServiceAddress", "parseServiceAddress(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Rejects null, casts to String and calls the static accessor. The returned Result may be
        // the address list or a Failure for an empty array or bad JSON.
        Intrinsics.checkNotNullParameter(str, "p0");
        return ApiResponseParser.parseServiceAddress((ApiResponseParser) this.receiver, (String) str);
    }
}

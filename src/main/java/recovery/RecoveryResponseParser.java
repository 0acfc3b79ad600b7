/*
 * Parses responses for the two account recovery requests, routing by request tag.
 * FORGOT_PASSWORD_TAG and FORGOT_USERNAME_TAG go through parseResponseWithDefaults with a
 * ParseResponseFunction bound to this parser. Any other tag goes to ErrorHandler with the response
 * code and body.
 */
package recovery;

import app.error.ErrorHandler;

import app.model.Result;

import app.network3.ResponseHandler;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveryResponseParser extends ResponseHandler {
    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int responseCode) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        if (!Intrinsics.areEqual(requestTag, "FORGOT_PASSWORD_TAG") && !Intrinsics.areEqual(requestTag, "FORGOT_USERNAME_TAG")) {
            return ErrorHandler.Companion.handleErrorWithDefaults(this, responseCode, apiResponse, null, 4, null);
        }
        return ResponseHandler.parseResponseWithDefaults(this, apiResponse, responseCode, new ParseResponseFunction(this), null, 8, null);
    }
}

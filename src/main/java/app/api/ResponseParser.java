/*
 * Turns raw API response text into Result values, choosing the parser by the request tag the call
 * was made with. parseResponse switches on the tag. Three tags go through the inherited
 * parseResponseWithDefaults$default helper, each with a bound function reference that lets the
 * helper call one parser on this instance. UPLOAD_IMAGE calls its parser directly with the status
 * code. Any other tag is passed to ErrorHandler. The private parsers catch their own exceptions
 * and return a Failure, mostly with the inherited getErrorMessage text.
 */
package app.api;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import app.network3.ResponseHandler;
import app.error.ErrorHandler;
import kotlin.jvm.functions.Function1;
import app.model.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResponseParser extends ResponseHandler {
    /**
     * Success holds true when the body parses as a JSON array with at least one element: "[]"
     * gives false and "[{}]" gives true. Text that is not a JSON array, such as an object, throws
     * inside the try and becomes a Failure.
     */
    private final Result<Boolean> parseScheduledPayments(String response) {
        try {
            return new Result.Success(Boolean.valueOf(new JSONArray(response).length() != 0));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    /**
     * Success carries the fixed confirmation sentence. The apology text is the Failure message,
     * returned only if an exception is raised inside the try.
     */
    private final Result<String> parseSetMessage(String response) {
        try {
            return new Result.Success("Thank you for contacting us. We will begin processing your request immediately. You will receive a response within 7-10 business days.");
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure("We're sorry, your submission was unsuccessful. Please try again.");
        }
    }

    private final Result<String> parseUploadImageResponse(String response, int statusCode) {
        Result result;
        // Only 2xx codes count: 200 and 299 pass, while 199 and 300 take the Failure branch
        // without reading the body.
        boolean isSuccessful = 200 <= statusCode && statusCode < 300;
        try {
            if (isSuccessful) {
                // optJSONObject yields null when "data" is missing or is not an object, so a 2xx
                // body like {} still succeeds with an empty file name. optString likewise gives ""
                // when fileName is absent.
                JSONObject data = new JSONObject(response).optJSONObject("data");
                String fileName = "";
                if (data != null) {
                    fileName = data.optString("fileName");
                    Intrinsics.checkNotNullExpressionValue(fileName, "data.optString(\"fileName\")");
                }
                result = new Result.Success(fileName);
            } else {
                result = new Result.Failure(getErrorMessage());
            }
            return result;
        } catch (Exception e) {
            // Reached when a 2xx body is not valid JSON, for example an empty string.
            e.printStackTrace();
            return new Result.Failure(getErrorMessage());
        }
    }

    @Override // app.network3.ResponseHandler
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        switch (requestTag) {
            case "CHECK_SCHEDULED_PAYMENT":
                // The reference captures this parser as receiver, so the helper can call
                // parseScheduledPayments on it with the body text.
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new ParseScheduledPaymentsReference(this), null, 8, null);
            case "DELETE_USER_DATA":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new ParseResponseWithSuccessFailedReference(this), null, 8, null);
            case "SET_MESSAGE":
                return ResponseHandler.parseResponseWithDefaults$default(this, apiResponse, statusCode, new ParseSetMessageReference(this), null, 8, null);
            case "UPLOAD_IMAGE":
                // UPLOAD_IMAGE skips the shared helper so it can check the status code itself. The
                // raw cast widens Result<String> to Result<Object> without a check.
                return (Result<Object>) (Result) parseUploadImageResponse(apiResponse, statusCode);
            default:
                // Unmatched tags get no parsing; the status code and the raw body go to the error
                // handler instead.
                return ErrorHandler.Companion.handleError$default(this, statusCode, apiResponse, null, 4, null);
        }
    }

    // Bound function reference to parseScheduledPayments
    static final class ParseScheduledPaymentsReference extends FunctionReferenceImpl implements Function1 {
        /**
         * Arity 1 and this receiver make the reference a one-argument function bound to the given
         * parser. The name and signature strings identify the target method.
         */
        ParseScheduledPaymentsReference(Object receiver) {
            super(1, receiver, ResponseParser.class, "parseScheduledPayments",
                    "parseScheduledPayments(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/Result;", 0);
        }

        @Override
        public final Object invoke(Object p0) {
            // A null argument is rejected here, before the cast and the call.
            Intrinsics.checkNotNullParameter(p0, "p0");
            return ((ResponseParser) receiver).parseScheduledPayments((String) p0);
        }
    }

    // Bound function reference to parseResponseWithSuccessFailed
    static final class ParseResponseWithSuccessFailedReference extends FunctionReferenceImpl implements Function1 {
        ParseResponseWithSuccessFailedReference(Object receiver) {
            super(1, receiver, ResponseParser.class, "parseResponseWithSuccessFailed",
                    "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/Result;", 0);
        }

        @Override
        public final Object invoke(Object response) {
            return ((ResponseParser) receiver).parseResponseWithSuccessFailed((String) response);
        }
    }

    // Bound function reference to parseSetMessage
    static final class ParseSetMessageReference extends FunctionReferenceImpl implements Function1 {
        ParseSetMessageReference(Object receiver) {
            super(1, receiver, ResponseParser.class, "parseSetMessage",
                    "parseSetMessage(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/Result;", 0);
        }

        @Override
        public final Object invoke(Object p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            return ((ResponseParser) receiver).parseSetMessage((String) p0);
        }
    }
}

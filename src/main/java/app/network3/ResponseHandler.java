/*
 * Turns a raw response body plus its HTTP status code into Result values for parsers. The main
 * path is initBasicAppData: a 2xx body whose status.error is not true has its data member, or
 * "{}", handed to the caller's parsing function, and every other outcome goes through toFailure.
 * toFailure picks a message by HTTP code, prefers the body's status.message, and attaches the
 * status code, the request tag and an error code. parseResultResponse reads a different envelope
 * built from status_code, responsestatus and result, while the many static aliases all forward to
 * initBasicAppData$default.
 */
package app.network3;

import com.pelnelio.swg.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

import app.util.StringResources;
import app.util.ViewUtilsKt;

import app.model.Result;
import app.error.ErrorHandler;

/**
 * The message getters come from ErrorHandler and can be overridden, as can toFailure, which
 * initBasicAppData uses for every non-success outcome.
 */
public abstract class ResponseHandler implements ErrorHandler {
    public static final Companion Companion = new Companion(null);
    private static final String defaultErrorMessage;
    private static final String serverErrorMessage;
    private static final String unavailableMessage;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // These fallback texts are set once here; defaultErrorMessage also backs
        // getUnavailableMessage when no localized text exists.
        defaultErrorMessage = "We are currently working on our app. Please try logging in at https://myaccount.utility.example/portal/. Sorry for the inconvenience.";
        serverErrorMessage = "We are currently working on our app. Please try logging in at https://myaccount.utility.example/portal/. Sorry for the inconvenience.";
        unavailableMessage = "We are currently working on our app. Please try logging in at https://myaccount.utility.example/portal/. Sorry for the inconvenience.";
    }

    // Returns status.message from the response body, or the given fallback when it is missing or blank.
    private final String extractStatusMessage(String str, String fallback) {
        // Any parse failure is swallowed and the fallback is kept; a body of
        // {"status":{"message":"Locked"}} yields "Locked", while a blank message or a body that is
        // not JSON yields the fallback.
        try {
            JSONObject optJSONObject = new JSONObject(str).optJSONObject("status");
            String message;
            if (optJSONObject != null) {
                message = optJSONObject.optString("message");
            } else {
                message = null;
            }
            if (!ViewUtilsKt.isNullOrBlank(message)) {
                fallback = message;
            }
        } catch (Exception e) {
        }
        return fallback;
    }

    // Default-argument bridge: bit 8 of the mask means requestTag was omitted.
    public static Result initBasicAppData$default(ResponseHandler r1, String str, int i, Function1 oneArgFunction, String str2, int i2, Object obj) {
        // A non-null last argument marks a super call and is rejected; otherwise every argument
        // but requestTag passes through as given.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initBasicAppData");
        }
        // With mask 8, a requestTag of "abc" still becomes "", and other mask bits are ignored.
        if ((i2 & 8) != 0) {
            str2 = "";
        }
        return r1.initBasicAppData(str, i, oneArgFunction, str2);
    }

    // The names parsers call initBasicAppData$default by.
    public static Result handleResponse(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        // Each alias below forwards its arguments unchanged, so all of them share the same mask
        // handling and rejection rule.
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result handleResponse$default(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResponse(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResponse$default(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResponseData(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResponseWithDefaults(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResponseWithDefaults$default(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseResult$default(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseWith(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    public static Result parseWith$default(ResponseHandler r, String s, int c, Function1 f, String t, int m, Object o) {
        return initBasicAppData$default(r, s, c, f, t, m, o);
    }

    /** The parsers' name for successResult. */
    public final Result<Boolean> parseResponseWithSuccessFailed(String str) {
        // Because it delegates to successResult, it yields Success(true) whatever string is
        // passed.
        return successResult(str);
    }

    public final <T> Result<T> parseResultResponse(String str, int i, Function1<? super String, ? extends Result<? extends T>> oneArgFunction) {
        boolean z = false;
        // Only HTTP 200 to 299 go on to the body; a 302, for example, returns the contact-support
        // Failure carrying 302.
        if (200 <= i && 299 >= i) {
            z = true;
        }
        if (!z) {
            Result failure = new Result.Failure(getContactSupportMessage());
            failure.setStatusCode(i);
            return failure;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing status_code reads as 0, which is neither 200 nor 4xx, so it falls through
            // to fallbackMessage.
            int optInt = jSONObject.optInt("status_code", 0);
            if (optInt != 200) {
                // For a body code of 400 to 499, error.Message wins; an "error" key that is not an
                // object keeps the contact-support text, and no "error" key uses fallbackMessage.
                // The recorded code is still the HTTP code i.
                if ((400 <= optInt && 499 >= optInt)) {
                    Result failure2 = new Result.Failure(getContactSupportMessage());
                    if (jSONObject.has("error")) {
                        JSONObject jSONObject2 = jSONObject.optJSONObject("error");
                        if (jSONObject2 != null) {
                            failure2 = new Result.Failure(jSONObject2.optString("Message"));
                        }
                    } else {
                        failure2 = new Result.Failure(fallbackMessage(i));
                    }
                    failure2.setStatusCode(i);
                    return failure2;
                }
                // Here i is already 2xx, so fallbackMessage never picks the timeout or no-internet
                // text and gives the unavailable message.
                Result failure4 = new Result.Failure(fallbackMessage(i));
                failure4.setStatusCode(i);
                return failure4;
            }
            // responsestatus must be exactly 1. Otherwise error.Message is preferred over
            // result.Message, and the contact-support text is used when neither is an object.
            if (!jSONObject.has("responsestatus") || jSONObject.optInt("responsestatus", -1) != 1) {
                Result failure7 = new Result.Failure(getContactSupportMessage());
                if (jSONObject.has("error")) {
                    JSONObject jSONObject4 = jSONObject.optJSONObject("error");
                    if (jSONObject4 != null) {
                        failure7 = new Result.Failure(jSONObject4.optString("Message"));
                    }
                } else if (jSONObject.has("result")) {
                    JSONObject jSONObject5 = jSONObject.optJSONObject("result");
                    if (jSONObject5 != null) {
                        failure7 = new Result.Failure(jSONObject5.optString("Message"));
                    }
                }
                failure7.setStatusCode(i);
                return failure7;
            }
            if (jSONObject.has("result")) {
                JSONObject jSONObject3 = jSONObject.optJSONObject("result");
                // Only result.Status equal to 1 hands result.Data to the caller's function. A
                // Success it returns has its message replaced by result.Message, while a Failure
                // keeps its own.
                if (jSONObject3 != null && jSONObject3.has("Status") && jSONObject3.optInt("Status") == 1) {
                    Result e = oneArgFunction.invoke(jSONObject3.optString("Data"));
                    e.setStatusCode(i);
                    if (e instanceof Result.Success) {
                        e.setMessage(jSONObject3.optString("Message"));
                    }
                    return e;
                }
                // A result object whose Status is not 1 reports its own Message.
                if (jSONObject3 != null) {
                    Result failure5 = new Result.Failure(jSONObject3.optString("Message"));
                    failure5.setStatusCode(i);
                    return failure5;
                }
                Result failure6 = new Result.Failure(getContactSupportMessage());
                failure6.setStatusCode(i);
                return failure6;
            }
        }
        catch (Exception unused) {
            // Reached on malformed JSON and also when the caller's function throws; both report
            // the unavailable message with the HTTP code.
            Result failure8 = new Result.Failure(fallbackMessage(i));
            failure8.setStatusCode(i);
            return failure8;
        }
        // Reached when responsestatus is 1 but the body has no "result" key.
        Result failure9 = new Result.Failure(getContactSupportMessage());
        failure9.setStatusCode(i);
        return failure9;
    }

    private final String fallbackMessage(int i) {
        // Codes 103 and 102 select the timeout and no-internet texts; any other code takes
        // ErrorHandler's default-argument unavailable message.
        if (i == 103) {
            return getTimeoutMessage();
        }
        return i == 102 ? getNoInternetMessage() : ErrorHandler.DefaultImpls.getUnavailableMessage$default(this, 0, 1, null);
    }

    @Override
    public Result.Failure toFailure(int i, String str, String str2) {
        String stringRes;
        Result.Failure failure2;
        // Every branch prefers the body's status.message over its fixed text; a 404 with body {}
        // gives "The requested resource was not found.", and codes without a case, such as 418,
        // use defaultErrorMessage.
        if (i != 400) {
            if (i != 401) {
                switch (i) {
                    case 403:
                        stringRes = extractStatusMessage(str, "The client did not have permission to access the requested resource.");
                        failure2 = new Result.Failure(stringRes);
                        break;
                    case 404:
                        stringRes = extractStatusMessage(str, "The requested resource was not found.");
                        failure2 = new Result.Failure(stringRes);
                        break;
                    case 405:
                        stringRes = extractStatusMessage(str, "The HTTP method in the request was not supported by the resource");
                        failure2 = new Result.Failure(stringRes);
                        break;
                    default:
                        // The nested switch covers 409, 500 and 503 and sends every remaining code
                        // to its default.
                        switch (i) {
                            case 409:
                                stringRes = extractStatusMessage(str, "The request could not be completed due to a conflict");
                                failure2 = new Result.Failure(stringRes);
                                break;
                            default:
                                stringRes = extractStatusMessage(str, defaultErrorMessage);
                                failure2 = new Result.Failure(stringRes);
                                break;
                            case 500:
                                stringRes = extractStatusMessage(str, serverErrorMessage);
                                failure2 = new Result.Failure(stringRes);
                                break;
                            case 503:
                                stringRes = extractStatusMessage(str, unavailableMessage);
                                failure2 = new Result.Failure(stringRes);
                                break;
                        }
                }
            } else {
                stringRes = extractStatusMessage(str, "The request did not include an authentication token or the authentication token was expired.");
                failure2 = new Result.Failure(stringRes);
            }
        } else {
            stringRes = extractStatusMessage(str, "The request was invalid");
            failure2 = new Result.Failure(stringRes);
        }
        // The status code and tag are attached only after the message has been chosen, so every
        // branch gets them.
        failure2.setStatusCode(i);
        failure2.setRequestTag(str2);
        String result;
        try {
            // The body is parsed again here on its own: status.errorcode is trimmed and used if
            // present, else status.messageCode, and a parse failure leaves the error code "".
            JSONObject optJSONObject = new JSONObject(str).optJSONObject("status");
            result = ViewUtilsKt.trimOrEmpty(optJSONObject != null ? optJSONObject.optString("errorcode") : null);
            // Fall back to status.messageCode when no error code is present
            if (ViewUtilsKt.isNullOrBlank(result)) {
                JSONObject optJSONObject2 = new JSONObject(str).optJSONObject("status");
                result = ViewUtilsKt.trimOrEmpty(optJSONObject2 != null ? optJSONObject2.optString("messageCode") : null);
            }
        }
        catch (Exception unused) {
            result = "";
        }
        failure2.setErrorCode(result);
        return failure2;
    }

    public final <T> Result<T> initBasicAppData(String str, int i, Function1<? super String, ? extends Result<? extends T>> oneArgFunction, String str2) {
        boolean z = false;
        // A non-2xx HTTP code skips the body and goes straight to toFailure with that code.
        if (200 <= i && 299 >= i) {
            z = true;
        }
        if (!z) {
            return toFailure(i, str, str2);
        }
        try {
            String str3 = "{}";
            JSONObject jSONObject = new JSONObject(str);
            JSONObject optJSONObject = jSONObject.optJSONObject("status");
            // A missing status object counts as success; status.error true sends status.code to
            // toFailure, so {"status":{"error":true,"code":401}} yields the authentication text
            // with code 401, not the HTTP code.
            if (optJSONObject != null ? !optJSONObject.optBoolean("error") : true) {
                // optString returns an object or array value as its JSON text, and a missing data
                // key leaves "{}" for the parsing function.
                if (jSONObject.has("data")) {
                    str3 = new JSONObject(str).optString("data");
                }
                return (Result) oneArgFunction.invoke(str3);
            }
            return toFailure(optJSONObject != null ? optJSONObject.optInt("code") : 0, str, str2);
        }
        catch (Exception unused) {
            // Malformed JSON, or an exception thrown by the caller's function, becomes a failure
            // built from the HTTP code.
            return toFailure(i, str, str2);
        }
    }

    /**
     * The result does not depend on str; the catch returns the contact-support Failure.
     */
    public final Result<Boolean> successResult(String str) {
        try {
            return new Result.Success(Boolean.TRUE);
        }
        catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getContactSupportMessage());
        }
    }

    @Override
    public String getContactSupportMessage() {
        // This text is fixed and is not looked up in the localized strings.
        return "We're sorry. We are unable to process your request at this time. Please call Customer Solutions at 800-555-0100. Hearing impaired, use 711.";
    }

    @Override
    public String getNoInternetMessage() {
        // A null or blank localized string falls back to the built-in English text.
        String d0 = StringResources.Companion.getLocalizedString(R.string.ML_Msg_InternetConnection);
        return ViewUtilsKt.isNotNullOrBlank(d0) ? d0 : "Seems like there is a problem with your internet connection. Check your network and try again.";
    }

    @Override
    public String getTimeoutMessage() {
        String d0 = StringResources.Companion.getLocalizedString(R.string.ML_Msg_RequestTimeOut);
        return ViewUtilsKt.isNotNullOrBlank(d0) ? d0 : "You request is taking too much time, please try after again later.";
    }

    /** The parsers' names for the default error text. */
    public final String getDefaultErrorMessage() {
        return defaultErrorMessage;
    }

    public final String defaultError() {
        return defaultErrorMessage;
    }

    public final String unknownError() {
        return defaultErrorMessage;
    }

    public final String getDefaultError() {
        return defaultErrorMessage;
    }

    public final String getError() {
        return defaultErrorMessage;
    }

    public final String getErrorMessage() {
        return defaultErrorMessage;
    }

    @Override
    public String getUnavailableMessage(int i) {
        // The int argument does not affect the result; a null or blank localized string falls back
        // to defaultErrorMessage.
        String d0 = StringResources.Companion.getLocalizedString(R.string.Common_Service_Unavailable);
        return ViewUtilsKt.isNotNullOrBlank(d0) ? d0 : defaultErrorMessage;
    }
}

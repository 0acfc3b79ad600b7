/*
 * Turns raw replies from the preference and two-factor endpoints into Result values, with
 * parseResponse choosing the path by request tag. Preference reads and updates go through
 * parseContentResponse, which checks the HTTP status and the body's own StatusCode before it hands
 * the Content string to a private parser. Two-factor replies go through the inherited parseResult.
 * The Parse* function classes reach the private parsers through the static bridges, and each
 * parser turns its own exceptions into a Failure that carries the inherited error message.
 */
package notificationpreferences;

import app.account.settings.AccountSettings;
import app.account.settings.TwoFactorSetting;
import app.error.ErrorHandler;
import app.network3.ResponseHandler;
import app.model.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class PreferenceParser extends ResponseHandler {

    /**
     * Static bridges let the Parse* function classes, which are separate classes, call the private
     * parsers on a given instance.
     */
    public static final Result<AccountSettings> accessParsPreferenceResponse(PreferenceParser parser, String response) {
        return parser.parsPreferenceResponse(response);
    }

    public static final Result<String> accessParsUpdatePreferenceResponse(PreferenceParser parser, String response) {
        return parser.parsUpdatePreferenceResponse(response);
    }

    public static final Result<Boolean> accessParseSetTFASettings(PreferenceParser parser, String response) {
        return parser.parseSetTFASettings(response);
    }

    public static final Result<TwoFactorSetting> accessParseTFASettings(PreferenceParser parser, String response) {
        return parser.parseTFASettings(response);
    }

    // Passes the "Content" of a successful response to the parser, otherwise returns the error message
    private <T> Result<T> parseContentResponse(String response, int statusCode,
                                               Function1<? super String, ? extends Result<? extends T>> oneArgFunction) {
        Object result;
        String message;
        try {
            JSONObject responseJson = new JSONObject(response);
            // Defaults to an empty JSON object, so the parser still gets parseable input when the
            // body has no Content key.
            String content = "{}";
            String errorKey = "Error";
            // Both statuses must lie in 200..299, and optInt gives 0 for a missing StatusCode, so
            // HTTP 200 without that field fails. Example: HTTP 200 with StatusCode 404 returns a
            // Failure.
            if (200 <= statusCode && statusCode < 300) {
                int bodyStatusCode = responseJson.optInt("StatusCode");
                if (200 <= bodyStatusCode && bodyStatusCode < 300) {
                    if (responseJson.has("Content")) {
                        content = new JSONObject(response).optString("Content");
                    }
                    Intrinsics.checkNotNullExpressionValue(content, "if (responseJSON.has(\"Co\u2026ring(\"Content\") else \"{}\"");
                    result = oneArgFunction.invoke(content);
                }
                else {
                    JSONObject error = responseJson.optJSONObject(errorKey);
                    // optString never returns null, so the top-level Message is used only when
                    // there is no Error object; an Error object without a Message gives an empty
                    // message.
                    if (error == null || (message = error.optString("Message")) == null) {
                        message = responseJson.optString("Message");
                    }
                    Intrinsics.checkNotNullExpressionValue(message, "error?.optString(\"Messag\u2026JSON.optString(\"Message\")");
                    result = new Result.Failure(message);
                }
            }
            else {
                JSONObject error = responseJson.optJSONObject(errorKey);
                if (error == null || (message = error.optString("Message")) == null) {
                    message = responseJson.optString("Message");
                }
                Intrinsics.checkNotNullExpressionValue(message, "error?.optString(\"Messag\u2026JSON.optString(\"Message\")");
                result = new Result.Failure(message);
            }
        }
        catch (Exception e) {
            // Reached when the reply is not valid JSON or any step throws, the content parser
            // included.
            result = new Result.Failure(getErrorMessage());
        }
        return (Result) result;
    }

    private final Result<AccountSettings> parsPreferenceResponse(String session){
        Result result;
        try {
            JSONObject json = new JSONObject(session);
            // AccountSettings.CREATOR maps the JSON; any exception there becomes a Failure once
            // the stack trace is printed.
            AccountSettings sessionPojo = AccountSettings.CREATOR.fromJson(json);
            result= new Result.Success(sessionPojo);
        } catch (Exception e) {
            e.printStackTrace();
            result= new Result.Failure(getErrorMessage());
        }
        return result;
    }



    private final Result<String> parsUpdatePreferenceResponse(String session){
        Result result;
        try {

            // Returns the content string unchanged, which is the text {} when the reply had no
            // Content.
            result= new Result.Success(session);
        } catch (Exception e) {
            e.printStackTrace();
            result= new Result.Failure(getErrorMessage());
        }
        return result;
    }


    private final Result<Boolean> parseSetTFASettings(String session){
        Result result;
        try {

            // Reports success without reading the string, so the Boolean is true whenever this
            // method is reached.
            result= new Result.Success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result= new Result.Failure(getErrorMessage());
        }
        return result;
    }


    private final Result<TwoFactorSetting> parseTFASettings(String session){
        Result result;
        try {
            JSONObject json = new JSONObject(session);
            // The companion fromJson does the mapping; a malformed string already fails at the
            // JSONObject constructor and becomes a Failure.
            TwoFactorSetting tfaSettings = TwoFactorSetting.Companion.fromJson(json);
            result= new Result.Success(tfaSettings);
        } catch (Exception e) {
            e.printStackTrace();
            result= new Result.Failure(getErrorMessage());
        }
        return result;
    }



    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        Intrinsics.checkNotNullParameter(apiResponse,"apiResponse");
        Intrinsics.checkNotNullParameter(requestTag,"requestTag");
        // An unknown tag falls through to the shared default error handling, which gets the raw
        // status and body.
        switch (requestTag) {
            case "GET_PREFERENCE":
                return parseContentResponse(apiResponse, statusCode,  new ParsePreference(this));
            case "UPDATE_PREFERENCE":
                return parseContentResponse(apiResponse, statusCode, new ParseUpdatePreference( this));
            case "GET_TWO_FACTOR_SETTINGS":
                // Two-factor replies use the inherited parseResult with the matching parser; the
                // trailing mask and null are Kotlin's default-argument call form.
                return  ResponseHandler.parseResult$default(this, apiResponse, statusCode,  new ParseTfaSettings(this), null, 8, null);
            case "SET_TWO_FACTOR_SETTINGS":
                return ResponseHandler.parseResult$default(this, apiResponse, statusCode, new ParseSetTfaSettings( this), null, 8, null);
            case "SET_PUSHTOKEN":
                // Setting and deleting the push token both succeed with the value 1, whatever the
                // status or body.
                return  new Result.Success(1);
            case "DELETE_PUSHTOKEN":
                return  new Result.Success(1);
            default: return  ErrorHandler.Companion.handleDefault$default( this, statusCode, apiResponse, null, 4, null);

        }
    }


}

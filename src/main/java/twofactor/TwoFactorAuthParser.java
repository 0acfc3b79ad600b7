/*
 * Turns two-factor authentication API responses into Result values. parseResponse sends the four
 * 2FA request tags through parseResponseData with a callback that parses the body as TwoFAData
 * JSON, and every other tag goes to ErrorHandler.
 */
package twofactor;

import app.auth.model.TwoFAData;
import app.network3.ResponseHandler;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.model.Result;

import app.error.ErrorHandler;

public final class TwoFactorAuthParser extends ResponseHandler {

    /**
     * Static bridge that lets the lambda in parseResponse reach the private parser through an
     * explicit instance.
     */
    public static final Result parseAuthResponse(TwoFactorAuthParser parser, String response) {
        return parser.parseAuthenticationData(response);
    }

    private final Result<TwoFAData> parseAuthenticationData(String responseData) {
        try {
            return new Result.Success(TwoFAData.CREATOR.fromJson(new JSONObject(responseData)));
        } catch (Exception e) {
            e.printStackTrace();

            return new Result.Failure(getDefaultError());
        }
    }

    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int status) {
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        switch (requestTag) {
            case "GET_2FA_DATA":
            case "SEND_2FA_CODE":
            case "VERIFY_2FA_CODE":
            case "RESEND_2FA_CODE":
                return ResponseHandler.parseResponseData(
                        this,
                        apiResponse,
                        status,
                        response -> parseAuthResponse(this, (String) response),
                        null,
                        8,
                        null
                );
            // Tags outside the four above are handled as errors, using the status and the raw
            // response.
            default:
                return ErrorHandler.Companion.handleError(
                        this,
                        status,
                        apiResponse,
                        null,
                        4,
                        null
                );
        }
    }
}

/*
 * Turns each raw reply into a Result by matching on the request tag. Profile, personal-info and
 * success/failure replies go through ResponseHandler.parseWith with a function object bound to
 * this parser, and unknown tags go to ErrorHandler's default handling. The private parsers read a
 * JSON object, catch every Exception and return Result.Failure for missing data or errors. The
 * static bridge methods exist because Java does not let the function classes call these private
 * methods directly.
 */
package app.account4;

import app.error.ErrorHandler;

import app.form.FileData;

import app.model.Result;

import app.network3.ResponseHandler;

import app.profile.UserProfile;

import app.util.ViewUtilsKt;

import org.json.JSONObject;

/**
 * Parses the responses of the account requests, chosen by request tag.
 */
public final class AccountResponseParser extends ResponseHandler {
    /** Static accessor used by {@link ParseMyProfileFunction}. */
    public static final Result parseMyProfileBridge(AccountResponseParser parser, String apiResponse) {
        return parser.parseMyProfileData(apiResponse);
    }

    /** Static accessor used by {@link ParsePersonalInfoFunction}. */
    public static final Result parsePersonalInfoBridge(AccountResponseParser parser, String apiResponse) {
        return parser.parsePersonalInfo(apiResponse);
    }

    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int responseCode){
        // A String switch compares with equals and throws NullPointerException on a null tag; each
        // matching case creates a fresh function object bound to this parser.
        switch (requestTag) {
            case "GET_USER_DETAIL_BY_ID_TAG":
                return ResponseHandler.parseWith(
                        this,
                        apiResponse,
                        responseCode,
                        new ParseMyProfileFunction(this),
                        null,
                        8,
                        null
                );
            // These six tags share one success/failure parser, so another tag whose reply has the
            // same shape only needs a case label here.
            case "SET_PHONE_EMAIL_SAP_TAG":
            case "SET_PASSWORD_TAG":
            case "USERNAME_AVAILABLE_TAG":
            case "SET_USERNAME_TAG":
            case "SET_NAME_TAG":
            case "SET_PHONE_EMAIL_TAG":
                return ResponseHandler.parseWith(
                        this,
                        apiResponse,
                        responseCode,
                        new ParseSuccessFailedFunction(this),
                        null,
                        8,
                        null
                );
            case "TAG_PERSONAL_INFO":
                return ResponseHandler.parseWith(
                        this,
                        apiResponse,
                        responseCode,
                        new ParsePersonalInfoFunction(this),
                        null,
                        8,
                        null
                );
            // Uses its own wrapper class but reaches the same parseResponseWithSuccessFailed
            // method as the group above.
            case "TAG_FORGET_ME":
                return ResponseHandler.parseWith(
                        this,
                        apiResponse,
                        responseCode,
                        new ParseForgetMeFunction(this),
                        null,
                        8,
                        null
                );

            // Any other tag, including one not yet listed, gets error handling with the response
            // code and the raw reply.
            default:
                return ErrorHandler.DefaultImpls.handleError(this,
                        responseCode,
                        apiResponse, null, 4, null);
        }
    }

    private Result<UserProfile> parseMyProfileData(String apiResponse) {
        Result<UserProfile> result2;
        try {
            JSONObject dataObject = new JSONObject(apiResponse);
            // For example, {} or any reply without userByIdData yields the fixed Failure message,
            // while malformed text throws in the JSONObject constructor and lands in the catch.
            if (dataObject.has("userByIdData")) {
                UserProfile myProfileDataModel = UserProfile.CREATOR.fromJson(
                        dataObject.getJSONObject("userByIdData")
                );
                result2 = new Result.Success(myProfileDataModel);
            } else {
                result2 = new Result.Failure("Account data not available.");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures from JSON parsing and from UserProfile.fromJson share the generic message
            // from getErrorMessage.
            result2 = new Result.Failure(getErrorMessage());
        }
        return result2;
    }
    private Result<FileData> parsePersonalInfo(String apiResponse) {
        Result<FileData> result2;
        try {
            JSONObject dataObject = new JSONObject(apiResponse);
            // optString returns an empty string for a missing key, so a reply without filePath or
            // fileName reaches the check below rather than throwing.
            String url = dataObject.optString("filePath");
            String fileName = dataObject.optString("fileName");
            // Only the URL decides success; an empty fileName still yields Success.
            if (ViewUtilsKt.hasValue(url)) {
                result2 = new Result.Success(new FileData(url, fileName));
            } else {
                result2 = new Result.Failure(getErrorMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            result2 = new Result.Failure(getErrorMessage());
        }
        return result2;
    }
}

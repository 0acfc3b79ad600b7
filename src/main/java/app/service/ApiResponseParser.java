/*
 * Turns raw API response text into Result values, choosing the parsing step by request tag.
 * parseResponse hands each known tag's function-reference object to the inherited
 * parseResponseWithDefaults$default. Three of those objects call the inherited successResult, and
 * the other four call the static accessors here, which reach the private parsers. Each private
 * parser wraps its JSON work in try/catch and turns any exception into a Failure carrying
 * getDefaultErrorMessage().
 */
package app.service;

import app.account5.UserProfile;
import app.address.Account;
import app.model.Result;
import app.error.ErrorHandler;
import app.network3.ResponseHandler;

import form.ActivationResponse;
import form.Address;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for API responses
 */
public final class ApiResponseParser extends ResponseHandler {

    // Accessors used by the function reference classes of this package.
    public static final Result<ActivationResponse> parseRegisteredUserAccount(ApiResponseParser parser, String str) {
        return parser.parseRegisteredUserResponse(str);
    }

    public static final Result<List<Account>> parseServiceAddress(ApiResponseParser parser, String str) {
        return parser.parseAddressListResponse(str);
    }

    public static final Result<UserProfile> parseUserId(ApiResponseParser parser, String str) {
        return parser.parseUserIdResponse(str);
    }

    public static final Result<Address> parseValidateUserAccount(ApiResponseParser parser, String str) {
        return parser.parseValidateResponse(str);
    }

    @Override
    public Result<Object> parseResponse(String str, String str2, int i) {
        Intrinsics.checkNotNullParameter(str, "apiResponse");
        Intrinsics.checkNotNullParameter(str2, "requestTag");
        // Tags match as exact strings. RESENT_ACTIVATION_LINK and SET_IP_LOCK_COUNT share the
        // default handler, and any tag not listed is passed to ErrorHandler with the status code
        // and the raw response.
        switch (str2) {
            case "RESENT_ACTIVATION_LINK":
            case "SET_IP_LOCK_COUNT":
                return parseResponseWithDefaults$default(this, str, i, new DefaultResponseFunction(this), null, 8, null);
            case "CHECK_USER_REGISTRATION":
                return parseResponseWithDefaults$default(this, str, i, new CheckRegistrationFunction(this), null, 8, null);
            case "CREATE_LEGACY_USER":
                return parseResponseWithDefaults$default(this, str, i, new CreateLegacyUserFunction(this), null, 8, null);
            case "GET_SERVICE_ADDRESS":
                return parseResponseWithDefaults$default(this, str, i, new ServiceAddressFunction(this), null, 8, null);
            case "REGISTER_USER_ACCOUNT":
                return parseResponseWithDefaults$default(this, str, i, new RegisteredUserFunction(this), null, 8, null);
            case "USERID_BY_USERNAME":
                return parseResponseWithDefaults$default(this, str, i, new UserIdFunction(this), null, 8, null);
            case "VALIDATE_USER_ACCOUNT":
                return parseResponseWithDefaults$default(this, str, i, new ValidateUserAccountFunction(this), null, 8, null);
            default:
                return ErrorHandler.Companion.handleError$default(this, i, str, null, 4, null);
        }
    }

    private final Result<ActivationResponse> parseRegisteredUserResponse(String str) {
        try {
            // Any exception from JSON parsing or from the factory is caught below and becomes a
            // Failure with the default message, so callers get a Result instead of a throw.
            return new Result.Success<>(ActivationResponse.factory.create(new JSONObject(str)));
        } catch (Exception exception) {
            exception.printStackTrace();
            return new Result.Failure(getDefaultErrorMessage());
        }
    }

    private final Result<List<Account>> parseAddressListResponse(String str) {
        Result<List<Account>> result;
        try {
            // The body must be a top-level JSON array. An object or malformed text throws here and
            // yields the default error.
            JSONArray jSONArray = new JSONArray(str);
            ArrayList arrayList = new ArrayList();
            if (jSONArray.length() > 0) {
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    Account.Factory factory = Account.factory;
                    // A non-object element gives null here, and the null check throws. The whole
                    // response then fails with the default error rather than skipping that
                    // element.
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonData.optJSONObject(i)");
                    arrayList.add(factory.fromAlternateJson(optJSONObject));
                }
                if (arrayList.size() > 0) {
                    result = new Result.Success<>(arrayList);
                } else {
                    result = new Result.Failure("No address found.");
                }
            } else {
                // An empty array is reported as no address found, which is distinct from a parse
                // error.
                result = new Result.Failure("No address found.");
            }
            return result;
        } catch (Exception exception) {
            exception.printStackTrace();
            return new Result.Failure(getDefaultErrorMessage());
        }
    }

    private final Result<UserProfile> parseUserIdResponse(String str) {
        try {
            // Missing fields do not fail here because fromJson supplies defaults, so only
            // malformed JSON reaches the catch.
            return new Result.Success<>(UserProfile.companion.fromJson(new JSONObject(str)));
        } catch (Exception exception) {
            exception.printStackTrace();
            return new Result.Failure(getDefaultErrorMessage());
        }
    }

    private final Result<Address> parseValidateResponse(String str) {
        try {
            return new Result.Success<>(Address.factory.parse(new JSONObject(str)));
        } catch (Exception exception) {
            exception.printStackTrace();
            return new Result.Failure(getDefaultErrorMessage());
        }
    }
}

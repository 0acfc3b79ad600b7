/*
 * Turns a raw API response string into a Result by choosing a parsing function from the request
 * tag. parseResponse checks that both strings are non-null, then hands the payload, the status
 * code and the chosen function to the inherited handleResponse. Tags it does not list go to the
 * shared error handler instead. Each parse function runs inside a try block, so any exception
 * while reading the JSON is printed and turned into a Failure carrying getDefaultError(). The
 * service-address parser also stores what it reads in the shared address repository before
 * returning it.
 */
package data.parser;

import app.account.Address;
import app.account.AddressRange;
import app.address.Account;
import app.data.ServiceAddressRepository;
import app.error.ErrorHandler;
import app.network3.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Result;

/**
 * Routes raw API responses to the parser that matches each request tag.
 */
public final class ApiResponseParser extends ResponseHandler {

    /**
     * Entry point for processing an API response.
     *
     * @param apiResponse Raw response payload.
     * @param requestTag  Tag of the request, used to pick the parser.
     * @param statusCode  Code passed on to the response handlers.
     * @return A {@link Result}.
     */
    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        // Both strings must be non-null; a null argument throws here before any tag is matched.
        Intrinsics.checkNotNullParameter(apiResponse, "apiResponse");
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");

        // Tags are matched by exact, case-sensitive string equality, and several tags share one
        // parser when the caller only needs a success or failure answer.
        switch (requestTag) {
            case "LINK_ACCOUNT":
            case "DELETE_ACCOUNT":
            case "UPDATE_PAPERLESS":
            case "CIS_UPDATE_MAILING_ADDRESS":
            case "CIS_UPDATE_PAPERLESS":
                return handleResponse(this, apiResponse, statusCode, s -> parseResponseWithSuccessFailed((String) s), null, 8, null);

            case "POST_NICK_NAME":
                return handleResponse(this, apiResponse, statusCode, s -> parseNickNameUpdateData((String) s), null, 8, null);

            case "PUT_DEFAULT_SERVICE_ADDRESS":
                return handleResponse(this, apiResponse, statusCode, s -> parseDefaultAccountData((String) s), null, 8, null);

            case "PUT_MAILING_ADDRESS":
                return handleResponse(this, apiResponse, statusCode, s -> parseMailingAddressUpdateData((String) s), null, 8, null);

            case "GET_ACCOUNT_BY_ID":
                return handleResponse(this, apiResponse, statusCode, s -> parseAccountOverviewData((String) s), null, 8, null);

            case "GET_SERVICE_ADDRESS_BY_USER_ID":
                return handleResponse(this, apiResponse, statusCode, s -> parseServiceAddressesData((String) s), null, 8, null);

            case "VALIDATE_ADDRESS_NEW":
                return handleResponse(this, apiResponse, statusCode, s -> parseValidateAddressData((String) s), null, 8, null);

            case "GET_BILL_FORMAT":
                return handleResponse(this, apiResponse, statusCode, s -> parseBillFormatDataData((String) s), null, 8, null);

            case "SET_BILL_FORMAT":
            case "SEND_BILL_FORMAT_EMAIL":
                return handleResponse(this, apiResponse, statusCode, s -> parseResponseWithSuccessFailed((String) s), null, 8, null);

            // Any tag not listed, including an empty one, skips parsing; its status code and raw
            // payload are passed to the shared error handler.
            default:
                return ErrorHandler.DefaultImpls.handleError(this, statusCode, apiResponse, null, 4, null);
        }
    }

    private final Result<app.account.Account> parseAccountOverviewData(String apiResponse) {
        try {
            // The payload must be a single JSON object; anything else makes the JSONObject
            // constructor throw, which lands in the catch below.
            app.account.Account result =
                    app.account.Account.Companion.fromJson(new JSONObject(apiResponse));
            return new Result.Success<>(result);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<String> parseNickNameUpdateData(String apiResponse) {
        try {
            // Returns an empty-string success without reading the payload, so the caller learns
            // only that this step succeeded.
            return new Result.Success<>("");
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<String> parseDefaultAccountData(String apiResponse) {
        try {
            // Like the nickname parser, ignores the payload and reports success with an empty
            // string.
            return new Result.Success<>("");
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<String> parseMailingAddressUpdateData(String apiResponse) {
        try {
            // Also ignores the payload; only the status handling in handleResponse can make this
            // request fail.
            return new Result.Success<>("");
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<ArrayList<Account>> parseServiceAddressesData(String apiResponse) {
        try {
            // The payload must be a top-level JSON array, not an object.
            ArrayList<Account> allAddresses =
                    Account.factory.fromJsonArray(new JSONArray(apiResponse));
            // Saving happens only after the whole array parses, so a parse error leaves the
            // repository untouched. If saving itself throws, the caller gets a Failure even though
            // parsing succeeded.
            ServiceAddressRepository.INSTANCE.saveAddresses(allAddresses);
            return new Result.Success<>(allAddresses);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<List<AddressRange>> parseValidateAddressData(String apiResponse) {
        try {
            // Expects a top-level JSON array; the concrete ArrayList is returned under the List
            // type.
            ArrayList<AddressRange> ranges =
                    AddressRange.companion.parseList(new JSONArray(apiResponse));
            return new Result.Success<>(ranges);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }

    private final Result<Address> parseBillFormatDataData(String apiResponse) {
        try {
            // The bill-format payload is read as a single JSON object into an Address.
            Address config = Address.Companion.fromJson(new JSONObject(apiResponse));
            return new Result.Success<>(config);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(getDefaultError());
        }
    }
}

/*
 * Turns a raw API response string into a Result, choosing the decoding by the request tag. Most
 * tags go through ResponseHandler.parseResponse along with the status code and a new one-argument
 * function object from this package. Each such object holds this instance as its receiver, and its
 * invoke calls back into one of the parse methods here. The payment-token and rating tags skip
 * that path and are decoded directly, and unknown tags go to ErrorHandler. Every private parse
 * method catches any exception, prints its stack trace and returns a Failure carrying the
 * inherited default error message.
 */
package app.payment3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing2.RateAppStatus;

import app.billpay.BankAccount;
import app.billpay.BillPayAccount;
import app.billpay.MultiAccountAutoPayDetail;
import app.billpay.PaymentAccount;
import app.billpay.PaymentMethod;
import app.billpay.PaymentStatus;
import app.billpay.AccessToken;
import app.billpay.SessionCredentials;

import app.network3.ResponseHandler;

import app.model.Result;
import app.error.ErrorHandler;

public final class PaymentResponseParser extends ResponseHandler {

    // Picks the parser for the request tag; 8 and 4 are default-argument masks.
    @Override
    public Result<Object> parseResponse(final String apiResponse, String requestTag, final int code) {
        Result<Object> result;
        // A String switch throws NullPointerException for a null requestTag, and matching is exact
        // and case-sensitive, so GetAutoPayBPBankAccounts must arrive in that mixed case.
        switch (requestTag) {
            case "GET_USER_PAYMENT_TAG" :
                // A fresh function object is created on each call and bound to this instance, so
                // its invoke reaches this parser's own private methods.
                result = ResponseHandler.parseResponse(this, apiResponse, code, new UserPaymentTokenParser(this), null, 8, null);
                break;
            case "GETAUTOPAY_BANK_LIST" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new AutoPayBankListParser(this), null, 8, null);
                break;
            case "CREATEAUTOPAY_BANK" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new CreatedBankAccountParser(this), null, 8, null);
                break;
            case "GetAutoPayBPBankAccounts" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new AutoPayBanksByBpParser(this), null, 8, null);
                break;
            case "GET_PAYMENT_TOKEN" :
                // Bypasses ResponseHandler, so the status code is not consulted and the body is
                // parsed whatever the code; the raw cast fits Result<AccessToken> into the
                // switch's Result<Object>.
                result = (Result) parsePaymentToken(apiResponse);
                break;
            case "GET_PAYMENT_PROFILE_LIST" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new PaymentProfilesParser(this), null, 8, null);
                break;
            case "SENDEMAIL" :
                // SENDEMAIL, SETUP_AUTOPAY_ENROLLMENT and DELETE_AUTO_PAY use three separate
                // classes, and the invoke of each one calls successResult on this instance.
                result = ResponseHandler.parseResponse(this, apiResponse, code, new SuccessFailedParser(this), null, 8, null);
                break;
            // Both tags fall through to the same parser, so card and bank profile responses are
            // decoded alike via fromServiceJson.
            case "ADD_CARD_PROFILE" :
            case "ADD_BANK_PROFILE" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new NewPaymentMethodDataParser(this), null, 8, null);
                break;
            case "SETUP_AUTOPAY_ENROLLMENT" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new SuccessFailedParser2(this), null, 8, null);
                break;
            case "GET_PAYMENT_DETAILS" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new DuplicatePaymentDetailParser(this), null, 8, null);
                break;
            // Removing a payment method and setting a default one both decode the body into a
            // PaymentAccount.
            case "REMOVE_PAYMENT_METHOD" :
            case "SET_DEFAULT_PAYMENT_METHOD" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new RemovedPaymentProfilesParser(this), null, 8, null);
                break;
            case "AUTOPAY_DETAILS" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new AutoPayDetailsParser(this), null, 8, null);
                break;
            case "GET_PAYMENT_PROFILE_DETAIL" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new PaymentMethodDetailParser(this), null, 8, null);
                break;
            case "UPDATE_PAYMENT_PROFILE" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new UpdatedPaymentMethodDataParser(this), null, 8, null);
                break;
            case "AUTOPAY_DETAILS_BY_MULT_ACC" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new MultiAccAutoPayDetailsParser(this), null, 8, null);
                break;
            case "GET_RATING" :
                // Like the payment-token case, this is parsed directly, so the status code plays
                // no part.
                result = (Result) parseRating(apiResponse);
                break;
            case "DELETE_AUTO_PAY" :
                result = ResponseHandler.parseResponse(this, apiResponse, code, new SuccessFailedParserAlt(this), null, 8, null);
                break;
            default :
                // Any other tag, including a known tag spelled differently, goes to ErrorHandler
                // with the code and body instead of being parsed.
                result = ErrorHandler.Companion.handle(this, code, apiResponse, null, 4, null);
                break;
        }
        return result;
    }

    /**
     * Shared by every catch block below, and getDefaultErrorMessage is inherited from the
     * superclass chain.
     */
    private String defaultErrorMessage() {
        return getDefaultErrorMessage();
    }

    /**
     * AccessToken.Companion.parse already returns a Result, so it is passed through without a
     * Success wrapper, and only an exception, such as malformed JSON in the JSONObject
     * constructor, becomes a Failure here.
     */
    private final Result<AccessToken> parsePaymentToken(String str) {
        try {
            return AccessToken.Companion.parse(new JSONObject(str));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Expects a JSON object body, so an array or non-JSON string makes JSONObject throw and yields
     * a Failure.
     */
    private final Result<BillPayAccount> parseAutoPayDetails(String payload) {
        try {
            return new Result.Success(BillPayAccount.Companion.parse(new JSONObject(payload)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * PaymentMethod is decoded by three different factories across the tags (fromPaymentJson here,
     * fromServiceJson and fromSummaryJson below), so changing one tag's decoding leaves the others
     * alone.
     */
    private final Result<PaymentMethod> parsePaymentMethodDetail(String str) {
        try {
            return new Result.Success(PaymentMethod.CREATOR.fromPaymentJson(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Expects a top-level JSON array, and an object body such as {} makes the JSONArray
     * constructor throw, giving a Failure.
     */
    private final Result<ArrayList<PaymentMethod>> parsePaymentProfiles(String str) {
        try {
            return new Result.Success(PaymentMethod.CREATOR.fromJsonArray(new JSONArray(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Also array-based, with list building left entirely to
     * MultiAccountAutoPayDetail.Companion.parseList.
     */
    private final Result<List<MultiAccountAutoPayDetail>> parseMultiAccAutoPayDetails(String str) {
        try {
            return new Result.Success(MultiAccountAutoPayDetail.Companion.parseList(new JSONArray(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Builds the list by hand with parseLegacy per element, unlike parseAutoPayBanksByBP. For
     * example, [{..},{..}] gives a two-element list, and [] gives Success with an empty list.
     * [{..}, 5] throws in getJSONObject at index 1, so the whole call returns a Failure, not a
     * partial list.
     */
    private final Result<ArrayList<BankAccount>> parseAutoPayBankList(String str) {
        try {
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = new JSONArray(str);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                BankAccount.Creator creator = BankAccount.CREATOR;
                arrayList.add(creator.parseLegacy(jSONArray.getJSONObject(i)));
            }
            return new Result.Success(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Decoding of the whole array is left to BankAccount.CREATOR.parseList.
     */
    private final Result<List<BankAccount>> parseAutoPayBanksByBP(String str) {
        try {
            return new Result.Success(BankAccount.CREATOR.parseList(new JSONArray(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Decodes a single object with the same parseLegacy used per element in parseAutoPayBankList.
     */
    private final Result<BankAccount> parseCreatedBankAccount(String str) {
        try {
            return new Result.Success(BankAccount.CREATOR.parseLegacy(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Reads only the first array element, and any later elements are ignored; optJSONObject(0)
     * returns null instead of throwing when the array is empty or its first entry is not an
     * object, so [] reaches fromJson with null.
     */
    private final Result<SessionCredentials> parseUserPaymentToken(String str) {
        try {
            return new Result.Success(SessionCredentials.Companion.fromJson(new JSONArray(str).optJSONObject(0)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Expects a JSON object and decodes it into a PaymentStatus via its companion parser.
     */
    private final Result<PaymentStatus> parseDuplicatePaymentDetail(String str) {
        try {
            return new Result.Success(PaymentStatus.Companion.parse(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Used for both the remove and the set-default tags, so both responses must share the shape
     * PaymentAccount.Companion.fromJson reads.
     */
    private final Result<PaymentAccount> parseRemovedPaymentProfiles(String str) {
        try {
            return new Result.Success(PaymentAccount.Companion.fromJson(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Used for both add-profile tags, so card and bank responses must share the shape
     * fromServiceJson reads.
     */
    private final Result<PaymentMethod> parseNewPaymentMethodData(String str) {
        try {
            return new Result.Success(PaymentMethod.CREATOR.fromServiceJson(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Decodes UPDATE_PAYMENT_PROFILE bodies through fromSummaryJson, a different factory from the
     * one the add and detail tags use.
     */
    private final Result<PaymentMethod> parseUpdatedPaymentMethodData(String str) {
        try {
            return new Result.Success(PaymentMethod.CREATOR.fromSummaryJson(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    /**
     * Called only from the GET_RATING case, which skips ResponseHandler.
     */
    private final Result<RateAppStatus> parseRating(String str) {
        try {
            return new Result.Success(RateAppStatus.PARSER.parse(new JSONObject(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return new Result.Failure(defaultErrorMessage());
        }
    }

    // Static accessors used by the function-reference parser classes.
    public static final Result access$parseAutoPayBankList(PaymentResponseParser parser, String str) {
        // These accessors are static, so the parser is passed explicitly, and a null parser throws
        // NullPointerException on the instance call.
        return parser.parseAutoPayBankList(str);
    }

    public static final Result access$parseAutoPayBanksByBP(PaymentResponseParser parser, String str) {
        return parser.parseAutoPayBanksByBP(str);
    }

    public static final Result access$parseAutoPayDetails(PaymentResponseParser parser, String str) {
        return parser.parseAutoPayDetails(str);
    }

    public static final Result access$parseCreatedBankAccount(PaymentResponseParser parser, String str) {
        return parser.parseCreatedBankAccount(str);
    }

    public static final Result access$parseDuplicatePaymentDetail(PaymentResponseParser parser, String str) {
        return parser.parseDuplicatePaymentDetail(str);
    }

    public static final Result access$parseMultiAccAutoPayDetails(PaymentResponseParser parser, String str) {
        return parser.parseMultiAccAutoPayDetails(str);
    }

    public static final Result access$parseNewPaymentMethodData(PaymentResponseParser parser, String str) {
        return parser.parseNewPaymentMethodData(str);
    }

    public static final Result access$parsePaymentMethodDetail(PaymentResponseParser parser, String str) {
        return parser.parsePaymentMethodDetail(str);
    }

    public static final Result access$parsePaymentProfiles(PaymentResponseParser parser, String str) {
        return parser.parsePaymentProfiles(str);
    }

    public static final Result access$parseRemovedPaymentProfiles(PaymentResponseParser parser, String str) {
        return parser.parseRemovedPaymentProfiles(str);
    }

    public static final Result access$parseUpdatedPaymentMethodData(PaymentResponseParser parser, String str) {
        return parser.parseUpdatedPaymentMethodData(str);
    }

    public static final Result access$parseUserPaymentToken(PaymentResponseParser parser, String str) {
        return parser.parseUserPaymentToken(str);
    }
}

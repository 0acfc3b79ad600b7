/*
 * Turns raw response bodies from the move-in, move-out and transfer service calls into typed
 * Result values. parseResponse picks a parser by request tag and hands the body, status code and a
 * Function1 adapter to the inherited handleResponse. The adapter calls one of the public static
 * entry points at the bottom, which forward to a private parser on the same instance. Each private
 * parser builds org.json objects from the body and wraps the outcome in Result.Success, and its
 * catch prints the stack trace and returns Result.Failure with getErrorMessage(). The customer
 * search parser is the one exception: it returns Success from its catch too. The class declares no
 * fields, so the parsers share no state.
 */
package app.moveservice;

import app.form.FileData;
import app.model.Account;
import app.model.AppointmentSchedule;
import app.model.Applicant;
import app.model.ConnectCheckReport;
import app.model.CustomerRegistration;
import app.model.ServiceAddress;
import app.model.ServiceOrder;
import app.network3.ResponseHandler;
import com.pelnelio.scm.module.service.model.ValidateMailingAddressData;
import app.error.ErrorHandler;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import app.model.Result;
import usage.Meter;
import kotlin.text.StringsKt;

/**
 * Relies on ResponseHandler for handleResponse and getErrorMessage; every tag case has the same
 * call shape and differs only in the adapter.
 */
public final class MoveServiceParser extends ResponseHandler {

    /**
     * Chooses a parser by requestTag; a null tag throws NullPointerException from the string
     * switch. statusCode is checked directly only for the premise address tag; otherwise it is
     * passed on to handleResponse or handleError.
     */
    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {

        switch (requestTag) {
            case "GET_CUSTOMER_DETAIL":
            case "GET_CUSTOMER_DETAIL_BY_ACCOUNT":
                // handleResponse$default is Kotlin's form for calls that omit parameters: mask 8
                // marks the fourth argument, passed as null, to take its declared default. Both
                // customer-detail tags share one Applicant parser.
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new CustomerDetailFunction(this), null, 8, null);

            case "SEARCH_CUSTOMER":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new SearchCustomerFunction(this), null, 8, null);

            case "SERVICE_CREDIT_VERIFICATION":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new CreditAndVerificationFunction(this), null, 8, null);

            case "GET_LETTER_OF_CREDIT":
            case "GET_VERIFICATION_OF_SERVICE":
                // Both tags parse the same way, into a FileData built from documentUrl and
                // fileName.
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new CreditVerificationLetterFunction(this), null, 8, null);

            case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_NO_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_NO_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_NO_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_CREDIT":
            case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_NO_CRE":
                // The eight connect-check tags vary by the co-applicant, SSN and credit words in
                // their names, but all parse the same way.
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new ExperianConnectCheckFunction(this), null, 8, null);

            case "GET_PREMISE_IDS_BY_ADDRESS":
                // A 400 for this tag returns a fixed failure message before handleResponse runs,
                // so the body is never parsed. Status 400 with any body gives that Failure, while
                // 200 goes to the address parser.
                if (statusCode == 400) {
                    return new Result.Failure("We’re unable to locate the entered premise address. Please call Customer Solutions at 800-555-0100.");
                }
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new SearchPropertyAddressFunction(this), null, 8, null);

            case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT":
            case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new PremiseEligibilityFunction(this), null, 8, null);

            case "CHECK_ACCOUNT_ELIGIBILITY":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new AccountEligibilityFunction(this), null, 8, null);

            // Move-in and move-out account eligibility use separate adapters because their parsers
            // pass different codes to AppointmentSchedule.factory.build.
            case "CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new MoveOutAccountEligibilityFunction(this), null, 8, null);

            // START_SERVICE_EXECUTE and TRANSFER_SERVICE_EXECUTE both read accountNumber, while
            // CREATE_CUSTOMER_MOVE_IN reads customerNumber.
            case "START_SERVICE_EXECUTE":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new MoveInExecuteFunction(this), null, 8, null);

            case "CREATE_CUSTOMER_MOVE_IN":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new CreateCustomerFunction(this), null, 8, null);

            case "MOVE_OUT_SERVICE_EXECUTE":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new MoveOutExecuteFunction(this), null, 8, null);

            case "TRANSFER_SERVICE_EXECUTE":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new TransferExecuteFunction(this), null, 8, null);

            case "VALIDATE_ADDRESS":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new ValidateMailingAddressFunction(this), null, 8, null);

            case "GET_REQUEST_TRACKER_DATA":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new RequestTrackerFunction(this), null, 8, null);

            case "GET_METER":
                return ResponseHandler.handleResponse$default(this, apiResponse, statusCode, new MeterFunction(this), null, 8, null);

            default:
                // Any unlisted tag skips parsing and goes to handleError with the status and body,
                // even for a success status. Mask 4 lets the third argument, passed as null, take
                // its default.
                return ErrorHandler.DefaultImpls.handleError$default(this, statusCode, apiResponse, null, 4, null);
        }
    }

    /**
     * Builds an Applicant from a JSON object body. A body that is not a JSON object, or any
     * exception from Applicant parsing, yields Failure after the stack trace is printed.
     */
    private Result<Applicant> parseCustomerDetailData(String response) {
        try {
            Applicant mApplicant = Applicant.Companion.parse(new JSONObject(response));
            return (new Result.Success<>(mApplicant));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    // A malformed response yields whatever customers were parsed so far instead of a failure.
    private Result<ArrayList<CustomerRegistration>> parseSearchCustomerData(String response) {
        // Declared outside the try so the catch can still return it; a body such as {} that is not
        // an array gives Success with an empty list.
        ArrayList<CustomerRegistration> customers = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed on to parse.
                customers.add(CustomerRegistration.Companion.parse(jsonArray.optJSONObject(i)));
            }
            return (new Result.Success<>(customers));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Success<>(customers));
        }
    }

    /**
     * Hands the whole JSON object to Account.factory.fromJson. Any exception, including one from a
     * body that is not a JSON object, becomes Failure.
     */
    private Result<Account> parseCreditAndVerificationData(String response) {
        try {
            return (new Result.Success<>(Account.factory.fromJson(new JSONObject(response))));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<FileData> parseCreditVerificationLetterData(String response) {
        try {
            JSONObject jsonDataObj = new JSONObject(response);
            // optString does not throw on a missing key, so only a non-object body or an exception
            // from the FileData constructor leads to Failure.
            FileData fileData = new FileData(jsonDataObj.optString("documentUrl"), jsonDataObj.optString("fileName"));
            return (new Result.Success<>(fileData));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<ArrayList<ConnectCheckReport>> parseExperianConnectCheckData(String response) {
        try {
            JSONObject jsonDataObj = new JSONObject(response);
            JSONArray jsonArray = jsonDataObj.optJSONArray("creditProfile");
            // optJSONArray returns null when creditProfile is absent or is not an array.
            // Substituting an empty array makes that case Success with an empty list instead of
            // Failure.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            // Presized to the element count; the loop keeps array order, one report per element.
            ArrayList<ConnectCheckReport> data = new ArrayList<>(jsonArray.length());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                data.add(ConnectCheckReport.Companion.parse(jsonArray.optJSONObject(i)));
            }
            return new Result.Success<>(data);
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<ArrayList<ServiceAddress>> parseSearchPropertyAddressData(String response) {
        try {
            // Unlike the customer search parser, a body that is not a JSON array becomes Failure
            // here; a body of [] yields Success with an empty list.
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<ServiceAddress> object = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                object.add(ServiceAddress.Companion.parse(jsonArray.optJSONObject(i)));
            }
            return (new Result.Success<>(object));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<Boolean> parsePremiseEligibilityData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Case-insensitive match against y: a value of Y or y gives true, N gives false, and a
            // missing field also gives false.
            return (new Result.Success<>(StringsKt.equals(jsonObject.optString("premiseEligibility"), "y", true)));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * The code passed to build is the only difference from the move-out variant below.
     */
    private Result<AppointmentSchedule> parseAccountEligibilityData(String response) {
        try {
            JSONObject jsonDataObj = new JSONObject(response);
            return (new Result.Success<>(AppointmentSchedule.factory.build(jsonDataObj, "TC010")));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<AppointmentSchedule> parseMoveOutAccountEligibilityData(String response) {
        try {
            JSONObject jsonDataObj = new JSONObject(response);
            return (new Result.Success<>(AppointmentSchedule.factory.build(jsonDataObj, "OFF011")));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Only customerNumber is read; because optString does not fail on a missing key, only a
     * non-object body gives Failure.
     */
    private Result<String> parseCreateCustomerData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return (new Result.Success<>(jsonObject.optString("customerNumber")));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Same body as parseMoveInAccountNumber; it reads accountNumber and is reached through
     * parseTransferExecute for TRANSFER_SERVICE_EXECUTE.
     */
    private Result<String> parseTransferAccountNumber(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return (new Result.Success<>(jsonObject.optString("accountNumber")));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Reached through parseMoveInExecute for START_SERVICE_EXECUTE.
     */
    private Result<String> parseMoveInAccountNumber(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return (new Result.Success<>(jsonObject.optString("accountNumber")));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Does not read response, so every body that handleResponse passes here gives the same fixed
     * Success text.
     */
    private Result<String> parseMoveOutSuccess(String response) {
        try {
            return (new Result.Success<>("Move-Out success"));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Presized from the array length. Each element, or null if it is not an object, goes to
     * ValidateMailingAddressData.Companion.create in order, and a non-array body gives Failure.
     */
    private Result<ArrayList<ValidateMailingAddressData>> parseValidateMailingAddressData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<ValidateMailingAddressData> data = new ArrayList<>(jsonArray.length());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                data.add(ValidateMailingAddressData.Companion.create(jsonArray.optJSONObject(i)));
            }
            return (new Result.Success<>(data));
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    /**
     * Builds one ServiceOrder per array element, in order. A body that is not a JSON array, or an
     * exception from ServiceOrder parsing, gives Failure.
     */
    private Result<ArrayList<ServiceOrder>> parseRequestTrackerData(String response) {
        ArrayList<ServiceOrder> data;
        try {
            JSONArray jsonArray = new JSONArray(response);
            data = new ArrayList<>(jsonArray.length());
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                data.add(ServiceOrder.Companion.parse(jsonArray.optJSONObject(i)));
            }
            return new Result.Success<>(data);
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    private Result<ArrayList<Meter>> parseMeterData(String response) {
        ArrayList<Meter> meterData;
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Unlike the other list parsers, this one hands the whole array to
            // Meter.CREATOR.parseList, so that method decides how elements are handled.
            meterData = Meter.CREATOR.parseList(jsonArray);
            return new Result.Success(meterData);
        } catch (Exception e) {
            e.printStackTrace();
            return (new Result.Failure(getErrorMessage()));
        }
    }

    // Entry points used by the function reference classes to reach the private parsers.
    public static final Result parseTransferExecute(MoveServiceParser parser, String response) {
        // Each static takes the parser explicitly because the adapters call it with their stored
        // receiver; this one sends transfer bodies to parseTransferAccountNumber.
        return parser.parseTransferAccountNumber(response);
    }

    public static final Result parseValidateMailingAddress(MoveServiceParser parser, String response) {
        return parser.parseValidateMailingAddressData(response);
    }

    public static final Result parseMeter(MoveServiceParser parser, String response) {
        return parser.parseMeterData(response);
    }

    public static final Result parseAccountEligibility(MoveServiceParser parser, String response) {
        return parser.parseAccountEligibilityData(response);
    }

    public static final Result parseCreateCustomer(MoveServiceParser parser, String response) {
        return parser.parseCreateCustomerData(response);
    }

    public static final Result parseCreditAndVerification(MoveServiceParser parser, String response) {
        return parser.parseCreditAndVerificationData(response);
    }

    public static final Result parseCreditVerificationLetter(MoveServiceParser parser, String response) {
        return parser.parseCreditVerificationLetterData(response);
    }

    public static final Result parseCustomerDetail(MoveServiceParser parser, String response) {
        return parser.parseCustomerDetailData(response);
    }

    public static final Result parseExperianConnectCheck(MoveServiceParser parser, String response) {
        return parser.parseExperianConnectCheckData(response);
    }

    public static final Result parseMoveInExecute(MoveServiceParser parser, String response) {
        // Forwards to parseMoveInAccountNumber, so the result is the accountNumber string.
        return parser.parseMoveInAccountNumber(response);
    }

    public static final Result parseMoveOutAccountEligibility(MoveServiceParser parser, String response) {
        return parser.parseMoveOutAccountEligibilityData(response);
    }

    public static final Result parseMoveOutExecute(MoveServiceParser parser, String response) {
        // Ends in parseMoveOutSuccess, which ignores the response text.
        return parser.parseMoveOutSuccess(response);
    }

    public static final Result parsePremiseEligibility(MoveServiceParser parser, String response) {
        return parser.parsePremiseEligibilityData(response);
    }

    public static final Result parseRequestTracker(MoveServiceParser parser, String response) {
        return parser.parseRequestTrackerData(response);
    }

    public static final Result parseSearchCustomer(MoveServiceParser parser, String response) {
        return parser.parseSearchCustomerData(response);
    }

    public static final Result parseSearchPropertyAddress(MoveServiceParser parser, String response) {
        return parser.parseSearchPropertyAddressData(response);
    }
}

/*
 * Turns raw billing API response bodies into Result values, choosing a parse function by request
 * tag. parseResponse maps each known tag to a small Function1 object bound to this instance; that
 * object calls a public static accessor here, and the accessor calls the matching private parse
 * method. Each typed parse method reads the body with org.json, wraps the parsed model in
 * Result.Success and turns any exception into Result.Failure. Tags that match no case go through
 * parseDefaultResponse instead. The class declares no fields, so calls share no state of their
 * own.
 */
package app.billing.api;

import com.pelnelio.swg.R;

import app.billing.BillSummary;
import app.billing2.AccountBalance;
import app.billing2.AccountField;
import app.billing2.InstallmentPlanSummary;
import app.billing2.Bill;
import app.billing2.ContentResponse;
import app.billing2.CustomerProfile;
import app.billing2.EnrollmentInfo;
import app.billing2.FeeInfo;
import app.billing2.Invoice;
import app.billing2.PaymentLocation;
import app.billing2.PaymentResponse;
import app.billing2.ScheduledPayment;
import app.billing2.Transaction;
import app.form.FileData;
import app.model.Result;
import app.network3.ResponseHandler;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Other classes can reach the private parse methods only through their public static accessors,
 * which the Function1 classes call with the receiver they store. The name strings those classes
 * pass to their super constructor do not pick which method runs.
 */
public final class BillingResponseParser extends ResponseHandler {

    /**
     * Each matched call creates a fresh parser object bound to this and passes it, with the body,
     * status code and tag, to ResponseHandler.parseResponse.
     */
    @Override
    public Result<Object> parseResponse(String apiResponse, String requestTag, int statusCode) {
        // Pick the parser for the request tag; unknown tags go to the default handling.
        Function1 parser;
        // A switch on a String calls requestTag.hashCode(), so a null tag throws
        // NullPointerException here instead of reaching the default branch.
        switch (requestTag) {
            case "CURRENT_BILL_DETAIL":
                parser = new CurrentBillParser(this);
                break;
            // Both PDF tags share one parser, so both responses must be a JSON object that
            // ContentResponse can parse.
            case "GET_BILL_PDF_DATA":
            case "GET_INSERT_BILL_PDF_DATA":
                parser = new BillPdfParser(this);
                break;
            case "GET_INSTALLMENT_PLAN":
                parser = new InstallmentPlanParser(this);
                break;
            case "GET_CONVENIENCE_FEE":
                parser = new ConvenienceFeeParser(this);
                break;
            // Immediate and future tokenized payments both yield a PaymentResponse.
            case "POST_TOKENIZED_PAYMENT":
            case "POST_FUTURE_TOKENIZED_PAYMENT":
                parser = new PaymentResponseParser(this);
                break;
            case "GET_INSERT_BILLS":
                parser = new OtherBillsParser(this);
                break;
            case "GET_ACCOUNT_STATUS":
                parser = new AccountStatusParser(this);
                break;
            case "GET_PAYMENT_LOCATION":
                parser = new PaymentLocationsParser(this);
                break;
            case "SEND_LIRA_CARE_EMAIL":
                parser = new LiraCareEmailParser(this);
                break;
            case "ENROLL_INSTALLMENT_PLAN":
                parser = new InstallmentEnrollParser(this);
                break;
            // Tags match exactly and are case-sensitive, so a caller must send this exact
            // spelling; any other spelling takes the default branch.
            case "DASHBOARD_BILL_COMPARISION":
                parser = new DashboardComparisonParser(this);
                break;
            // Setting an extension takes the success-or-failure route, while
            // CHECK_PAYMENT_EXTENSION_ELIGIBILITY below parses an AccountBalance.
            case "SET_PAYMENT_EXTENSION":
                parser = new PaymentExtensionSetParser(this);
                break;
            case "GET_BILLING_HISTORY":
                parser = new BillingHistoryParser(this);
                break;
            case "FUTURE_PAYMENT_LIST":
                parser = new FuturePaymentsParser(this);
                break;
            case "GET_PAYMENT_HISTORY":
                parser = new PaymentHistoryParser(this);
                break;
            case "CONFIGURE_BILL_PROGRAMS_ELIGIBILITY":
                parser = new BillProgramResponseParser(this);
                break;
            case "CHECK_BILL_PROGRAMS_ELIGIBILITY":
                parser = new BillProgramFlagParser(this);
                break;
            case "CANCEL_FUTURE_PAYMENT":
                parser = new CancelPaymentParser(this);
                break;
            case "GET_CIS_ACCOUNT":
                parser = new CisAccountParser(this);
                break;
            // Both Excel exports return a FileData built from outputFileUrl and fileName.
            case "GET_BILL_HISTORY_EXCEL":
            case "GET_PAYMENT_HISTORY_EXCEL":
                parser = new HistoryExcelParser(this);
                break;
            case "CHECK_PAYMENT_EXTENSION_ELIGIBILITY":
                parser = new PaymentExtensionParser(this);
                break;
            case "CHECK_EPP_ELIGIBILITY":
                parser = new EppEligibilityParser(this);
                break;
            case "SEND_EPP_MAIL":
                parser = new EmailSendParser(this);
                break;
            case "UPDATE_EPP":
                parser = new UpdateEppParser(this);
                break;
            // All three energy-share tags are handled by the same success-or-failure parser.
            case "ADD_ENERGY_SHARE":
            case "EDIT_ENERGY_SHARE":
            case "REMOVE_ENERGY_SHARE":
                parser = new SuccessFailedParser(this);
                break;
            // GET_BILL_SUMMARY reuses the parser for CURRENT_BILL_DETAIL, so both tags produce
            // app.billing2.BillSummary.
            case "GET_BILL_SUMMARY":
                parser = new CurrentBillParser(this);
                break;
            default:
                // Returns at once, so the shared call after the switch is skipped for unmatched
                // tags.
                return parseDefaultResponse(statusCode, apiResponse, requestTag);
        }
        // The trailing 0 and null are passed unchanged for every matched tag.
        return ResponseHandler.parseResponse(this, apiResponse, statusCode, parser, requestTag, 0, null);
    }

    /** A tag with no parser of its own: a success envelope is a plain success. */
    private Result<Object> parseDefaultResponse(int statusCode, String apiResponse, String requestTag) {
        // The cast gives the method reference a Function1 target type; unlike the switch branches,
        // no named parser class is built here.
        return ResponseHandler.parseResponse(this, apiResponse, statusCode, (Function1<String, Result<Boolean>>) this::parseResponseWithSuccessFailed, requestTag, 0, null);
    }

    /**
     * Every catch block in this class that shows the generic text gets it from here. Changing it
     * changes the failure text for all tags except the CIS blank-identifier case and the
     * bill-program route.
     */
    public String getGenericErrorMessage() {
        return getContactSupportMessage();
    }

    /**
     * The body must be a JSON object. A JSON array, an empty, null or malformed body throws inside
     * the try and becomes a Failure after the stack trace is printed; the same pattern holds for
     * each object parser below.
     */
    private final Result<BillSummary> parseDashboardComparisonJson(String response) {
        try {
            return new Result.Success(BillSummary.Companion.parse(new JSONObject(response)));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * optString gives an empty string for a missing key and the text form of a non-string value.
     * For example, {} yields Success("") and {"eligibilityFlag":true} yields Success("true");
     * neither case is a Failure.
     */
    private final Result<String> parseBillProgramFlag(String response) {
        try {
            return new Result.Success(new JSONObject(response).optString("eligibilityFlag"));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * The catch takes Exception, so errors thrown while InstallmentPlanSummary parses the object
     * also become the generic Failure, not only JSON syntax errors.
     */
    private final Result<InstallmentPlanSummary> parseInstallmentPlanJson(String response) {
        try {
            return new Result.Success(InstallmentPlanSummary.Companion.parse(
                new JSONObject(response)
            ));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * There are two failure texts. A body that parses but whose getGpart value fails isNotBlank
     * gets the fixed validation message; any exception gets the generic message.
     */
    private final Result<CustomerProfile> parseCisAccountJson(String response) {
        try {
            CustomerProfile parse = CustomerProfile.parser.parse(
                new JSONObject(response)
            );
            return ViewUtilsKt.isNotBlank(parse.getGpart())
                ? new Result.Success(parse)
                : new Result.Failure("The information you entered cannot be validated. Please try again.");
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * Produces app.billing2.BillSummary, which is a different type from the
     * app.billing.BillSummary made by parseDashboardComparisonJson, so callers must cast to the
     * one their tag produces.
     */
    private final Result<app.billing2.BillSummary> parseCurrentBillJson(String response) {
        try {
            return new Result.Success(
                app.billing2.BillSummary.PARSER.parse(new JSONObject(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<FeeInfo> parseConvenienceFeesJson(String response) {
        try {
            return new Result.Success(FeeInfo.Companion.parse(new JSONObject(response)));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<PaymentResponse> parsePaymentResponseJson(String response) {
        try {
            return new Result.Success(
                PaymentResponse.PARSER.parse(new JSONObject(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * Feeds CHECK_PAYMENT_EXTENSION_ELIGIBILITY through parsePaymentExtensionEligibilityData, so
     * the eligibility result is an AccountBalance.
     */
    private final Result<AccountBalance> parseAccountBalanceJson(String response) {
        try {
            return new Result.Success(
                AccountBalance.PARSER.parse(new JSONObject(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<EnrollmentInfo> parseEppEligibilityJson(String response) {
        try {
            return new Result.Success(
                EnrollmentInfo.Companion.parse(new JSONObject(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    // The response body is not inspected; reaching this parser counts as success.
    private final Result<Boolean> parseResponseWithbillProgramm(String response) {
        try {
            return new Result.Success(Boolean.TRUE);
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(
                StringResources.Companion.getString(
                    R.string.ML_fail_bill_program
                )
            );
        }
    }

    /**
     * Missing keys become empty strings rather than a Failure. For example, {"fileName":"a.xlsx"}
     * yields FileData("", "a.xlsx"), with the URL first and the file name second.
     */
    private final Result<FileData> parseHistoryExcelJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String url = jsonObject.optString("outputFileUrl");
            return new Result.Success(new FileData(url, jsonObject.optString("fileName")));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<ContentResponse> parseBillPdfJson(String response) {
        try {
            return new Result.Success(
                ContentResponse.Companion.parse(new JSONObject(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * The body must be a top-level JSON array. An object body such as {"a":1} makes the JSONArray
     * constructor throw and gives the generic Failure; the same rule holds for each list parser
     * below.
     */
    private final Result<ArrayList<AccountField>> parseAccountStatusJson(String response) {
        try {
            return new Result.Success(
                AccountField.PARSER.parseList(new JSONArray(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<ArrayList<Invoice>> parseOtherBillsJson(String response) {
        try {
            return new Result.Success(
                Invoice.PARSER.parseList(new JSONArray(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    /**
     * Follows the same array rule, but builds the list with Bill.PARSER.parseAll rather than
     * parseList.
     */
    private final Result<ArrayList<Bill>> parseBillingHistoryJson(String response) {
        try {
            return new Result.Success(Bill.PARSER.parseAll(new JSONArray(response)));
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<ArrayList<Transaction>> parseFuturePaymentsJson(String response) {
        try {
            return new Result.Success(
                Transaction.PARSER.parseList(new JSONArray(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<ArrayList<ScheduledPayment>> parsePaymentHistoryJson(String response) {
        try {
            return new Result.Success(
                ScheduledPayment.PARSER.parseList(new JSONArray(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    private final Result<ArrayList<PaymentLocation>> parsePaymentLocationsJson(String response) {
        try {
            return new Result.Success(
                PaymentLocation.CREATOR.parseList(new JSONArray(response))
            );
        } catch(Exception e) {
            e.printStackTrace();
            return new Result.Failure(getGenericErrorMessage());
        }
    }

    // Static accessors used by the parser function classes to reach the private parse methods.
    public static final Result parsePaymentHistory(BillingResponseParser parser, String response) {
        return parser.parsePaymentHistoryJson(response);
    }

    public static final Result parsePaymentLocations(BillingResponseParser parser, String response) {
        return parser.parsePaymentLocationsJson(response);
    }

    public static final Result parsePaymentResponse(BillingResponseParser parser, String response) {
        return parser.parsePaymentResponseJson(response);
    }

    public static final Result parseBillProgramResponse(BillingResponseParser parser, String response) {
        return parser.parseResponseWithbillProgramm(response);
    }

    public static final Result parseAccountStatusResponse(BillingResponseParser parser, String response) {
        return parser.parseAccountStatusJson(response);
    }

    public static final Result parseBillPdfData(BillingResponseParser parser, String response) {
        return parser.parseBillPdfJson(response);
    }

    public static final Result parseBillProgramsEligibilityFlag(BillingResponseParser parser, String response) {
        return parser.parseBillProgramFlag(response);
    }

    public static final Result parseBillingHistory(BillingResponseParser parser, String response) {
        return parser.parseBillingHistoryJson(response);
    }

    public static final Result parseCisAccountResponse(BillingResponseParser parser, String response) {
        return parser.parseCisAccountJson(response);
    }

    public static final Result parseConvenienceFees(BillingResponseParser parser, String response) {
        return parser.parseConvenienceFeesJson(response);
    }

    public static final Result parseCurrentBillDetail(BillingResponseParser parser, String response) {
        return parser.parseCurrentBillJson(response);
    }

    public static final Result parseDashboardBillComparison(BillingResponseParser parser, String response) {
        return parser.parseDashboardComparisonJson(response);
    }

    public static final Result parseEppEligibilityResponse(BillingResponseParser parser, String response) {
        return parser.parseEppEligibilityJson(response);
    }

    public static final Result parseFuturePayments(BillingResponseParser parser, String response) {
        return parser.parseFuturePaymentsJson(response);
    }

    public static final Result parseHistoryPaymentExcel(BillingResponseParser parser, String response) {
        return parser.parseHistoryExcelJson(response);
    }

    public static final Result parseInstallmentPlanData(BillingResponseParser parser, String response) {
        return parser.parseInstallmentPlanJson(response);
    }

    public static final Result parseOtherBillsData(BillingResponseParser parser, String response) {
        return parser.parseOtherBillsJson(response);
    }

    /**
     * Despite the eligibility name, this parses the body as an AccountBalance.
     */
    public static final Result parsePaymentExtensionEligibilityData(BillingResponseParser parser, String response) {
        return parser.parseAccountBalanceJson(response);
    }
}

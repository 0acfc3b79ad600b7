/*
 * Sends the app's move-in, move-out and transfer requests: eligibility checks, customer lookup and
 * creation, order execution, credit checks and notification mails, each as a single GET or POST
 * through BaseRepository's defaulted helpers. Each request method checks its @NotNull parameters
 * with Intrinsics, then builds a fresh query map, inlines values into the URL, or posts the
 * caller's map as the body, and returns void. A request tag travels with every URL; only the
 * credit check derives its tag instead of taking one. createService overrides BaseRepository and
 * returns a MoveServiceParser created once, on first access, through the lazy field. A few calls
 * read shared state: the current account from StringResources and the current date from DateUtils.
 */
package app.moveservice;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Map;

import app.address.Account;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ApiCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

import app.util.StringResources;
import app.util.DateUtils;
import app.util.ViewUtilsKt;

import app.network3.ResponseHandler;
import app.base.BaseRepository;
import kotlin.text.StringsKt;

/**
 * Holds no request state: every call builds its own map, so calls do not affect each other here,
 * and the only field is the lazily built parser.
 */
public final class SsaApiClient extends BaseRepository {
    /**
     * Kotlin's lazy in its default mode runs the initializer once, under a lock, on the first
     * getValue call, so every later access gets that same MoveServiceParser.
     */
    private final Lazy lazyRepository = LazyKt.lazy(RepositoryInitializer.INSTANCE);

    public SsaApiClient(@NotNull final ApiCallback callback) {
        super(callback);
        // The check runs after super(callback), so a null callback is passed to BaseRepository's
        // constructor before this line throws.
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    /**
     * Shared POST path used only by runExperianCreditCheck; it takes the tag first but passes the
     * URL first, the order every postWithDefaults call in this class uses.
     */
    private final void startRequest(String requestTag, final String url, final HashMap<String, Object> params) {
        // In Kotlin's default-argument form the mask 1016 is 8+16+32+64+128+256+512, bits 3 to 9,
        // so only URL, tag and params are used; the seven values after them are placeholders
        // replaced by BaseRepository's own defaults. Every POST in this class uses this mask.
        BaseRepository.postWithDefaults$default(this, url, requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * GET with four query keys; it shares the move-in eligibility endpoint with
     * checkTransferServiceEligibility, so only the Action value differs between the two requests.
     */
    public final void checkStartServiceEligibility(@NotNull final String requestTag, @NotNull final String premiseId, @NotNull final String accountId, @NotNull final String coApplicantId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(coApplicantId, "coApplicantId");
        final Map queryParams = new HashMap();
        queryParams.put("Action", "ST");
        queryParams.put("PremiseId", premiseId);
        queryParams.put("CoApplicantId", coApplicantId);
        queryParams.put("AccountId", accountId);
        // Mask 248 is 8+16+32+64+128, bits 3 to 7, so URL, tag and the query map are used and the
        // five trailing arguments take their defaults; every GET here that sends a query map uses
        // this mask.
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/CheckAccountEligibility", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * Goes to the move-out endpoint and sends no CoApplicantId key, unlike the start and transfer
     * checks.
     */
    public final void checkStopServiceEligibility(@NotNull final String requestTag, @NotNull final String premiseId, @NotNull final String accountId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        final Map queryParams = new HashMap();
        queryParams.put("Action", "SP");
        queryParams.put("PremiseId", premiseId);
        queryParams.put("AccountId", accountId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/moveout/CheckAccountEligibility", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * Same request as checkStartServiceEligibility apart from the Action value.
     */
    public final void checkTransferServiceEligibility(@NotNull final String requestTag, @NotNull final String premiseId, @NotNull final String accountId, @NotNull final String coApplicantId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(coApplicantId, "coApplicantId");
        final Map queryParams = new HashMap();
        queryParams.put("Action", "TS");
        queryParams.put("PremiseId", premiseId);
        queryParams.put("CoApplicantId", coApplicantId);
        queryParams.put("AccountId", accountId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/CheckAccountEligibility", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * The caller's map is posted unchanged; nothing is added or checked here, so the caller
     * decides every key in the body.
     */
    public final void createCustomer(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/CreateCustomer", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Returns the same lazily built parser on every call; the cast in getLazyRepository needs
     * MoveServiceParser to be a ResponseHandler.
     */
    @Override
    @NotNull
    public ResponseHandler createService() {
        return getLazyRepository();
    }

    /**
     * Like createCustomer, the move-in, move-out and transfer executes post the caller's map as
     * is, each to its own endpoint.
     */
    public final void executeMoveIn(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/Execute", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void executeMoveOut(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/moveout/Execute", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Transfer execution has its own endpoint, while the transfer eligibility check reuses the
     * move-in one.
     */
    public final void executeTransfer(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/Transfer/Execute", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void getAccountByNumber(@NotNull final String requestTag, @NotNull final String userid, @NotNull final String accountnumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userid, "userid");
        Intrinsics.checkNotNullParameter(accountnumber, "accountnumber");
        // The placeholders are replaced verbatim and case-sensitively (ignoreCase false), account
        // first, then user. For account 123 and user u7 the query becomes
        // AccountNumber=123&UserId=u7. Mask 252 also sets bit 2, so the query map takes its
        // default and the null passed for it is not used.
        BaseRepository.getWithDefaults$default(this, StringsKt.replace(StringsKt.replace("https://ssa-api.example/utility-account/v1/api/1/Accounts/?AccountNumber={accountNumber}&UserId={userId}", "{accountNumber}", accountnumber, false), "{userId}", userid, false), requestTag, null, false, false, 0, null, false, 252, null);
    }

    public final void getCustomerDetails(@NotNull final String requestTag, @NotNull final String customerNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        final Map queryParams = new HashMap();
        // Without a given customer number, the current account's one is used
        String customerNumber2 = customerNumber;
        // Taken when ViewUtilsKt.isNotBlank returns false for the argument.
        if (!ViewUtilsKt.isNotBlank(customerNumber)) {
            Account account = StringResources.Companion.getCurrentAccount();
            if(account == null)
              customerNumber2 =  "";
            else
              customerNumber2 = account.getCustomerNumber();
            // Covers a current account whose customer number is null, so the map never holds null.
            // With no account, or no number, an empty CustomerNumber is sent and the request still
            // goes out.
            if (customerNumber2 == null) {
                customerNumber2 = "";
            }
        }
        queryParams.put("CustomerNumber", customerNumber2);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/GetCustomerDetailsByCustomerNumber", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * Calls the same customer-details endpoint as getCustomerDetails but keys the query by
     * AccountNumber, with no fallback to the current account.
     */
    public final void getCustomerDetailsByAccount(@NotNull final String requestTag, @NotNull final String accountNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        final Map queryParams = new HashMap();
        queryParams.put("AccountNumber", accountNumber);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/GetCustomerDetailsByCustomerNumber", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    public final void getLetterOfCredit(@NotNull final String requestTag, @NotNull final String userid, @NotNull final String accountnumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userid, "userid");
        Intrinsics.checkNotNullParameter(accountnumber, "accountnumber");
        // Values are concatenated into the URL as given, and mask 252 leaves the query map at its
        // default. For account 123 and user u7 the URL ends in ?AccountNumber=123&UserId=u7.
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/GetLetterOfCredit?AccountNumber=" + accountnumber + "&UserId=" + userid, requestTag, null, false, false, 0, null, false, 252, null);
    }

    /**
     * The lazy value is typed as Object, so this cast is checked at runtime on each call.
     */
    private final ResponseHandler getLazyRepository() {
        return (ResponseHandler) this.lazyRepository.getValue();
    }

    /**
     * Keyed by PremiseNumber rather than the PremiseId the eligibility lookups send.
     */
    public final void getMeter(@NotNull final String requestTag, @NotNull final String premiseNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseNumber, "premiseNumber");
        final Map queryParams = new HashMap();
        queryParams.put("PremiseNumber", premiseNumber);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-account/v1/api/1/Accounts/GetMeter", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * The four premise eligibility lookups differ only in endpoint (move-in, move-out, transfer
     * move-in, transfer move-out); each sends the single PremiseId key.
     */
    public final void getMoveInPremiseEligibility(@NotNull final String requestTag, @NotNull final String premiseId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        final Map queryParams = new HashMap();
        queryParams.put("PremiseId", premiseId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/GetPrimiseEligibilityById", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    public final void getMoveOutPremiseEligibility(@NotNull final String requestTag, @NotNull final String premiseId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        final Map queryParams = new HashMap();
        queryParams.put("PremiseId", premiseId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/moveout/GetPrimiseEligibilityById", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * The whole address goes as one ServiceAddress string; nothing here splits or checks it.
     */
    public final void getPremiseIdsByAddress(@NotNull final String requestTag, @NotNull final String address) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(address, "address");
        final Map queryParams = new HashMap();
        queryParams.put("ServiceAddress", address);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/GetPremiseIdsByAddress", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * Unlike the other lookups this is a POST, and its body is built here from shared state
     * instead of caller arguments.
     */
    public final void getServiceOrders(@NotNull final String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        final Map queryParams = new HashMap();
        Account account = StringResources.Companion.getCurrentAccount();
        // An empty account number is sent when there is no current account or it has no service
        // account number, so the request is never skipped.
        String accountNumber = account == null ? "" : account.getServiceAccountNumber();
        queryParams.put("accountNumber", accountNumber != null ? accountNumber : "");
        DateUtils dateUtils = DateUtils.INSTANCE;
        // The start is the current UTC date as eight digits in yyyyMMdd. The end comes from
        // DateUtils.getDateFromNow(1, -1), formatted with the same pattern, so both fields share
        // one format.
        queryParams.put("startDate", dateUtils.getCurrentUtcDate("yyyyMMdd"));
        queryParams.put("endDate", dateUtils.formatWithPattern(dateUtils.getDateFromNow(1, -1), "yyyyMMdd"));
        // The order types go as one JSON array under orderType, so this map mixes String and
        // JSONArray values; only the two codes below are requested.
        JSONArray orderTypes = new JSONArray();
        orderTypes.put("MVIN");
        orderTypes.put("MVOT");
        queryParams.put("orderType", orderTypes);
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/Service/GetServiceOrder", requestTag, queryParams, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void getTransferMoveInPremiseEligibility(@NotNull final String requestTag, @NotNull final String premiseId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        final Map queryParams = new HashMap();
        queryParams.put("PremiseId", premiseId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/TransferMoveIn/GetPrimiseEligibilityById", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    public final void getTransferMoveOutPremiseEligibility(@NotNull final String requestTag, @NotNull final String premiseId) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        final Map queryParams = new HashMap();
        queryParams.put("PremiseId", premiseId);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/TransferMoveOut/GetPrimiseEligibilityById", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    public final void getVerificationOfService(@NotNull final String requestTag, @NotNull final String userid, @NotNull final String accountnumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(userid, "userid");
        Intrinsics.checkNotNullParameter(accountnumber, "accountnumber");
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/GetVerificationOfService?AccountNumber=" + accountnumber + "&UserId=" + userid, requestTag, null, false, false, 0, null, false, 252, null);
    }

    /**
     * Takes no request tag: the tag is derived from the criteria string, which must match one of
     * eight exact, case-sensitive constants.
     */
    public final void runExperianCreditCheck(@NotNull final HashMap<String, Object> params, @NotNull final String currentUserSelectionCriteria) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(currentUserSelectionCriteria, "currentUserSelectionCriteria");
        // The eight cases cover every mix of co-applicant or not, SSN or not, and credit or not. A
        // credit case picks a ConnectCheckPlus endpoint and a no-credit case the plain
        // ConnectCheck one; SSN picks WithSSN over NoSSN, and a co-applicant adds the
        // andCoApplicant suffix.
        switch(currentUserSelectionCriteria) {
            case "CO_APP_SSN_CREDIT":
                // Each tag is a fixed prefix followed by the criteria name, so a reply can be
                // traced back to the criteria that chose it.
                startRequest("CONNECT_CHECK_EXPERIAN_CO_APP_SSN_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckPlusWithSSNandCoApplicant", params);
                return;

            case "CO_APP_SSN_NO_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_CO_APP_SSN_NO_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckWithSSNandCoApplicant", params);
                return;

            case "NO_CO_APP_SSN_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckPlusWithSSN", params);
                return;
            case "CO_APP_NO_SSN_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckPlusNoSSNandCoApplicant", params);
                return;
            case "NO_CO_APP_NO_SSN_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckPlusNoSSN", params);
                return;
            case "CO_APP_NO_SSN_NO_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_NO_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckNoSSNandCoApplicant", params);
                return;
            case "NO_CO_APP_NO_SSN_NO_CREDIT":
                // This tag ends in _NO_CRE instead of repeating the full criteria name, so code
                // matching it must use this exact string.
                startRequest("CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_NO_CRE", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckNoSSN", params);
                return;
            case "NO_CO_APP_SSN_NO_CREDIT":
                startRequest("CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_NO_CREDIT", "https://ssa-api.example/utility-experian/v1/api/1/Service/ConnectCheckWithSSN", params);
                return;
            default:
                // Unknown criteria send no request
        }
    }

    /**
     * First and last name may be null and are not checked; a null name is sent as the four-letter
     * text null, so both keys are always present.
     */
    public final void searchCustomer(@NotNull final String requestTag, final String firstName, final String lastName, @NotNull final String taxIdNumber, @NotNull final String organizationName) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(taxIdNumber, "taxIdNumber");
        Intrinsics.checkNotNullParameter(organizationName, "organizationName");
        final Map queryParams = new HashMap();
        queryParams.put("FirstName", firstName == null ? "null" : firstName);
        queryParams.put("LastName", lastName != null ? lastName : "null");
        queryParams.put("IDNumber", taxIdNumber);
        queryParams.put("OrganizationName", organizationName);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-cis/v1/api/1/movein/SerachCustomer", requestTag, queryParams, false, false, 0, null, false, 248, null);
    }

    /**
     * Each mail method posts the caller's map unchanged to its own endpoint under the given tag;
     * completion and failure variants share this shape.
     */
    public final void sendStopServiceCompleteMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/SendStopServiceCompleteMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void sendStartServiceCompleteMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/SendStartServiceCompleteMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * The failure-mail posts differ from the completion ones only in endpoint, so the request tag
     * the caller passes is what tells these calls apart.
     */
    public final void sendStartServiceWebFailMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/StartServiceWebFailMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void sendStopServiceWebFailMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/StopServiceWebFailMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    public final void sendTransferServiceCompleteMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/SendTransferServiceCompleteMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Last of the mail posts; it pairs with sendTransferServiceCompleteMail and follows the same
     * rule that the caller supplies the body.
     */
    public final void sendTransferServiceWebFailMail(@NotNull final String requestTag, @NotNull final HashMap<String, Object> params) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(params, "params");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-service/v1/api/1/TransferServiceWebFailMail", requestTag, params, null, null, false, false, 0, null, false, 1016, null);
    }
}

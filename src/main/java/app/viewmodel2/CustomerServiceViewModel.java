/*
 * Acts as an Android view model that turns screen actions into tagged repository calls and turns
 * each tagged reply into a value on one LiveData. Each request method null-checks its arguments,
 * then calls one of six lazily built repositories, each constructed with this view model, and
 * passes a fixed tag string. onResponse matches replies by that same tag: a success is written to
 * the LiveData for its tag, and a failure is posted to the base class's mutable error state unless
 * it comes from a mail notification call. Several request methods share a tag, so their replies
 * land in the same LiveData. The only other state linking a request to its reply is the account
 * and customer number that requestServiceAddress keeps for choosing one address from the reply.
 */
package app.viewmodel2;

import app.account.AddressRange;

import app.account4.AccountApi;

import app.address.Account;

import app.billing.api.BillingApiClient;

import app.billing2.AccountField;

import app.billing2.CustomerProfile;

import app.form.FileData;

import app.form.TicketCategory;

import app.model.AppointmentSchedule;

import app.model.Applicant;

import app.model.ConnectCheckReport;


import app.model.CustomerRegistration;

import app.model.ServiceAddress;

import app.model.ServiceOrder;

import app.moveservice.SsaApiClient;

import app.network3.ApiError;

import app.service.SsaAccountApi;

import app.userapi.UserApiClient;

import app.util.ViewUtilsKt;

import app.viewmodel.BaseViewModel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;

import com.pelnelio.scm.module.common.model.SCMCountry;

import com.pelnelio.scm.module.common.model.SCMState;

import com.pelnelio.scm.module.service.model.ValidateMailingAddressData;

import data.parser.AddressRepository;

import events.EventBus;

import form.Address;

import java.util.ArrayList;

import java.util.HashMap;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.model.Result;

import usage.Meter;

/**
 * Holds one MutableLiveData per kind of reply and hands each out as read-only LiveData through a
 * getter that returns the same object, so observers see every later setValue. onResponse uses
 * setValue, which LiveData allows only on the main thread, so replies must be delivered on that
 * thread.
 */
public final class CustomerServiceViewModel extends BaseViewModel {
    /**
     * Each repository field is a Kotlin lazy that is built on the first call of its private
     * getter. kotlin.LazyKt.lazy with a single initializer uses synchronized initialization, so
     * the instance is created once even if two threads ask at the same moment.
     */
    private final Lazy<SsaApiClient> customerRepository;
    /**
     * Written only by requestServiceAddress and read by the GET_SERVICE_ADDRESS branch of
     * onResponse. The constructor starts it as an empty string.
     */
    private String accountNumber;
    /**
     * Paired with accountNumber when a service-address reply is filtered: this value must match
     * exactly, while the account number is compared ignoring case.
     */
    private String customerNumber;
    private final Lazy<AddressRepository> addressRepository;
    private final Lazy<BillingApiClient> accountStatusRepository;
    private final Lazy<SsaAccountApi> accountRepository;
    private final Lazy<AccountApi> userRepository;
    private final Lazy<UserApiClient> locationRepository;
    /**
     * Filled by GET_METER replies only when the value is an ArrayList. getPremiseInfoLiveData and
     * getServiceResults both return this same object.
     */
    private final MutableLiveData<ArrayList<Meter>> meters = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<SCMCountry>> countries = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<SCMState>> states = new MutableLiveData<>();
    private final MutableLiveData<String> accountValidationMessage = new MutableLiveData<>();
    /**
     * Set together with accountValidationMessage from a single VALIDATE_USER_ACCOUNT reply. The
     * message receives the address's account number, not a text message.
     */
    private final MutableLiveData<Address> validatedUser = new MutableLiveData<>();
    /**
     * Filled from GET_PREMISE_IDS_BY_ADDRESS replies with a direct cast and no type check.
     */
    private final MutableLiveData<ArrayList<ServiceAddress>> premiseIds = new MutableLiveData<>();
    /**
     * Holds app.model.Account, which is a different type from the app.address.Account held by
     * serviceAddress. It is filled by SERVICE_CREDIT_VERIFICATION replies to
     * requestCreditVerification.
     */
    private final MutableLiveData<app.model.Account> creditVerification = new MutableLiveData<>();
    private final MutableLiveData<Boolean> usernameAvailable = new MutableLiveData<>();
    private final MutableLiveData<FileData> letterOfCredit = new MutableLiveData<>();
    /**
     * Receives replies to validateMailingAddress, which are tagged VALIDATE_ADDRESS_NEW. The
     * validatedAddresses field below takes the separate VALIDATE_ADDRESS tag instead.
     */
    private final MutableLiveData<ArrayList<AddressRange>> addressValidationResults = new MutableLiveData<>();
    private final MutableLiveData<String> startServiceResult = new MutableLiveData<>();
    private final MutableLiveData<String> transferServiceResult = new MutableLiveData<>();
    private final MutableLiveData<String> moveOutServiceResult = new MutableLiveData<>();
    private final MutableLiveData<FileData> verificationOfService = new MutableLiveData<>();
    /**
     * requestPremiseEligibilityMoveIn and checkPremiseEligibilityMoveIn both send
     * GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN, so a reply to either call overwrites this value, and
     * an observer cannot tell which call produced it. The move-out field below is paired the same
     * way.
     */
    private final MutableLiveData<Boolean> premiseEligibilityMoveIn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> premiseEligibilityMoveOut = new MutableLiveData<>();
    private final MutableLiveData<String> createCustomerResult = new MutableLiveData<>();
    /**
     * Shared by checkAccountEligibility and requestAccountEligibility. Both send
     * CHECK_ACCOUNT_ELIGIBILITY, though they call different repository methods, so the most recent
     * reply wins.
     */
    private final MutableLiveData<AppointmentSchedule> accountEligibility = new MutableLiveData<>();
    private final MutableLiveData<AppointmentSchedule> accountEligibilityMoveOut = new MutableLiveData<>();
    private final MutableLiveData<Applicant> customerDetail = new MutableLiveData<>();
    private final MutableLiveData<Applicant> customerDetailByAccount = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<CustomerRegistration>> customerSearchResults = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ValidateMailingAddressData>> validatedAddresses = new MutableLiveData<>();
    /**
     * Eight CONNECT_CHECK_* tags in onResponse all write here without a type check, so the last
     * credit-check reply replaces any earlier one, whichever variant produced it.
     */
    private final MutableLiveData<ArrayList<ConnectCheckReport>> creditCheckResults = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ServiceOrder>> requestTrackerData = new MutableLiveData<>();
    private final MutableLiveData<Account> serviceAddress = new MutableLiveData<>();
    private final MutableLiveData<CustomerProfile> cisAccount = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<AccountField>> accountStatuses = new MutableLiveData<>();
    private final MutableLiveData<String> registrationMessageSource = new MutableLiveData<>();
    /**
     * Refers to the same object as registrationMessageSource, typed as LiveData so that callers
     * can observe it but not set it.
     */
    private final LiveData<String> registrationMessage = registrationMessageSource;

    /**
     * Sets both numbers to empty strings and wires up the six lazy repositories. No repository is
     * built here; only the initializer that builds it on first use is stored.
     */
    public CustomerServiceViewModel() {
        this.customerNumber = "";
        this.accountNumber = "";
        // Each local initializer class is a zero-arity Kotlin Lambda (hence super(0)) that
        // implements Function0, which is the shape kotlin.LazyKt.lazy takes. Its invoke runs at
        // most once, on the first getValue.
        final class UserRepositoryInitializer extends Lambda<AccountApi> implements Function0<AccountApi> {
            UserRepositoryInitializer() {
                super(0);
            }

            @Override
            public final AccountApi invoke() {
                // CustomerServiceViewModel.this is the enclosing view model, so the new repository
                // holds a reference back to this instance.
                return new AccountApi(CustomerServiceViewModel.this);
            }
        }
        this.userRepository = kotlin.LazyKt.lazy(new UserRepositoryInitializer());
        final class AddressRepositoryInitializer extends Lambda<AddressRepository> implements Function0<AddressRepository> {
            AddressRepositoryInitializer() {
                super(0);
            }

            @Override
            public final AddressRepository invoke() {
                return new AddressRepository(CustomerServiceViewModel.this);
            }
        }
        this.addressRepository = kotlin.LazyKt.lazy(new AddressRepositoryInitializer());
        final class CustomerRepositoryInitializer extends Lambda<SsaApiClient> implements Function0<SsaApiClient> {
            CustomerRepositoryInitializer() {
                super(0);
            }

            @Override
            public final SsaApiClient invoke() {
                return new SsaApiClient(CustomerServiceViewModel.this);
            }
        }
        this.customerRepository = kotlin.LazyKt.lazy(new CustomerRepositoryInitializer());
        final class LocationRepositoryInitializer extends Lambda<UserApiClient> implements Function0<UserApiClient> {
            LocationRepositoryInitializer() {
                super(0);
            }

            @Override
            public final UserApiClient invoke() {
                return new UserApiClient(CustomerServiceViewModel.this);
            }
        }
        this.locationRepository = kotlin.LazyKt.lazy(new LocationRepositoryInitializer());
        final class AccountRepositoryInitializer extends Lambda<SsaAccountApi> implements Function0<SsaAccountApi> {
            AccountRepositoryInitializer() {
                super(0);
            }

            @Override
            public final SsaAccountApi invoke() {
                return new SsaAccountApi(CustomerServiceViewModel.this);
            }
        }
        this.accountRepository = kotlin.LazyKt.lazy(new AccountRepositoryInitializer());
        final class AccountStatusRepositoryInitializer extends Lambda<BillingApiClient> implements Function0<BillingApiClient> {
            AccountStatusRepositoryInitializer() {
                super(0);
            }

            @Override
            public final BillingApiClient invoke() {
                return new BillingApiClient(CustomerServiceViewModel.this);
            }
        }
        this.accountStatusRepository = kotlin.LazyKt.lazy(new AccountStatusRepositoryInitializer());
    }

    /**
     * The first call builds the BillingApiClient; every later call returns that same instance.
     */
    private final BillingApiClient getAccountStatusRepository() {
        return this.accountStatusRepository.getValue();
    }

    private final UserApiClient getLocationRepository() {
        return this.locationRepository.getValue();
    }

    /**
     * Kotlin default-argument bridge: bit 1 of mask marks customerNumber as omitted, and the
     * bridge replaces it with an empty string. For example, mask 1 calls
     * requestCustomerDetail(""), while mask 0 passes the given value through.
     */
    public static /* synthetic */ void requestCustomerDetail$default(CustomerServiceViewModel viewModel, String customerNumber, int mask, Object marker) {
        if ((mask & 1) != 0) {
            customerNumber = "";
        }
        viewModel.requestCustomerDetail(customerNumber);
    }

    private final AccountApi getUserRepository() {
        return this.userRepository.getValue();
    }

    private final AddressRepository getAddressRepository() {
        return this.addressRepository.getValue();
    }

    private final SsaAccountApi getAccountRepository() {
        return this.accountRepository.getValue();
    }

    private final SsaApiClient getCustomerRepository() {
        return this.customerRepository.getValue();
    }

    /**
     * Kotlin default-argument bridge for logUserBehaviour. Mask bits 16, 32, 64, 128, 256 and 512
     * replace customAttr, mainAttr, ticketNotes, premiseId, utilityAccountNumber and logFlag with
     * null, null, "", "", "" and false. The first four arguments are always passed as given.
     * Example: mask 80 (16 + 64) sends customAttr as null and ticketNotes as "", and keeps the
     * rest.
     */
    public static /* synthetic */ void logUserBehaviour$default(CustomerServiceViewModel viewModel, String accountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap customAttr, HashMap mainAttr, String ticketNotes, String premiseId, String utilityAccountNumber, boolean logFlag, int mask, Object marker) {
        viewModel.logUserBehaviour(accountNumber, moduleName, screenName, userBehaviour, (mask & 16) != 0 ? null : customAttr, (mask & 32) != 0 ? null : mainAttr, (mask & 64) != 0 ? "" : ticketNotes, (mask & 128) != 0 ? "" : premiseId, (mask & 256) != 0 ? "" : utilityAccountNumber, (mask & 512) != 0 ? false : logFlag);
    }

    public final LiveData<ArrayList<AccountField>> getAccountStatuses() {
        return this.accountStatuses;
    }

    public final void requestMailStopFailure(HashMap<String, Object> params) {
        // Kotlin's parameter check throws at once for a null argument, before any repository is
        // created or called.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // onResponse has no success case for MAIL_STOP_SERVICE_FAIL, so nothing is published on
        // success. Failures of this tag are dropped unless the failure code is 106.
        getCustomerRepository().sendStopServiceWebFailMail("MAIL_STOP_SERVICE_FAIL", params);
    }

    public final void requestAccountStatus(String accountNumber, String bpNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        // Goes through the billing client. onResponse publishes the GET_ACCOUNT_STATUS reply to
        // accountStatuses only when the reply is a List.
        getAccountStatusRepository().getAccountStatus("GET_ACCOUNT_STATUS", accountNumber, bpNumber);
    }

    public final void requestMailTransferSuccess(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Like the other mail calls, a success changes no LiveData, and a failure reaches the
        // error state only with code 106.
        getCustomerRepository().sendTransferServiceCompleteMail("MAIL_TRANSFER_SERVICE_SUCCESS", params);
    }

    public final void requestMailTransferFailure(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        getCustomerRepository().sendTransferServiceWebFailMail("MAIL_TRANSFER_SERVICE_FAIL", params);
    }

    public final void requestCisAccount(String accountNumber, String bpNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        // Sends the same arguments and uses the same client as requestAccountStatus, but with the
        // GET_CIS_ACCOUNT tag. The reply reaches cisAccount only if it is a CustomerProfile.
        getAccountStatusRepository().getCisAccount("GET_CIS_ACCOUNT", accountNumber, bpNumber);
    }

    public final void syncUserAccountDetails(String userId, String accountNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userId, "userId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // onResponse has no case for SYNC_USER_ACCOUNT_DETAILS, so a success changes no LiveData
        // here, while a failure still reaches the error state. The last argument is fixed to
        // false.
        getAccountRepository().syncAccountDetails("SYNC_USER_ACCOUNT_DETAILS", userId, accountNumber, false);
    }

    public final void validateMailingAddress(ValidateMailingAddressData mailingAddressData, String selectedLine) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mailingAddressData, "mailingAddressData");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectedLine, "selectedLine");
        // Unpacks the mailing address into separate arguments and converts its address type string
        // with parseIntOrDefault, using 0 as the fallback. The reply lands in
        // addressValidationResults, which is also returned by getVerifiedAddressLiveData, and not
        // in validatedAddresses.
        getAddressRepository().validateAddress("VALIDATE_ADDRESS_NEW", ViewUtilsKt.parseIntOrDefault(mailingAddressData.getAddressType(), 0), mailingAddressData.getHouseNumber(), mailingAddressData.getPoBox(), mailingAddressData.getApartmentNumber(), mailingAddressData.getStreet(), mailingAddressData.getCity(), mailingAddressData.getRegion(), mailingAddressData.getCountry(), mailingAddressData.getPostalCode(), "");
    }

    public final void searchCustomerByParams(HashMap<String, Object> params, String currentUserSelectionCriteria) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentUserSelectionCriteria, "currentUserSelectionCriteria");
        // Unlike the other requests, this call passes no tag of its own. The selection criteria
        // string goes straight to the repository's credit-check call along with the map.
        getCustomerRepository().runExperianCreditCheck(params, currentUserSelectionCriteria);
    }

    /**
     * mainAddressObject is the only reference argument without a null check, and it is passed on
     * as is.
     */
    public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int serviceType, String idNumber, String orgName, JSONObject mainAddressObject, boolean validateOnlyAccount, boolean isOnlyAccountNumberSearch) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contractAccountNumber, "contractAccountNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(firstName, "firstName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastName, "lastName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(idNumber, "idNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orgName, "orgName");
        // On success, onResponse fills validatedUser and accountValidationMessage, but only if the
        // reply is an Address.
        getAccountRepository().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, serviceType, idNumber, orgName, mainAddressObject, validateOnlyAccount, isOnlyAccountNumberSearch);
    }

    public final LiveData<String> getCreateCustomerResult() {
        return this.createCustomerResult;
    }

    public final void requestCustomerDetail(String customerNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        // The GET_CUSTOMER_DETAIL reply is cast to Applicant without the instanceof test that the
        // by-account variant uses before it publishes.
        getCustomerRepository().getCustomerDetails("GET_CUSTOMER_DETAIL", customerNumber);
    }

    public final LiveData<Applicant> getCustomerDetail() {
        return this.customerDetail;
    }

    public final LiveData<Applicant> getCustomerDetailByAccount() {
        return this.customerDetailByAccount;
    }

    public final void requestCustomerDetailByAccount(String accountNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // Its reply goes to customerDetailByAccount, which is separate from customerDetail, so
        // both lookups can be observed side by side.
        getCustomerRepository().getCustomerDetailsByAccount("GET_CUSTOMER_DETAIL_BY_ACCOUNT", accountNumber);
    }

    /**
     * Stores both numbers before sending, because the GET_SERVICE_ADDRESS branch of onResponse
     * reads them to choose among the returned addresses. A later call overwrites them, so the
     * filter applied to a reply uses whichever numbers were stored last.
     */
    public final void requestServiceAddress(String accountNumber, String customerNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        this.accountNumber = accountNumber;
        this.customerNumber = customerNumber;
        getAccountRepository().getServiceAddress("GET_SERVICE_ADDRESS", accountNumber, customerNumber, false);
    }

    public final LiveData<ArrayList<ConnectCheckReport>> getCreditCheckResults() {
        return this.creditCheckResults;
    }

    public final LiveData<FileData> getLetterOfCredit() {
        return this.letterOfCredit;
    }

    public final void requestLetterOfCredit(String userid, String accountNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userid, "userid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // The reply reaches letterOfCredit only if it is a FileData.
        getCustomerRepository().getLetterOfCredit("GET_LETTER_OF_CREDIT", userid, accountNumber);
    }

    public final void requestMeter(String premiseNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseNumber, "premiseNumber");
        // Feeds meters, which also backs getPremiseInfoLiveData and getServiceResults.
        getCustomerRepository().getMeter("GET_METER", premiseNumber);
    }

    public final LiveData<ArrayList<Meter>> getMeters() {
        return this.meters;
    }

    public final LiveData<Boolean> getPremiseEligibilityMoveIn() {
        return this.premiseEligibilityMoveIn;
    }

    public final void requestPremiseEligibilityMoveIn(String premiseId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // Shares its tag and its target LiveData with checkPremiseEligibilityMoveIn, although it
        // calls a different repository method.
        getCustomerRepository().getMoveInPremiseEligibility("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN", premiseId);
    }

    public final void requestPremiseEligibilityMoveOut(String premiseId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // Shares its tag with checkPremiseEligibilityMoveOut, so replies to both calls overwrite
        // premiseEligibilityMoveOut.
        getCustomerRepository().getMoveOutPremiseEligibility("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT", premiseId);
    }

    public final void checkPremiseEligibilityMoveIn(String premiseId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // Uses the transfer variant of the repository call but the same move-in tag, so its reply
        // appears on getPremiseEligibilityMoveIn.
        getCustomerRepository().getTransferMoveInPremiseEligibility("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN", premiseId);
    }

    public final void checkPremiseEligibilityMoveOut(String premiseId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // Uses the transfer variant of the move-out check; its reply appears on
        // getPremiseEligibilityMoveOut and getEligibilityLiveData.
        getCustomerRepository().getTransferMoveOutPremiseEligibility("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT", premiseId);
    }

    // The names StopServiceFragment and StartServiceFragment use for the members above.
    public final LiveData<ArrayList<AddressRange>> getVerifiedAddressLiveData() { return getAddressValidationResults(); }
    public final LiveData<String> getMoveOutLiveData() { return getMoveOutServiceResult(); }
    public final LiveData<ArrayList<SCMCountry>> getCountriesLiveData() { return getCountries(); }
    public final LiveData<ArrayList<SCMState>> getStatesLiveData() { return getStates(); }
    public final LiveData<Address> getAccountLiveData() { return getValidatedUser(); }
    public final LiveData<ArrayList<ValidateMailingAddressData>> getMailingAddressLiveData() { return getValidatedAddresses(); }
    /**
     * Only the move-out eligibility is given this name; the move-in value has no alias in this
     * group.
     */
    public final LiveData<Boolean> getEligibilityLiveData() { return getPremiseEligibilityMoveOut(); }
    /**
     * Returns the move-out schedule, which fetchSchedule below requests.
     */
    public final LiveData<AppointmentSchedule> getScheduleLiveData() { return getAccountEligibilityMoveOut(); }
    public final LiveData<ArrayList<Meter>> getPremiseInfoLiveData() { return getMeters(); }
    /**
     * Returns the same meters object as getPremiseInfoLiveData, so both names observe one stream.
     */
    public final LiveData<ArrayList<Meter>> getServiceResults() { return getMeters(); }
    /**
     * Returns the base class's getState(), while the failure path of onResponse posts through
     * getMutableState().
     */
    public final LiveData<ApiError> getErrorLiveData() { return getState(); }
    /**
     * Maps to checkAccountEligibilityMoveOut, whose CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT reply shows
     * up on getScheduleLiveData.
     */
    public final void fetchSchedule(String premiseId, String accountId) { checkAccountEligibilityMoveOut(premiseId, accountId); }
    public final void fetchPremiseInfo(String premiseNumber) { requestMeter(premiseNumber); }
    public final void checkEligibility(String premiseId) { requestPremiseEligibilityMoveOut(premiseId); }
    public final void fetchCountries() { requestUserCountries(); }
    public final void fetchStates() { requestUserStates(); }
    /**
     * Copies the map into a new HashMap, a shallow copy, because the request methods take HashMap;
     * the caller's own map object is not handed on.
     */
    public final void sendFailureEmail(java.util.Map<String, ?> params) { requestMailStopFailure(new HashMap<>(params)); }
    public final void sendConfirmationEmail(java.util.Map<String, ?> params) { requestMailStopSuccess(new HashMap<>(params)); }
    /**
     * Its MOVE_OUT_SERVICE_EXECUTE reply appears on getMoveOutLiveData as a String.
     */
    public final void executeMoveOut(java.util.Map<String, ?> params) { requestMoveOutService(new HashMap<>(params)); }
    public final void startService(java.util.Map<String, ?> params) { requestStartService(new HashMap<>(params)); }
    /**
     * Sends the countries request again; states are requested through refresh instead.
     */
    public final void reload() { requestUserCountries(); }
    public final void refresh() { requestUserStates(); }
    /** The signed-in customer's details (an empty number asks for the session's own). */
    public final void loadCoApplicantData() { requestCustomerDetail(""); }

    public final LiveData<Boolean> getPremiseEligibilityMoveOut() {
        return this.premiseEligibilityMoveOut;
    }

    public final LiveData<ArrayList<ServiceAddress>> getPremiseIds() {
        return this.premiseIds;
    }

    public final LiveData<ArrayList<ServiceOrder>> getRequestTrackerData() {
        return this.requestTrackerData;
    }

    /**
     * Only taxIdNumber and organizationName are checked, so firstName and lastName may be null
     * when they are passed to the repository.
     */
    public final void searchCustomer(String firstName, String lastName, String taxIdNumber, String organizationName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taxIdNumber, "taxIdNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(organizationName, "organizationName");
        getCustomerRepository().searchCustomer("SEARCH_CUSTOMER", firstName, lastName, taxIdNumber, organizationName);
    }

    /**
     * Dispatches one repository reply by its tag. A success with a null tag, a success whose tag
     * has no case (such as the mail and sync tags), or a Result that is neither Success nor
     * Failure changes nothing.
     */
    @Override
    public void onResponse(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (tag != null) {
                switch (tag) {
                    // Branches that test instanceof leave their LiveData unchanged when the value
                    // has another type; branches without the test cast the value directly.
                    case "VALIDATE_ADDRESS_NEW": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.addressValidationResults.setValue((ArrayList) success.h());
                        }
                        return;
                    }
                    case "GET_PREMISE_IDS_BY_ADDRESS":
                        this.premiseIds.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "SERVICE_CREDIT_VERIFICATION":
                        this.creditVerification.setValue((app.model.Account) ((Result.Success) result).h());
                        return;
                    case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN":
                        this.premiseEligibilityMoveIn.setValue((Boolean) ((Result.Success) result).h());
                        return;
                    case "CHECK_ACCOUNT_ELIGIBILITY":
                        this.accountEligibility.setValue((AppointmentSchedule) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_NO_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "MOVE_OUT_SERVICE_EXECUTE":
                        this.moveOutServiceResult.setValue((String) ((Result.Success) result).h());
                        return;
                    case "GET_ACCOUNT_STATUS": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.accountStatuses.setValue((ArrayList) success.h());
                        }
                        return;
                    }
                    case "CREATE_CUSTOMER_MOVE_IN":
                        this.createCustomerResult.setValue((String) ((Result.Success) result).h());
                        return;
                    case "GET_USER_STATES": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.states.setValue((ArrayList) success.h());
                        }
                        return;
                    }
                    // Publishes at most one address even when the reply holds several.
                    case "GET_SERVICE_ADDRESS": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            // Prefer the address that belongs to the requested account and customer
                            if (ViewUtilsKt.isNotBlank(this.customerNumber) && ViewUtilsKt.isNotBlank(this.accountNumber)) {
                                // Example: with accountNumber "ab12" and customerNumber "C7", a
                                // reply of [("AB99","C7"), ("AB12","C7")] keeps only the second
                                // entry, because the account comparison ignores case and the
                                // customer comparison is exact.
                                ArrayList arrayList = new ArrayList();
                                for (Object obj : (List) success.h()) {
                                    Account account = (Account) obj;
                                    // The customer number is compared with String.equals, called
                                    // on the entry's value.
                                    if (kotlin.text.StringsKt.equals(account.getServiceAccountNumber(), this.accountNumber, true) && account.getCustomerNumber().equals(this.customerNumber)) {
                                        arrayList.add(obj);
                                    }
                                }
                                if (!arrayList.isEmpty()) {
                                    // When several entries match, the first matching one in reply
                                    // order is published.
                                    this.serviceAddress.setValue((Account) arrayList.get(0));
                                    return;
                                } else {
                                    // When nothing matches, the method falls back to the first
                                    // entry of the full reply rather than publishing nothing.
                                    this.serviceAddress.setValue((Account) ((List) success.h()).get(0));
                                    return;
                                }
                            }
                            // This path is reached when either stored number does not pass
                            // ViewUtilsKt.isNotBlank; no filtering is done and the first entry is
                            // published.
                            this.serviceAddress.setValue((Account) ((List) success.h()).get(0));
                            return;
                        }
                        return;
                    }
                    case "SEARCH_CUSTOMER":
                        this.customerSearchResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_CIS_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof CustomerProfile) {
                            this.cisAccount.setValue((CustomerProfile) success.h());
                        }
                        return;
                    }
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_NO_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "TRANSFER_SERVICE_EXECUTE":
                        this.transferServiceResult.setValue((String) ((Result.Success) result).h());
                        return;
                    case "VALIDATE_ADDRESS":
                        this.validatedAddresses.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_METER": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof ArrayList) {
                            this.meters.setValue((ArrayList) success.h());
                        }
                        return;
                    }
                    case "GET_CUSTOMER_DETAIL_BY_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof Applicant) {
                            this.customerDetailByAccount.setValue((Applicant) success.h());
                        }
                        return;
                    }
                    case "GET_REQUEST_TRACKER_DATA":
                        this.requestTrackerData.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_NO_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "START_SERVICE_EXECUTE":
                        this.startServiceResult.setValue((String) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_CUSTOMER_DETAIL":
                        this.customerDetail.setValue((Applicant) ((Result.Success) result).h());
                        return;
                    case "GET_USER_COUNTRIES": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.countries.setValue((ArrayList) success.h());
                        }
                        return;
                    }
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_CREDIT":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "VALIDATE_USER_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof Address) {
                            Address address = (Address) success.h();
                            this.validatedUser.setValue(address);
                            // Both values come from one reply, so an observer of either value sees
                            // the same validation result.
                            this.accountValidationMessage.setValue(address.getAccountNumber());
                        }
                        return;
                    }
                    case "GET_LETTER_OF_CREDIT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof FileData) {
                            this.letterOfCredit.setValue((FileData) success.h());
                        }
                        return;
                    }
                    case "CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT":
                        this.accountEligibilityMoveOut.setValue((AppointmentSchedule) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_NO_CRE":
                        this.creditCheckResults.setValue((ArrayList) ((Result.Success) result).h());
                        return;
                    case "REGISTER_USER_ACCOUNT":
                        // The reply value is not read; any success with this tag posts this fixed
                        // text.
                        this.registrationMessageSource.setValue("Your account is successfully registered, please check you mail for verification");
                        return;
                    case "GET_VERIFICATION_OF_SERVICE": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof FileData) {
                            this.verificationOfService.setValue((FileData) success.h());
                        }
                        return;
                    }
                    case "USERNAME_AVAILABLE_TAG":
                        this.usernameAvailable.setValue((Boolean) ((Result.Success) result).h());
                        return;
                    case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT":
                        this.premiseEligibilityMoveOut.setValue((Boolean) ((Result.Success) result).h());
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        // Code 106 sends event 14 on EventBus and then still falls through to post the ApiError.
        // For other codes, the six mail tags return without posting. Example:
        // MAIL_START_SERVICE_FAIL with code 106 sends the event and posts an error, while the same
        // tag with any other code produces neither.
        if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            if (failure.a() == 106) {
                EventBus.Companion.send(14);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_STOP_SERVICE_FAIL") || kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_STOP_SERVICE_SUCCESS") || kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_START_SERVICE_FAIL") || kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_START_SERVICE_SUCCESS") || kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_TRANSFER_SERVICE_SUCCESS") || kotlin.jvm.internal.Intrinsics.areEqual(tag, "MAIL_TRANSFER_SERVICE_FAIL")) {
                // Failures of the mail notification calls are not reported
                return;
            }
            // The ApiError carries the tag along with failure.h(), a() and b() in that order, so
            // an observer can tell which request failed by the tag.
            getMutableState().setValue(new ApiError(tag, failure.h(), failure.a(), failure.b()));
        }
    }

    public final LiveData<ArrayList<CustomerRegistration>> getCustomerSearchResults() {
        return this.customerSearchResults;
    }

    public final void requestCreditVerification(String userid, String accountNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userid, "userid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // Uses the SERVICE_CREDIT_VERIFICATION tag, so the reply reaches creditVerification as an
        // app.model.Account.
        getCustomerRepository().getAccountByNumber("SERVICE_CREDIT_VERIFICATION", userid, accountNumber);
    }

    public final LiveData<Account> getServiceAddress() {
        return this.serviceAddress;
    }

    public final void requestRequestTrackerData() {
        // Takes no input; each reply replaces requestTrackerData as a whole.
        getCustomerRepository().getServiceOrders("GET_REQUEST_TRACKER_DATA");
    }

    public final LiveData<String> getStartServiceResult() {
        return this.startServiceResult;
    }

    public final LiveData<String> getMoveOutServiceResult() {
        return this.moveOutServiceResult;
    }

    public final void checkAccountEligibility(String premiseId, String accountId, String coApplicantId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountId, "accountId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coApplicantId, "coApplicantId");
        // Calls the start-service eligibility check but writes its reply to the accountEligibility
        // field it shares with requestAccountEligibility.
        getCustomerRepository().checkStartServiceEligibility("CHECK_ACCOUNT_ELIGIBILITY", premiseId, accountId, coApplicantId);
    }

    public final LiveData<String> getTransferServiceResult() {
        return this.transferServiceResult;
    }

    public final void checkAccountEligibilityMoveOut(String premiseId, String accountId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountId, "accountId");
        // Tagged CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT, which keeps its reply apart from the start
        // and transfer checks.
        getCustomerRepository().checkStopServiceEligibility("CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT", premiseId, accountId);
    }

    public final void requestUserCountries() {
        // The reply reaches countries only when it is a List.
        getLocationRepository().fetchUserCountries("GET_USER_COUNTRIES");
    }

    public final void requestAccountEligibility(String premiseId, String accountId, String coApplicantId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountId, "accountId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(coApplicantId, "coApplicantId");
        // Calls the transfer-service check under the same CHECK_ACCOUNT_ELIGIBILITY tag as
        // checkAccountEligibility, so the two calls cannot be told apart by the observer.
        getCustomerRepository().checkTransferServiceEligibility("CHECK_ACCOUNT_ELIGIBILITY", premiseId, accountId, coApplicantId);
    }

    public final LiveData<ArrayList<SCMCountry>> getCountries() {
        return this.countries;
    }

    public final void checkUsernameAvailable(String userName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userName, "userName");
        // The third argument is fixed to Boolean.FALSE; the Boolean reply is cast straight into
        // usernameAvailable.
        getUserRepository().checkUsernameAvailable("USERNAME_AVAILABLE_TAG", userName, Boolean.FALSE);
    }

    public final void requestUserStates() {
        // Passes the location repository explicitly to the static helper together with the
        // GET_USER_STATES tag; the reply reaches states only when it is a List.
        UserApiClient.fetchUserStatesWithDefaults(getLocationRepository(), "GET_USER_STATES", null, 2, null);
    }

    /**
     * Reorders its arguments for submitTicketBehaviour: utilityAccountNumber moves to second place
     * and screenName to ninth, so any change to either signature must keep this mapping aligned.
     * customAttr and mainAttr may be null.
     */
    public final void logUserBehaviour(String accountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> customAttr, HashMap<String, Object> mainAttr, String ticketNotes, String premiseId, String utilityAccountNumber, boolean logFlag) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenName, "screenName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        getLocationRepository().submitTicketBehaviour(accountNumber, utilityAccountNumber, moduleName, userBehaviour, customAttr, mainAttr, ticketNotes, premiseId, screenName, logFlag);
    }

    public final LiveData<ArrayList<SCMState>> getStates() {
        return this.states;
    }

    public final LiveData<ArrayList<ValidateMailingAddressData>> getValidatedAddresses() {
        return this.validatedAddresses;
    }

    public final void requestCreateCustomerMoveIn(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // The CREATE_CUSTOMER_MOVE_IN reply is published to createCustomerResult as a String.
        getCustomerRepository().createCustomer("CREATE_CUSTOMER_MOVE_IN", params);
    }

    public final LiveData<Address> getValidatedUser() {
        return this.validatedUser;
    }

    public final void requestStartService(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Tagged START_SERVICE_EXECUTE; its String reply goes to startServiceResult.
        getCustomerRepository().executeMoveIn("START_SERVICE_EXECUTE", params);
    }

    public final void requestVerificationOfService(String userid, String accountNumber) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userid, "userid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // The reply reaches verificationOfService only if it is a FileData, the same test the
        // letter of credit uses.
        getCustomerRepository().getVerificationOfService("GET_VERIFICATION_OF_SERVICE", userid, accountNumber);
    }

    public final void requestMoveOutService(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Tagged MOVE_OUT_SERVICE_EXECUTE; its String reply goes to moveOutServiceResult.
        getCustomerRepository().executeMoveOut("MOVE_OUT_SERVICE_EXECUTE", params);
    }

    public final LiveData<FileData> getVerificationOfService() {
        return this.verificationOfService;
    }

    public final void requestTransferService(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Tagged TRANSFER_SERVICE_EXECUTE; its String reply goes to transferServiceResult.
        getCustomerRepository().executeTransfer("TRANSFER_SERVICE_EXECUTE", params);
    }

    public final LiveData<ArrayList<AddressRange>> getAddressValidationResults() {
        return this.addressValidationResults;
    }

    public final LiveData<CustomerProfile> getCisAccount() {
        return this.cisAccount;
    }

    public final LiveData<Boolean> getUsernameAvailable() {
        return this.usernameAvailable;
    }

    public final LiveData<AppointmentSchedule> getAccountEligibilityMoveOut() {
        return this.accountEligibilityMoveOut;
    }

    public final void registerUserAccount(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainAttrs, "mainAttrs");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customAttrs, "customAttrs");
        // A success posts a fixed confirmation text to registrationMessage, whatever the reply
        // contains. The last argument is fixed to false.
        getAccountRepository().createUser("REGISTER_USER_ACCOUNT", mainAttrs, customAttrs, false);
    }

    public final LiveData<AppointmentSchedule> getAccountEligibility() {
        return this.accountEligibility;
    }

    public final void requestMailStartSuccess(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // A success changes no LiveData; a failure reaches the error state only with code 106.
        getCustomerRepository().sendStartServiceCompleteMail("MAIL_START_SERVICE_SUCCESS", params);
    }

    public final LiveData<String> getRegistrationMessage() {
        return this.registrationMessage;
    }

    public final void requestMailStartFailure(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Like the other mail calls, its failures are dropped by onResponse unless the code is
        // 106.
        getCustomerRepository().sendStartServiceWebFailMail("MAIL_START_SERVICE_FAIL", params);
    }

    public final LiveData<app.model.Account> getCreditVerification() {
        return this.creditVerification;
    }

    public final void requestMailStopSuccess(HashMap<String, Object> params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
        // Also called through sendConfirmationEmail, which first copies the caller's map into a
        // HashMap.
        getCustomerRepository().sendStopServiceCompleteMail("MAIL_STOP_SERVICE_SUCCESS", params);
    }
}

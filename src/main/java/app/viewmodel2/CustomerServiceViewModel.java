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

import app.model.CreditVerification;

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

import androidx.lifecycle.t_2;

import bi.Lazy;

import com.pelnelio.scm.module.common.model.SCMCountry;

import com.pelnelio.scm.module.common.model.SCMState;

import com.pelnelio.scm.module.service.model.ValidateMailingAddressData;

import data.parser.AddressRepository;

import events.EventBus;

import form.Address;

import java.util.ArrayList;

import java.util.HashMap;

import java.util.List;

import mi.Function0;

import ni.Lambda;

import org.json.JSONObject;

import response.Result;

import usage.Meter;

/**
 * View model for customer service flows. Each request method hands a fixed tag string to one of
 * six API clients. handleResponse maps a successful response back to the holder for that tag, and
 * the getters expose those holders typed as LiveData. Tags are matched exactly, so a tag renamed
 * in a request method must also be renamed in the matching case.
 */
public final class CustomerServiceViewModel extends BaseViewModel {
    private final Lazy<SsaApiClient> customerRepository;
    private String accountNumber;
    private String customerNumber;
    private final Lazy<AddressRepository> addressRepository;
    private final Lazy<BillingApiClient> accountStatusRepository;
    private final Lazy<SsaAccountApi> accountRepository;
    private final Lazy<AccountApi> userRepository;
    private final Lazy<UserApiClient> locationRepository;
    private final t_2<ArrayList<Meter>> meters = new t_2<>();
    private final t_2<ArrayList<SCMCountry>> countries = new t_2<>();
    private final t_2<ArrayList<SCMState>> states = new t_2<>();
    private final t_2<String> accountValidationMessage = new t_2<>();
    private final t_2<Address> validatedUser = new t_2<>();
    private final t_2<ArrayList<ServiceAddress>> premiseIds = new t_2<>();
    private final t_2<CreditVerification> creditVerification = new t_2<>();
    private final t_2<Boolean> usernameAvailable = new t_2<>();
    private final t_2<FileData> letterOfCredit = new t_2<>();
    private final t_2<ArrayList<AddressRange>> addressValidationResults = new t_2<>();
    private final t_2<String> startServiceResult = new t_2<>();
    private final t_2<String> transferServiceResult = new t_2<>();
    private final t_2<String> moveOutServiceResult = new t_2<>();
    private final t_2<FileData> verificationOfService = new t_2<>();
    private final t_2<Boolean> premiseEligibilityMoveIn = new t_2<>();
    private final t_2<Boolean> premiseEligibilityMoveOut = new t_2<>();
    private final t_2<String> createCustomerResult = new t_2<>();
    private final t_2<AppointmentSchedule> accountEligibility = new t_2<>();
    private final t_2<AppointmentSchedule> accountEligibilityMoveOut = new t_2<>();
    private final t_2<Applicant> customerDetail = new t_2<>();
    private final t_2<Applicant> customerDetailByAccount = new t_2<>();
    private final t_2<ArrayList<CustomerRegistration>> customerSearchResults = new t_2<>();
    private final t_2<ArrayList<ValidateMailingAddressData>> validatedAddresses = new t_2<>();
    private final t_2<ArrayList<ConnectCheckReport>> creditCheckResults = new t_2<>();
    private final t_2<ArrayList<ServiceOrder>> requestTrackerData = new t_2<>();
    private final t_2<Account> serviceAddress = new t_2<>();
    private final t_2<CustomerProfile> cisAccount = new t_2<>();
    private final t_2<ArrayList<AccountField>> accountStatuses = new t_2<>();
    private final t_2<String> registrationMessageSource = new t_2<>();
    /**
     * This is the same object as registrationMessageSource, typed as LiveData. Callers of the
     * getter see only that type.
     */
    private final LiveData<String> registrationMessage = registrationMessageSource;

    public CustomerServiceViewModel() {
        // Both start as empty strings rather than null. The GET_SERVICE_ADDRESS branch can then
        // read them even when requestServiceAddress has never run.
        this.customerNumber = "";
        this.accountNumber = "";
        // Each client is wrapped with an initializer instead of being built here. The initializer
        // passes this view model to the client's constructor. The private getters below unwrap it
        // through getValue() and cast it to the client type.
        final class UserRepositoryInitializer extends Lambda implements Function0<AccountApi> {
            UserRepositoryInitializer() {
                super(0);
            }

            @Override
            public final AccountApi b() {
                return new AccountApi(CustomerServiceViewModel.this);
            }
        }
        this.userRepository = bi.g_2.a(new UserRepositoryInitializer());
        final class AddressRepositoryInitializer extends Lambda implements Function0<AddressRepository> {
            AddressRepositoryInitializer() {
                super(0);
            }

            @Override
            public final AddressRepository b() {
                return new AddressRepository(CustomerServiceViewModel.this);
            }
        }
        this.addressRepository = bi.g_2.a(new AddressRepositoryInitializer());
        final class CustomerRepositoryInitializer extends Lambda implements Function0<SsaApiClient> {
            CustomerRepositoryInitializer() {
                super(0);
            }

            @Override
            public final SsaApiClient b() {
                return new SsaApiClient(CustomerServiceViewModel.this);
            }
        }
        this.customerRepository = bi.g_2.a(new CustomerRepositoryInitializer());
        final class LocationRepositoryInitializer extends Lambda implements Function0<UserApiClient> {
            LocationRepositoryInitializer() {
                super(0);
            }

            @Override
            public final UserApiClient b() {
                return new UserApiClient(CustomerServiceViewModel.this);
            }
        }
        this.locationRepository = bi.g_2.a(new LocationRepositoryInitializer());
        final class AccountRepositoryInitializer extends Lambda implements Function0<SsaAccountApi> {
            AccountRepositoryInitializer() {
                super(0);
            }

            @Override
            public final SsaAccountApi b() {
                return new SsaAccountApi(CustomerServiceViewModel.this);
            }
        }
        this.accountRepository = bi.g_2.a(new AccountRepositoryInitializer());
        final class AccountStatusRepositoryInitializer extends Lambda implements Function0<BillingApiClient> {
            AccountStatusRepositoryInitializer() {
                super(0);
            }

            @Override
            public final BillingApiClient b() {
                return new BillingApiClient(CustomerServiceViewModel.this);
            }
        }
        this.accountStatusRepository = bi.g_2.a(new AccountStatusRepositoryInitializer());
    }

    private final BillingApiClient getAccountStatusRepository() {
        return (BillingApiClient) this.accountStatusRepository.getValue();
    }

    private final UserApiClient getLocationRepository() {
        return (UserApiClient) this.locationRepository.getValue();
    }

    /**
     * Only bit 1 of mask is examined, and marker is not read. With mask 1 the request goes out
     * with an empty customerNumber. With mask 0 the given number is sent.
     */
    public static /* synthetic */ void requestCustomerDetail$default(CustomerServiceViewModel viewModel, String customerNumber, int mask, Object marker) {
        if ((mask & 1) != 0) {
            customerNumber = "";
        }
        viewModel.requestCustomerDetail(customerNumber);
    }

    private final AccountApi getUserRepository() {
        return (AccountApi) this.userRepository.getValue();
    }

    private final AddressRepository getAddressRepository() {
        return (AddressRepository) this.addressRepository.getValue();
    }

    private final SsaAccountApi getAccountRepository() {
        return (SsaAccountApi) this.accountRepository.getValue();
    }

    private final SsaApiClient getCustomerRepository() {
        return (SsaApiClient) this.customerRepository.getValue();
    }

    /**
     * Only mask bits 16 to 512 are examined. They replace the last six arguments in order: 16
     * makes customAttr null, 32 mainAttr null, 64 ticketNotes "", 128 premiseId "", 256
     * utilityAccountNumber "", and 512 logFlag false. The first four arguments always pass
     * through. With mask 48, for example, both maps become null and the rest are kept.
     */
    public static /* synthetic */ void logUserBehaviour$default(CustomerServiceViewModel viewModel, String accountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap customAttr, HashMap mainAttr, String ticketNotes, String premiseId, String utilityAccountNumber, boolean logFlag, int mask, Object marker) {
        viewModel.logUserBehaviour(accountNumber, moduleName, screenName, userBehaviour, (mask & 16) != 0 ? null : customAttr, (mask & 32) != 0 ? null : mainAttr, (mask & 64) != 0 ? "" : ticketNotes, (mask & 128) != 0 ? "" : premiseId, (mask & 256) != 0 ? "" : utilityAccountNumber, (mask & 512) != 0 ? false : logFlag);
    }

    public final LiveData<ArrayList<AccountField>> getAccountStatuses() {
        return this.accountStatuses;
    }

    /**
     * Success responses for the MAIL_* tags fall to the default case. Their failures are dropped
     * unless the code is 106. These calls therefore report nothing back through this view model's
     * holders.
     */
    public final void requestMailStopFailure(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().S("MAIL_STOP_SERVICE_FAIL", params);
    }

    /**
     * GET_ACCOUNT_STATUS posts only when the payload is a List. Any other payload leaves
     * accountStatuses unchanged.
     */
    public final void requestAccountStatus(String accountNumber, String bpNumber) {
        ni.Intrinsics.f(accountNumber, "accountNumber");
        ni.Intrinsics.f(bpNumber, "bpNumber");
        getAccountStatusRepository().B("GET_ACCOUNT_STATUS", accountNumber, bpNumber);
    }

    public final void requestMailTransferSuccess(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().T("MAIL_TRANSFER_SERVICE_SUCCESS", params);
    }

    public final void requestMailTransferFailure(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().U("MAIL_TRANSFER_SERVICE_FAIL", params);
    }

    /**
     * GET_CIS_ACCOUNT posts only a CustomerProfile payload. Null or another type leaves cisAccount
     * unchanged.
     */
    public final void requestCisAccount(String accountNumber, String bpNumber) {
        ni.Intrinsics.f(accountNumber, "accountNumber");
        ni.Intrinsics.f(bpNumber, "bpNumber");
        getAccountStatusRepository().G("GET_CIS_ACCOUNT", accountNumber, bpNumber);
    }

    /**
     * SYNC_USER_ACCOUNT_DETAILS has no case in handleResponse, so a success posts nothing. A
     * failure still reaches the shared error state.
     */
    public final void syncUserAccountDetails(String userId, String accountNumber) {
        ni.Intrinsics.f(userId, "userId");
        ni.Intrinsics.f(accountNumber, "accountNumber");
        getAccountRepository().C("SYNC_USER_ACCOUNT_DETAILS", userId, accountNumber, false);
    }

    public final void validateMailingAddress(ValidateMailingAddressData mailingAddressData, String selectedLine) {
        ni.Intrinsics.f(mailingAddressData, "mailingAddressData");
        ni.Intrinsics.f(selectedLine, "selectedLine");
        getAddressRepository().F("VALIDATE_ADDRESS_NEW", ViewUtilsKt.J(mailingAddressData.b(), 0, 1, null), mailingAddressData.i(), mailingAddressData.j(), mailingAddressData.c(), mailingAddressData.p(), mailingAddressData.d(), mailingAddressData.n(), mailingAddressData.e(), mailingAddressData.k(), "");
    }

    public final void searchCustomerByParams(HashMap<String, Object> params, String currentUserSelectionCriteria) {
        ni.Intrinsics.f(params, "params");
        ni.Intrinsics.f(currentUserSelectionCriteria, "currentUserSelectionCriteria");
        getCustomerRepository().B(params, currentUserSelectionCriteria);
    }

    public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int serviceType, String idNumber, String orgName, JSONObject mainAddressObject, boolean validateOnlyAccount, boolean isOnlyAccountNumberSearch) {
        ni.Intrinsics.f(contractAccountNumber, "contractAccountNumber");
        ni.Intrinsics.f(dateOfBirth, "dateOfBirth");
        ni.Intrinsics.f(firstName, "firstName");
        ni.Intrinsics.f(lastName, "lastName");
        ni.Intrinsics.f(idNumber, "idNumber");
        ni.Intrinsics.f(orgName, "orgName");
        getAccountRepository().D("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, serviceType, idNumber, orgName, mainAddressObject, validateOnlyAccount, isOnlyAccountNumberSearch);
    }

    public final LiveData<String> getCreateCustomerResult() {
        return this.createCustomerResult;
    }

    public final void requestCustomerDetail(String customerNumber) {
        ni.Intrinsics.f(customerNumber, "customerNumber");
        getCustomerRepository().C("GET_CUSTOMER_DETAIL", customerNumber);
    }

    public final LiveData<Applicant> getCustomerDetail() {
        return this.customerDetail;
    }

    public final LiveData<Applicant> getCustomerDetailByAccount() {
        return this.customerDetailByAccount;
    }

    /**
     * The response is posted only when its payload is an Applicant. GET_CUSTOMER_DETAIL, by
     * contrast, casts without a check.
     */
    public final void requestCustomerDetailByAccount(String accountNumber) {
        ni.Intrinsics.f(accountNumber, "accountNumber");
        getCustomerRepository().D("GET_CUSTOMER_DETAIL_BY_ACCOUNT", accountNumber);
    }

    public final void requestServiceAddress(String accountNumber, String customerNumber) {
        ni.Intrinsics.f(accountNumber, "accountNumber");
        ni.Intrinsics.f(customerNumber, "customerNumber");
        // These are stored before the request is issued. The GET_SERVICE_ADDRESS branch of
        // handleResponse reads them to choose among the returned addresses.
        this.accountNumber = accountNumber;
        this.customerNumber = customerNumber;
        SsaAccountApi.w(getAccountRepository(), "GET_SERVICE_ADDRESS", accountNumber, customerNumber, false, 8, null);
    }

    public final LiveData<ArrayList<ConnectCheckReport>> getCreditCheckResults() {
        return this.creditCheckResults;
    }

    public final LiveData<FileData> getLetterOfCredit() {
        return this.letterOfCredit;
    }

    /**
     * The result is posted only as FileData. A payload of any other type leaves getLetterOfCredit
     * unchanged.
     */
    public final void requestLetterOfCredit(String userid, String accountNumber) {
        ni.Intrinsics.f(userid, "userid");
        ni.Intrinsics.f(accountNumber, "accountNumber");
        getCustomerRepository().F("GET_LETTER_OF_CREDIT", userid, accountNumber);
    }

    /**
     * GET_METER accepts only an ArrayList payload. Any other payload, including null, leaves
     * meters unchanged.
     */
    public final void requestMeter(String premiseNumber) {
        ni.Intrinsics.f(premiseNumber, "premiseNumber");
        getCustomerRepository().G("GET_METER", premiseNumber);
    }

    public final LiveData<ArrayList<Meter>> getMeters() {
        return this.meters;
    }

    public final LiveData<Boolean> getPremiseEligibilityMoveIn() {
        return this.premiseEligibilityMoveIn;
    }

    public final void requestPremiseEligibilityMoveIn(String premiseId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        getCustomerRepository().H("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN", premiseId);
    }

    public final void requestPremiseEligibilityMoveOut(String premiseId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        getCustomerRepository().I("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT", premiseId);
    }

    public final void checkPremiseEligibilityMoveIn(String premiseId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        getCustomerRepository().J("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN", premiseId);
    }

    public final void checkPremiseEligibilityMoveOut(String premiseId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        getCustomerRepository().K("GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT", premiseId);
    }

    public final LiveData<Boolean> getPremiseEligibilityMoveOut() {
        return this.premiseEligibilityMoveOut;
    }

    public final LiveData<ArrayList<ServiceAddress>> getPremiseIds() {
        return this.premiseIds;
    }

    public final LiveData<ArrayList<ServiceOrder>> getRequestTrackerData() {
        return this.requestTrackerData;
    }

    public final void searchCustomer(String firstName, String lastName, String taxIdNumber, String organizationName) {
        ni.Intrinsics.f(taxIdNumber, "taxIdNumber");
        ni.Intrinsics.f(organizationName, "organizationName");
        getCustomerRepository().M("SEARCH_CUSTOMER", firstName, lastName, taxIdNumber, organizationName);
    }

    /**
     * Routes a response by the tag its request was sent with. A Success with a null tag is
     * ignored. So is a Success whose tag has no case, such as SYNC_USER_ACCOUNT_DETAILS and every
     * MAIL_* tag.
     */
    @Override
    public void handleResponse(String tag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (tag != null) {
                // Cases without an instanceof check throw ClassCastException on a payload of
                // another type, but pass a null payload through as null. Cases with a check drop
                // both a wrong type and null without posting anything.
                switch (tag) {
                    case "VALIDATE_ADDRESS_NEW": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.addressValidationResults.m((ArrayList) success.h());
                        }
                        return;
                    }
                    case "GET_PREMISE_IDS_BY_ADDRESS":
                        this.premiseIds.m((ArrayList) ((Result.Success) result).h());
                        return;
                    // All CONNECT_CHECK_EXPERIAN_* cases feed the single creditCheckResults
                    // holder. Observers see only the most recent check and cannot tell which
                    // variant produced it.
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "SERVICE_CREDIT_VERIFICATION":
                        this.creditVerification.m((CreditVerification) ((Result.Success) result).h());
                        return;
                    // requestPremiseEligibilityMoveIn and checkPremiseEligibilityMoveIn both send
                    // this tag, so their results land in the same holder and cannot be told apart.
                    case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_IN":
                        this.premiseEligibilityMoveIn.m((Boolean) ((Result.Success) result).h());
                        return;
                    // checkAccountEligibility and requestAccountEligibility both send this tag.
                    // Whichever response arrives last is what getAccountEligibility exposes.
                    case "CHECK_ACCOUNT_ELIGIBILITY":
                        this.accountEligibility.m((AppointmentSchedule) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_NO_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "MOVE_OUT_SERVICE_EXECUTE":
                        this.moveOutServiceResult.m((String) ((Result.Success) result).h());
                        return;
                    case "GET_ACCOUNT_STATUS": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.accountStatuses.m((ArrayList) success.h());
                        }
                        return;
                    }
                    case "CREATE_CUSTOMER_MOVE_IN":
                        this.createCustomerResult.m((String) ((Result.Success) result).h());
                        return;
                    case "GET_USER_STATES": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.states.m((ArrayList) success.h());
                        }
                        return;
                    }
                    case "GET_SERVICE_ADDRESS": {
                        Result.Success success = (Result.Success) result;
                        // A payload that is not a List, including null, leaves serviceAddress
                        // unchanged.
                        if (success.h() instanceof List) {
                            // Prefer the address that belongs to the requested account and customer
                            if (ViewUtilsKt.z(this.customerNumber) && ViewUtilsKt.z(this.accountNumber)) {
                                ArrayList arrayList = new ArrayList();
                                for (Object obj : (List) success.h()) {
                                    Account account = (Account) obj;
                                    // The numbers compared here are the ones requestServiceAddress
                                    // stored most recently. A response to an earlier request is
                                    // therefore matched against the latest account and customer,
                                    // not the ones it was requested for.
                                    if (wi.g_2.l(account.y(), this.accountNumber, true) && account.l().equals(this.customerNumber)) {
                                        arrayList.add(obj);
                                    }
                                }
                                // When no entry matches, the first returned entry is used anyway.
                                // Like the fallback after the guard, this needs a non-empty list.
                                if (!arrayList.isEmpty()) {
                                    this.serviceAddress.m((Account) arrayList.get(0));
                                    return;
                                } else {
                                    this.serviceAddress.m((Account) ((List) success.h()).get(0));
                                    return;
                                }
                            }
                            this.serviceAddress.m((Account) ((List) success.h()).get(0));
                            return;
                        }
                        return;
                    }
                    case "SEARCH_CUSTOMER":
                        this.customerSearchResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_CIS_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof CustomerProfile) {
                            this.cisAccount.m((CustomerProfile) success.h());
                        }
                        return;
                    }
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_NO_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "TRANSFER_SERVICE_EXECUTE":
                        this.transferServiceResult.m((String) ((Result.Success) result).h());
                        return;
                    case "VALIDATE_ADDRESS":
                        this.validatedAddresses.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_METER": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof ArrayList) {
                            this.meters.m((ArrayList) success.h());
                        }
                        return;
                    }
                    case "GET_CUSTOMER_DETAIL_BY_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof Applicant) {
                            this.customerDetailByAccount.m((Applicant) success.h());
                        }
                        return;
                    }
                    case "GET_REQUEST_TRACKER_DATA":
                        this.requestTrackerData.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_SSN_NO_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "START_SERVICE_EXECUTE":
                        this.startServiceResult.m((String) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_NO_SSN_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_CO_APP_SSN_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "GET_CUSTOMER_DETAIL":
                        this.customerDetail.m((Applicant) ((Result.Success) result).h());
                        return;
                    case "GET_USER_COUNTRIES": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof List) {
                            this.countries.m((ArrayList) success.h());
                        }
                        return;
                    }
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_CREDIT":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    case "VALIDATE_USER_ACCOUNT": {
                        Result.Success success = (Result.Success) result;
                        // validatedUser and accountValidationMessage are both filled from this one
                        // Address payload. A payload of any other type updates neither.
                        if (success.h() instanceof Address) {
                            Address address = (Address) success.h();
                            this.validatedUser.m(address);
                            this.accountValidationMessage.m(address.c());
                        }
                        return;
                    }
                    case "GET_LETTER_OF_CREDIT": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof FileData) {
                            this.letterOfCredit.m((FileData) success.h());
                        }
                        return;
                    }
                    case "CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT":
                        this.accountEligibilityMoveOut.m((AppointmentSchedule) ((Result.Success) result).h());
                        return;
                    case "CONNECT_CHECK_EXPERIAN_NO_CO_APP_NO_SSN_NO_CRE":
                        this.creditCheckResults.m((ArrayList) ((Result.Success) result).h());
                        return;
                    // The payload is ignored. Every successful registration posts the same fixed
                    // text, which getRegistrationMessage exposes.
                    case "REGISTER_USER_ACCOUNT":
                        this.registrationMessageSource.m("Your account is successfully registered, please check you mail for verification");
                        return;
                    case "GET_VERIFICATION_OF_SERVICE": {
                        Result.Success success = (Result.Success) result;
                        if (success.h() instanceof FileData) {
                            this.verificationOfService.m((FileData) success.h());
                        }
                        return;
                    }
                    case "USERNAME_AVAILABLE_TAG":
                        this.usernameAvailable.m((Boolean) ((Result.Success) result).h());
                        return;
                    // Shared by requestPremiseEligibilityMoveOut and
                    // checkPremiseEligibilityMoveOut, just as the move-in tag is shared.
                    case "GET_PREMISE_ELIGIBILITY_BY_ID_MOVE_OUT":
                        this.premiseEligibilityMoveOut.m((Boolean) ((Result.Success) result).h());
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // A failure with code 106 sends event 14 on the EventBus, but this branch does not
            // return, so the ApiError below is still posted. Only the MAIL_* tags in the else
            // branch skip the error, and only when the code is not 106.
            if (failure.a() == 106) {
                EventBus.Companion.send(14);
            } else if (ni.Intrinsics.a(tag, "MAIL_STOP_SERVICE_FAIL") || ni.Intrinsics.a(tag, "MAIL_STOP_SERVICE_SUCCESS") || ni.Intrinsics.a(tag, "MAIL_START_SERVICE_FAIL") || ni.Intrinsics.a(tag, "MAIL_START_SERVICE_SUCCESS") || ni.Intrinsics.a(tag, "MAIL_TRANSFER_SERVICE_SUCCESS") || ni.Intrinsics.a(tag, "MAIL_TRANSFER_SERVICE_FAIL")) {
                // Failures of the mail notification calls are not reported
                return;
            }
            // The ApiError carries the tag along with the failure's fields. One shared error state
            // therefore serves every request in this class, and observers tell requests apart by
            // the tag.
            getMutableState().m(new ApiError(tag, failure.h(), failure.a(), failure.b()));
        }
    }

    public final LiveData<ArrayList<CustomerRegistration>> getCustomerSearchResults() {
        return this.customerSearchResults;
    }

    public final void requestCreditVerification(String userid, String accountNumber) {
        ni.Intrinsics.f(userid, "userid");
        ni.Intrinsics.f(accountNumber, "accountNumber");
        getCustomerRepository().z("SERVICE_CREDIT_VERIFICATION", userid, accountNumber);
    }

    public final LiveData<Account> getServiceAddress() {
        return this.serviceAddress;
    }

    public final void requestRequestTrackerData() {
        getCustomerRepository().O("GET_REQUEST_TRACKER_DATA");
    }

    public final LiveData<String> getStartServiceResult() {
        return this.startServiceResult;
    }

    public final LiveData<String> getMoveOutServiceResult() {
        return this.moveOutServiceResult;
    }

    public final void checkAccountEligibility(String premiseId, String accountId, String coApplicantId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        ni.Intrinsics.f(accountId, "accountId");
        ni.Intrinsics.f(coApplicantId, "coApplicantId");
        getCustomerRepository().s("CHECK_ACCOUNT_ELIGIBILITY", premiseId, accountId, coApplicantId);
    }

    public final LiveData<String> getTransferServiceResult() {
        return this.transferServiceResult;
    }

    public final void checkAccountEligibilityMoveOut(String premiseId, String accountId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        ni.Intrinsics.f(accountId, "accountId");
        getCustomerRepository().t("CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT", premiseId, accountId);
    }

    public final void requestUserCountries() {
        getLocationRepository().B("GET_USER_COUNTRIES");
    }

    public final void requestAccountEligibility(String premiseId, String accountId, String coApplicantId) {
        ni.Intrinsics.f(premiseId, "premiseId");
        ni.Intrinsics.f(accountId, "accountId");
        ni.Intrinsics.f(coApplicantId, "coApplicantId");
        getCustomerRepository().u("CHECK_ACCOUNT_ELIGIBILITY", premiseId, accountId, coApplicantId);
    }

    public final LiveData<ArrayList<SCMCountry>> getCountries() {
        return this.countries;
    }

    public final void checkUsernameAvailable(String userName) {
        ni.Intrinsics.f(userName, "userName");
        getUserRepository().s("USERNAME_AVAILABLE_TAG", userName, Boolean.FALSE);
    }

    public final void requestUserStates() {
        UserApiClient.D(getLocationRepository(), "GET_USER_STATES", null, 2, null);
    }

    /**
     * The location client takes the arguments in a different order from this method.
     * utilityAccountNumber goes second and screenName ninth, so a change to either signature must
     * keep the mapping aligned.
     */
    public final void logUserBehaviour(String accountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> customAttr, HashMap<String, Object> mainAttr, String ticketNotes, String premiseId, String utilityAccountNumber, boolean logFlag) {
        ni.Intrinsics.f(accountNumber, "accountNumber");
        ni.Intrinsics.f(moduleName, "moduleName");
        ni.Intrinsics.f(screenName, "screenName");
        ni.Intrinsics.f(userBehaviour, "userBehaviour");
        ni.Intrinsics.f(ticketNotes, "ticketNotes");
        ni.Intrinsics.f(premiseId, "premiseId");
        ni.Intrinsics.f(utilityAccountNumber, "utilityAccountNumber");
        getLocationRepository().s(accountNumber, utilityAccountNumber, moduleName, userBehaviour, customAttr, mainAttr, ticketNotes, premiseId, screenName, logFlag);
    }

    public final LiveData<ArrayList<SCMState>> getStates() {
        return this.states;
    }

    public final LiveData<ArrayList<ValidateMailingAddressData>> getValidatedAddresses() {
        return this.validatedAddresses;
    }

    public final void requestCreateCustomerMoveIn(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().v("CREATE_CUSTOMER_MOVE_IN", params);
    }

    public final LiveData<Address> getValidatedUser() {
        return this.validatedUser;
    }

    public final void requestStartService(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().w("START_SERVICE_EXECUTE", params);
    }

    /**
     * The result is posted only as FileData. A payload of any other type leaves
     * getVerificationOfService unchanged.
     */
    public final void requestVerificationOfService(String userid, String accountNumber) {
        ni.Intrinsics.f(userid, "userid");
        ni.Intrinsics.f(accountNumber, "accountNumber");
        getCustomerRepository().E("GET_VERIFICATION_OF_SERVICE", userid, accountNumber);
    }

    public final void requestMoveOutService(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().x("MOVE_OUT_SERVICE_EXECUTE", params);
    }

    public final LiveData<FileData> getVerificationOfService() {
        return this.verificationOfService;
    }

    public final void requestTransferService(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().y("TRANSFER_SERVICE_EXECUTE", params);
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

    /**
     * The success message does not depend on the response content, so observers learn only that
     * registration succeeded.
     */
    public final void registerUserAccount(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs) {
        ni.Intrinsics.f(mainAttrs, "mainAttrs");
        ni.Intrinsics.f(customAttrs, "customAttrs");
        getAccountRepository().y("REGISTER_USER_ACCOUNT", mainAttrs, customAttrs, false);
    }

    public final LiveData<AppointmentSchedule> getAccountEligibility() {
        return this.accountEligibility;
    }

    public final void requestMailStartSuccess(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().P("MAIL_START_SERVICE_SUCCESS", params);
    }

    public final LiveData<String> getRegistrationMessage() {
        return this.registrationMessage;
    }

    public final void requestMailStartFailure(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().Q("MAIL_START_SERVICE_FAIL", params);
    }

    public final LiveData<CreditVerification> getCreditVerification() {
        return this.creditVerification;
    }

    public final void requestMailStopSuccess(HashMap<String, Object> params) {
        ni.Intrinsics.f(params, "params");
        getCustomerRepository().R("MAIL_STOP_SERVICE_SUCCESS", params);
    }
}

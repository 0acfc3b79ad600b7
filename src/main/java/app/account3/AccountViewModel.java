/*
 * Sends account-related requests and turns their replies into observable results. Each public
 * request method checks its non-null arguments and passes a fixed request tag, plus the arguments,
 * to one of four lazily built API helpers, each given this view model when created. handleResponse
 * switches on the same tag strings and stores a successful payload in the matching
 * MutableLiveData, which the getters expose as LiveData. A success with a null tag, an unknown tag
 * or data of an unexpected type changes nothing. A failure becomes an ApiError in the base class
 * state unless its status is 106.
 */
package app.account3;

import app.account.Account;
import app.account.Address;
import app.account.AddressRange;
import app.address.MailingAddress;
import app.account9.AccountApiClient;
import data.parser.AddressRepository;
import events.EventBus;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.model.Result;
import app.service.SsaAccountApi;
import app.userapi.UserApiClient;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelnelio.scm.module.common.model.SCMCountry;
import com.pelnelio.scm.module.common.model.SCMState;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The handleResponse override and the shared error state come from BaseViewModel. Adding a call
 * means keeping its tag string identical in the request method and in the switch, or its result is
 * silently dropped by the default branch.
 */
public final class AccountViewModel extends BaseViewModel {
    /**
     * Despite its name, this field holds an AddressRepository, and it serves most requests here:
     * link, delete, default service address, mailing address, bill format, nickname, paperless,
     * address validation and account by id. It is created on the first getAccountRepo call.
     */
    private final Lazy<AddressRepository> accountRepo = LazyKt.lazy((Function0)(new Function0<AddressRepository>() {
        @Override
        @NotNull
        public final AddressRepository invoke() {
            return new AddressRepository(AccountViewModel.this);
        }
    }));
    /**
     * Holds an SsaAccountApi, used only by validateUserAccount.
     */
    private final Lazy<SsaAccountApi> addressRepo = LazyKt.lazy((Function0)(new Function0<SsaAccountApi>() {
        @Override
        @NotNull
        public final SsaAccountApi invoke() {
            return new SsaAccountApi(AccountViewModel.this);
        }
    }));
    /**
     * Holds an AccountApiClient, used only by fetchAccountAddressTags.
     */
    private final Lazy<AccountApiClient> serviceRepo = LazyKt.lazy((Function0)(new Function0<AccountApiClient>() {
        @Override
        @NotNull
        public final AccountApiClient invoke() {
            return new AccountApiClient(AccountViewModel.this);
        }
    }));
    /**
     * Holds a UserApiClient, used for countries, states and createTicket.
     */
    private final Lazy<UserApiClient> billingRepo = LazyKt.lazy((Function0)(new Function0<UserApiClient>() {
        @Override
        @NotNull
        public final UserApiClient invoke() {
            return new UserApiClient(AccountViewModel.this);
        }
    }));
    /**
     * Each MutableLiveData below keeps the latest payload for one request tag and is written only
     * in handleResponse. Its element type must match the instanceof check made there, or replies
     * for that tag never reach it.
     */
    private final MutableLiveData<String> nickNameResult = new MutableLiveData();
    private final MutableLiveData<String> defaultServiceAddressResult = new MutableLiveData();
    private final MutableLiveData<String> mailingAddressResult = new MutableLiveData();
    private final MutableLiveData<Boolean> linkAccountResult = new MutableLiveData();
    private final MutableLiveData<Boolean> deleteAccountResult = new MutableLiveData();
    private final MutableLiveData<ArrayList<app.address.Account>> accountAddressTags = new MutableLiveData();
    /**
     * Receives only the message string of a VALIDATE_USER_ACCOUNT reply. getLookupResult returns
     * this same LiveData.
     */
    private final MutableLiveData<String> validationMessage = new MutableLiveData();
    private final MutableLiveData<Account> accountById = new MutableLiveData();
    private final MutableLiveData<ArrayList<SCMCountry>> countries = new MutableLiveData();
    private final MutableLiveData<ArrayList<SCMState>> states = new MutableLiveData();
    private final MutableLiveData<ArrayList<AddressRange>> addressValidationResults = new MutableLiveData();
    private final MutableLiveData<Boolean> mailingAddressUpdated = new MutableLiveData();
    private final MutableLiveData<Boolean> cisPaperlessUpdated = new MutableLiveData();
    private final MutableLiveData<Boolean> paperlessUpdated = new MutableLiveData();
    /**
     * Uses the app.account Address type, checked in the GET_BILL_FORMAT case.
     */
    private final MutableLiveData<Address> billFormat = new MutableLiveData();
    private final MutableLiveData<Boolean> billFormatSetResult = new MutableLiveData();
    private final MutableLiveData<Boolean> billFormatEmailSent = new MutableLiveData();

    /**
     * kotlin lazy builds the helper on the first call and returns that same instance afterwards,
     * so every request of a kind goes through one helper.
     */
    private final AccountApiClient getServiceRepo() {
        return this.serviceRepo.getValue();
    }

    private final SsaAccountApi getAddressRepo() {
        return this.addressRepo.getValue();
    }

    /**
     * Calls validateUserAccount, using true for showLoader when bit 0x80 of the mask is set
     * and false for fromRegistration when bit 0x100 is set.
     */
    public static void validateUserAccount$default(AccountViewModel viewModel, String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int customerType, String idNumber, String orgName, boolean showLoader, boolean fromRegistration, int mask, Object marker) {
        // Bit 128 is the eighth parameter, showLoader. For example, mask 384 (128 + 256) forces
        // showLoader to true and fromRegistration to false, whatever was passed. Mask 0 keeps both
        // passed values.
        if ((mask & 128) != 0) {
            showLoader = true;
        }

        // Bit 256 is the ninth parameter, fromRegistration.
        if ((mask & 256) != 0) {
            fromRegistration = false;
        }

        // marker is ignored; only the mask decides which passed values are replaced.
        viewModel.validateUserAccount(contractAccountNumber, dateOfBirth, firstName, lastName, customerType, idNumber, orgName, showLoader, fromRegistration);
    }

    public static void createTicket$default(AccountViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap params, HashMap extraParams, String ticketNotes, String premiseId, boolean showLoader, int mask, Object marker) {
        // Bits 32 through 512 map to params, extraParams, ticketNotes, premiseId and showLoader in
        // that order. For example, mask 96 (32 + 64) sends both maps as null and keeps the rest.
        if ((mask & 32) != 0) {
            params = (HashMap)null;
        }

        if ((mask & 64) != 0) {
            extraParams = (HashMap)null;
        }

        if ((mask & 128) != 0) {
            // Defaulted notes and premise id become empty strings, not null, because createTicket
            // rejects null for both.
            ticketNotes = "";
        }

        if ((mask & 256) != 0) {
            premiseId = "";
        }

        if ((mask & 512) != 0) {
            // Bit 512 defaults showLoader to false here, while validateUserAccount$default
            // defaults its showLoader to true.
            showLoader = false;
        }

        viewModel.createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, params, extraParams, ticketNotes, premiseId, showLoader);
    }

    private final AddressRepository getAccountRepo() {
        return this.accountRepo.getValue();
    }

    private final UserApiClient getBillingRepo() {
        return this.billingRepo.getValue();
    }

    @NotNull
    public final LiveData<String> getMailingAddressResult() {
        // Casting to LiveData hands callers a read-only view, so only handleResponse sets the
        // value.
        return (LiveData)this.mailingAddressResult;
    }

    @NotNull
    public final LiveData<String> getNickNameResult() {
        return (LiveData)this.nickNameResult;
    }

    @NotNull
    public final LiveData<Boolean> getPaperlessUpdated() {
        return (LiveData)this.paperlessUpdated;
    }

    /**
     * Requests the account address tags of the given user with the "GET_ACCOUNT_ADDRESS_TAG" tag.
     *
     * @param userId the user whose account addresses are requested
     */
    public final void fetchAccountAddressTags(@NotNull String userId) {
        // Throws before any request goes out if userId is null, as do the other
        // checkNotNullParameter calls here.
        Intrinsics.checkNotNullParameter(userId, "userId");
        // The reply is matched by the GET_ACCOUNT_ADDRESS_TAG case, which accepts only an
        // ArrayList.
        this.getServiceRepo().getAccountAddress("GET_ACCOUNT_ADDRESS_TAG", userId);
    }

    @NotNull
    public final LiveData<ArrayList<app.address.Account>> getAccountAddressTags() {
        return (LiveData)this.accountAddressTags;
    }

    @NotNull
    public final LiveData<Boolean> getBillFormatSetResult() {
        return (LiveData)this.billFormatSetResult;
    }

    /**
     * Requests the user countries with the "GET_USER_COUNTRIES" tag.
     */
    public final void fetchUserCountries() {
        // A List reply for this tag lands in countries.
        this.getBillingRepo().fetchUserCountries("GET_USER_COUNTRIES");
    }

    @NotNull
    public final LiveData<ArrayList<SCMCountry>> getCountries() {
        return (LiveData)this.countries;
    }

    /**
     * Requests the states of the given country with the "GET_USER_STATES" tag.
     */
    public final void fetchUserStates(@NotNull String countryCode) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        // A List reply for this tag lands in states, read through getStates.
        this.getBillingRepo().fetchUserStates("GET_USER_STATES", countryCode);
    }

    @NotNull
    public final LiveData<ArrayList<SCMState>> getStates() {
        return (LiveData)this.states;
    }

    @NotNull
    public final LiveData<ArrayList<AddressRange>> getAddressValidationResults() {
        return (LiveData)this.addressValidationResults;
    }

    public final void linkAccount(@NotNull String accountNumber, long userId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // The Boolean reply for LINK_ACCOUNT is stored in linkAccountResult.
        this.getAccountRepo().linkAccount("LINK_ACCOUNT", accountNumber, userId);
    }

    public final void sendBillFormatEmail(@NotNull String accountNumber, boolean paperless, @NotNull String primaryEmail, @NotNull String street, @NotNull String city, @NotNull String state, @NotNull String zip) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(primaryEmail, "primaryEmail");
        Intrinsics.checkNotNullParameter(street, "street");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(zip, "zip");
        // A Boolean reply for this tag is stored in billFormatEmailSent.
        this.getAccountRepo().sendBillFormatEmail("SEND_BILL_FORMAT_EMAIL", accountNumber, paperless, primaryEmail, street, city, state, zip);
    }

    /**
     * Sends the "PUT_DEFAULT_SERVICE_ADDRESS" request for the given account.
     */
    public final void putDefaultServiceAddress(@NotNull String accountNumber, long userId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // A String reply, not a Boolean, is stored in defaultServiceAddressResult.
        this.getAccountRepo().putDefaultServiceAddress("PUT_DEFAULT_SERVICE_ADDRESS", accountNumber, userId);
    }

    public final void setBillFormat(@NotNull String accountNumber, @NotNull String customerNumber, boolean paperless) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        // The Boolean reply is exposed through getBillFormatSetResult.
        this.getAccountRepo().setBillFormat("SET_BILL_FORMAT", accountNumber, customerNumber, paperless);
    }

    public final void updateCisMailingAddress(int addressType, @NotNull String houseNumber, @NotNull String poBox, @NotNull String apartmentNumber, @NotNull String street, @NotNull String city, @NotNull String regionCode, @NotNull String countryCode, @NotNull String postalCode, @NotNull String bpNumber, @NotNull List<String> accountNumbers) {
        Intrinsics.checkNotNullParameter(houseNumber, "houseNumber");
        Intrinsics.checkNotNullParameter(poBox, "poBox");
        Intrinsics.checkNotNullParameter(apartmentNumber, "apartmentNumber");
        Intrinsics.checkNotNullParameter(street, "street");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(regionCode, "regionCode");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(postalCode, "postalCode");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(accountNumbers, "accountNumbers");
        // addressType travels as an int here. putMailingAddress instead sends a string derived
        // from the address object. A Boolean reply sets mailingAddressUpdated.
        this.getAccountRepo().updateCisMailingAddress("CIS_UPDATE_MAILING_ADDRESS", addressType, houseNumber, poBox, apartmentNumber, street, city, regionCode, countryCode, postalCode, bpNumber, accountNumbers);
    }

    public final void updateCisPaperless(@NotNull String accountNumber, @NotNull String bpNumber, boolean paperless) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        // A Boolean reply sets cisPaperlessUpdated, which is kept apart from paperlessUpdated set
        // by updatePaperless.
        this.getAccountRepo().updateCisPaperless("CIS_UPDATE_PAPERLESS", accountNumber, bpNumber, paperless);
    }

    /**
     * Sends the "PUT_MAILING_ADDRESS" request with the given mailing address.
     */
    public final void putMailingAddress(@NotNull String accountNumber, @NotNull String customerNumber, long userId, @NotNull MailingAddress mailingAddress, @NotNull ArrayList<String> otherAccounts) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        Intrinsics.checkNotNullParameter(mailingAddress, "mailingAddress");
        Intrinsics.checkNotNullParameter(otherAccounts, "otherAccounts");
        // The request body is a raw map whose key spelling and case are kept exactly as written.
        // Two keys start with a capital letter, so renaming any key changes what the helper
        // receives.
        HashMap addressData = new HashMap();
        // userId is boxed to a Long in the map.
        addressData.put("userId", userId);
        JSONArray allAccountNumbers = new JSONArray();
        // Copies every other account number into a JSONArray. An empty list yields an empty array,
        // not a missing key.
        Iterator iterator = otherAccounts.iterator();

        while(iterator.hasNext()) {
            allAccountNumbers.put((String)iterator.next());
        }

        // The selected account is sent alone in its own one-element array, separate from the other
        // accounts.
        JSONArray selectedArray = new JSONArray();
        selectedArray.put(accountNumber);
        addressData.put("AccountNumbers", selectedArray);
        addressData.put("CustomerNumber", customerNumber);
        addressData.put("otherAccountNumbers", allAccountNumbers);
        // The address type goes through safeSubstring with a mask of 1, so the helper's own
        // default replaces the 0 passed for its first parameter.
        addressData.put("addressType", ViewUtilsKt.safeSubstring$default(mailingAddress.getAddressType(), 0, 1, (Object)null));
        addressData.put("address1", mailingAddress.getAddress1());
        addressData.put("address2", mailingAddress.getAddress2());
        addressData.put("address3", mailingAddress.getAddress3());
        addressData.put("postalCode", mailingAddress.getPostalCode());
        addressData.put("city", mailingAddress.getCity());
        // The district is sent under "state" and the region under "country". This mapping decides
        // what the server stores.
        addressData.put("state", mailingAddress.getDistrict());
        addressData.put("country", mailingAddress.getRegion());
        // A String reply for this tag is stored in mailingAddressResult.
        this.getAccountRepo().putMailingAddress("PUT_MAILING_ADDRESS", addressData);
    }

    public final void postNickName(@NotNull String accountNumber, @NotNull String nickName) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(nickName, "nickName");
        // A String reply is stored in nickNameResult.
        this.getAccountRepo().postNickName("POST_NICK_NAME", accountNumber, nickName);
    }

    public final void updatePaperless(@NotNull String accountNumber, long userId, boolean paperless) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // A Boolean reply is stored in paperlessUpdated.
        this.getAccountRepo().updatePaperless("UPDATE_PAPERLESS", accountNumber, userId, paperless);
    }

    /**
     * Sends the "VALIDATE_ADDRESS_NEW" request with the given address parts.
     */
    public final void validateAddress(int addressType, @NotNull String houseNumber, @NotNull String poBox, @NotNull String apartmentNumber, @NotNull String street, @NotNull String city, @NotNull String region, @NotNull String country, @NotNull String postalCode, @NotNull String selectedLine) {
        Intrinsics.checkNotNullParameter(houseNumber, "houseNumber");
        Intrinsics.checkNotNullParameter(poBox, "poBox");
        Intrinsics.checkNotNullParameter(apartmentNumber, "apartmentNumber");
        Intrinsics.checkNotNullParameter(street, "street");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(region, "region");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(postalCode, "postalCode");
        Intrinsics.checkNotNullParameter(selectedLine, "selectedLine");
        // A List reply for this tag is stored in addressValidationResults.
        this.getAccountRepo().validateAddress("VALIDATE_ADDRESS_NEW", addressType, houseNumber, poBox, apartmentNumber, street, city, region, country, postalCode, selectedLine);
    }

    /**
     * Sends the "VALIDATE_USER_ACCOUNT" request with the given user details.
     */
    public final void validateUserAccount(@NotNull String contractAccountNumber, @NotNull String dateOfBirth, @NotNull String firstName, @NotNull String lastName, int customerType, @NotNull String idNumber, @NotNull String orgName, boolean showLoader, boolean fromRegistration) {
        Intrinsics.checkNotNullParameter(contractAccountNumber, "contractAccountNumber");
        Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(idNumber, "idNumber");
        Intrinsics.checkNotNullParameter(orgName, "orgName");
        // A literal null is passed between orgName and showLoader. showLoader and fromRegistration
        // go through unchanged.
        this.getAddressRepo().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, customerType, idNumber, orgName, null, showLoader, fromRegistration);
    }

    @Override
    public void handleResponse(@Nullable String requestTag, @NotNull Result<? extends Object> response) {
        // Only Success and Failure are handled. Any other Result subtype falls through both
        // branches and changes no state.
        if (response instanceof Result.Success) {
            // A success with a null tag cannot be matched to a field, so it is dropped.
            if (requestTag != null) {
                Result.Success listSuccess;
                Result.Success booleanSuccess;
                Result.Success stringSuccess;
                Result.Success objectSuccess;
                // A String switch compares with equals, so tags are case-sensitive and must match
                // the request methods exactly.
                switch(requestTag) {
                    case "UPDATE_PAPERLESS":
                        booleanSuccess = (Result.Success)response;
                        // Data of any other type, including null, is skipped without error, so the
                        // observer simply sees no update.
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.paperlessUpdated.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "SEND_BILL_FORMAT_EMAIL":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.billFormatEmailSent.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "PUT_MAILING_ADDRESS":
                        stringSuccess = (Result.Success)response;
                        if (stringSuccess.getData() instanceof String) {
                            this.mailingAddressResult.setValue((String)stringSuccess.getData());
                        }
                        return;
                    case "CIS_UPDATE_MAILING_ADDRESS":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.mailingAddressUpdated.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "GET_BILL_FORMAT":
                        objectSuccess = (Result.Success)response;
                        if (objectSuccess.getData() instanceof Address) {
                            this.billFormat.setValue((Address)objectSuccess.getData());
                        }
                        return;
                    case "GET_USER_STATES":
                        listSuccess = (Result.Success)response;
                        // The check accepts any List before the value is stored as an ArrayList.
                        if (listSuccess.getData() instanceof List) {
                            this.states.setValue((ArrayList)listSuccess.getData());
                        }
                        return;
                    case "LINK_ACCOUNT":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.linkAccountResult.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "SET_BILL_FORMAT":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.billFormatSetResult.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "PUT_DEFAULT_SERVICE_ADDRESS":
                        stringSuccess = (Result.Success)response;
                        if (stringSuccess.getData() instanceof String) {
                            this.defaultServiceAddressResult.setValue((String)stringSuccess.getData());
                        }
                        return;
                    case "DELETE_ACCOUNT":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.deleteAccountResult.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    case "GET_ACCOUNT_ADDRESS_TAG":
                        listSuccess = (Result.Success)response;
                        // This case, unlike the other list cases, checks for ArrayList itself.
                        if (listSuccess.getData() instanceof ArrayList) {
                            this.accountAddressTags.setValue((ArrayList)listSuccess.getData());
                        }
                        return;
                    case "GET_ACCOUNT_BY_ID":
                        objectSuccess = (Result.Success)response;
                        if (objectSuccess.getData() instanceof Account) {
                            this.accountById.setValue((Account)objectSuccess.getData());
                        }
                        return;
                    case "GET_USER_COUNTRIES":
                        listSuccess = (Result.Success)response;
                        if (listSuccess.getData() instanceof List) {
                            this.countries.setValue((ArrayList)listSuccess.getData());
                        }
                        return;
                    case "VALIDATE_USER_ACCOUNT":
                        objectSuccess = (Result.Success)response;
                        // This is form.Address, a different type from the app.account Address
                        // checked in the GET_BILL_FORMAT case, so the two payloads are not
                        // interchangeable.
                        if (objectSuccess.getData() instanceof form.Address) {
                            // Only the message (the customer number) is kept. The rest of the
                            // Address is not emitted.
                            form.Address validationResult = (form.Address)objectSuccess.getData();
                            this.validationMessage.setValue(validationResult.getMessage());
                        }
                        return;
                    case "POST_NICK_NAME":
                        stringSuccess = (Result.Success)response;
                        if (stringSuccess.getData() instanceof String) {
                            this.nickNameResult.setValue((String)stringSuccess.getData());
                        }
                        return;
                    case "VALIDATE_ADDRESS_NEW":
                        listSuccess = (Result.Success)response;
                        if (listSuccess.getData() instanceof List) {
                            this.addressValidationResults.setValue((ArrayList)listSuccess.getData());
                        }
                        return;
                    case "CIS_UPDATE_PAPERLESS":
                        booleanSuccess = (Result.Success)response;
                        if (booleanSuccess.getData() instanceof Boolean) {
                            this.cisPaperlessUpdated.setValue((Boolean)booleanSuccess.getData());
                        }
                        return;
                    default:
                        return;
                }
            }
        } else if (response instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure)response;
            // Status 106 is compared as a plain int against the failure's status code.
            if (failure.getStatusCode() == 106) {
                // Status 106 is not reported as an error; event 14 is sent instead.
                EventBus.instance.send(14);
            } else {
                // Builds the error from the tag, the failure data and the status code. Mask 8
                // marks the fourth argument as defaulted, so the null passed there is replaced by
                // the constructor's default.
                this.getMutableState().setValue(new ApiError(requestTag, failure.getData(), failure.getStatusCode(), (String)null, 8, (DefaultConstructorMarker)null));
            }
        }

    }

    public final void createTicket(@NotNull String accountNumber, @NotNull String utilityAccountNumber, @NotNull String moduleName, @NotNull String screenName, @NotNull TicketCategory userBehaviour, @Nullable HashMap<String, Object> params, @Nullable HashMap<String, Object> extraParams, @NotNull String ticketNotes, @NotNull String premiseId, boolean showLoader) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // screenName is passed after ticketNotes, not in this method's own parameter order. Mask
        // 1024 lets the callee's default replace the trailing false.
        UserApiClient.submitUserBehaviourWithDefaults(this.getBillingRepo(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, params, extraParams, ticketNotes, screenName, premiseId, showLoader, false, 1024, (Object)null);
    }

    public final void deleteAccount(@NotNull String accountNumber, long userId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // A Boolean reply is stored in deleteAccountResult.
        this.getAccountRepo().deleteAccount("DELETE_ACCOUNT", accountNumber, userId);
    }

    public final void fetchAccountById(@NotNull String accountNumber, long userId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        // The reply must be an app.account Account to reach accountById.
        this.getAccountRepo().fetchAccountById("GET_ACCOUNT_BY_ID", accountNumber, userId);
    }

    @NotNull
    public final LiveData<Account> getAccountById() {
        return (LiveData)this.accountById;
    }

    public final void fetchBillFormat(@NotNull String accountNumber, @NotNull String customerNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        // An app.account Address reply is stored in billFormat.
        this.getAccountRepo().fetchBillFormat("GET_BILL_FORMAT", accountNumber, customerNumber);
    }

    @NotNull
    public final LiveData<Address> getBillFormat() {
        return (LiveData)this.billFormat;
    }

    /**
     * Returns the base class state, the LiveData that failures are reported through.
     */
    public final LiveData<ApiError> getErrorLiveData() { return getState(); }
    /**
     * Alias that returns the same LiveData as getValidationMessage.
     */
    public final LiveData<String> getLookupResult() { return getValidationMessage(); }
    /**
     * Forwards every argument unchanged, so lookups and validations share the
     * VALIDATE_USER_ACCOUNT tag and its result field.
     */
    public final void lookupAccount(String accountNumber, String dateOfBirth, String firstName, String lastName, int customerType, String idNumber, String orgName, boolean showLoader, boolean fromRegistration) { validateUserAccount(accountNumber, dateOfBirth, firstName, lastName, customerType, idNumber, orgName, showLoader, fromRegistration); }

    @NotNull
    public final LiveData<String> getValidationMessage() {
        // Holds only the message string extracted from a VALIDATE_USER_ACCOUNT reply.
        return (LiveData)this.validationMessage;
    }

    @NotNull
    public final LiveData<Boolean> getMailingAddressUpdated() {
        return (LiveData)this.mailingAddressUpdated;
    }

    @NotNull
    public final LiveData<Boolean> getCisPaperlessUpdated() {
        return (LiveData)this.cisPaperlessUpdated;
    }

    @NotNull
    public final LiveData<String> getDefaultServiceAddressResult() {
        return (LiveData)this.defaultServiceAddressResult;
    }

    @NotNull
    public final LiveData<Boolean> getDeleteAccountResult() {
        return (LiveData)this.deleteAccountResult;
    }

    @NotNull
    public final LiveData<Boolean> getLinkAccountResult() {
        return (LiveData)this.linkAccountResult;
    }
}

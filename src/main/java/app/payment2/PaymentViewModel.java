/*
 * Turns screen requests into tagged calls on a lazily built PaymentApiClient (plus one
 * UserApiClient call) and sends each asynchronous reply to the LiveData chosen by the same tag.
 * Each fetch or action method passes a constant tag string to the client, and onResponse switches
 * on that tag, checks the payload's runtime type, and posts it. Failures, null tags and unknown
 * tags go to the shared error state from BaseViewModel through getMutableState. A tag string must
 * be spelled the same in the caller and in the switch, or its reply only ever ends up as the
 * "Request not handled." error. The payment token is shared across instances through
 * SessionManager, which GET_PAYMENT_TOKEN replies refill.
 */
package app.payment2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.billing2.ApiErrorMapper;
import app.billing2.CustomerProfile;
import app.billpay.AccessToken;
import app.billpay.BankAccount;
import app.billpay.BillPayAccount;
import app.billpay.MultiAccountAutoPayDetail;
import app.billpay.PaymentAccount;
import app.billpay.PaymentMethod;
import app.billpay.PaymentStatus;
import app.billpay.SessionCredentials;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.payment3.PaymentApiClient;
import app.model.Result;
import app.userapi.UserApiClient;
import app.util.SessionManager;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import events.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data holder class that prepares payment data with the help of the API clients
 */
public final class PaymentViewModel extends BaseViewModel  {

    /**
     * Each stream below is written only by onResponse or clearPaymentData and is read by observers
     * through a getter; one field can hold the result of more than one request tag.
     */
    private final MutableLiveData<ArrayList<PaymentMethod>> paymentMethodsData;
    private final MutableLiveData<PaymentAccount> removePaymentResult, setDefaultResult;
    private final MutableLiveData<PaymentMethod> updateProfileResult, profileDetailData, paymentProfileData;
    private final MutableLiveData<ArrayList<BankAccount>> bankListData;
    private final MutableLiveData<BankAccount> autoPayBankData;
    private final MutableLiveData<BillPayAccount> autoPayDetailsData;
    private final MutableLiveData<SessionCredentials> userPaymentTagData;
    private final MutableLiveData<Boolean> autoPayEnrollmentResult, emailSentResult, autoPayDeletedResult;
    private final MutableLiveData<AccessToken> paymentTokenData;
    private final MutableLiveData<List<MultiAccountAutoPayDetail>> autoPayAccountsData;
    /**
     * Read-only view of autoPayAccountsData; it is the same object upcast, so observers see every
     * value posted to the mutable field.
     */
    private final LiveData<List<MultiAccountAutoPayDetail>> autoPayAccountsLiveData;
    private final MutableLiveData<List<BankAccount>> bpBankAccountsData;
    private final LiveData<List<BankAccount>> bpBankAccountsLiveData;
    private final MutableLiveData<PaymentStatus> paymentDetailsData;
    private final LiveData<PaymentStatus> paymentDetailsLiveData;

    /**
     * Kotlin lazy defers building the client until first use and, in its default synchronized
     * mode, builds it only once; the client is handed this view model when it is created.
     */
    private final Lazy api = LazyKt.lazy(() -> new UserApiClient(this));

    private final Lazy dataSource = LazyKt.lazy(() -> new PaymentApiClient(this));

    /**
     * Each call after the first returns the same PaymentApiClient; the cast is needed because the
     * Lazy field is declared without a type argument.
     */
    private final PaymentApiClient getDataSource() {
        return (PaymentApiClient) dataSource.getValue();
    }
    private final UserApiClient getApi() {
        return (UserApiClient) api.getValue();
    }

    {
        // The instance initializer runs before any constructor body, so every LiveData field
        // exists before a getter or onResponse can touch it.
        paymentMethodsData = new MutableLiveData<>();
        removePaymentResult = new MutableLiveData<>();
        setDefaultResult = new MutableLiveData<>();
        updateProfileResult = new MutableLiveData<>();
        profileDetailData = new MutableLiveData<>();
        paymentProfileData = new MutableLiveData<>();
        bankListData = new MutableLiveData<>();
        autoPayBankData = new MutableLiveData<>();
        autoPayDetailsData = new MutableLiveData<>();
        userPaymentTagData = new MutableLiveData<>();
        autoPayEnrollmentResult = new MutableLiveData<>();
        paymentTokenData = new MutableLiveData<>();
        emailSentResult = new MutableLiveData<>();
        autoPayDeletedResult = new MutableLiveData<>();
        autoPayAccountsData = new MutableLiveData<>();
        // Plain upcasts: the mutable stream stays private to writes here, while the getter hands
        // out the same instance as LiveData.
        autoPayAccountsLiveData = (LiveData<List<MultiAccountAutoPayDetail>>) autoPayAccountsData;
        bpBankAccountsData = new MutableLiveData<>();
        bpBankAccountsLiveData = (LiveData<List<BankAccount>>) bpBankAccountsData;
        paymentDetailsData = new MutableLiveData<>();
        paymentDetailsLiveData = (LiveData<PaymentStatus>) paymentDetailsData;
    }

    @NotNull
    public final LiveData<PaymentAccount> getSetDefaultResult() {
        return (LiveData<PaymentAccount>)this.setDefaultResult;
    }

    /**
     * The reply comes back under GET_PAYMENT_DETAILS and, if it is a PaymentStatus, is posted to
     * paymentDetailsLiveData for getPaymentDetails observers.
     */
    public final void fetchPaymentDetails(@NotNull String accountNumber, @NotNull String paymentToken, @NotNull String zipCode) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        getDataSource().getPaymentDetails("GET_PAYMENT_DETAILS", accountNumber, paymentToken, zipCode);
    }
    @NotNull
    public final LiveData<PaymentStatus> getPaymentDetails() {
        return this.paymentDetailsLiveData;
    }
    @NotNull
    public final LiveData<List<MultiAccountAutoPayDetail>> getAutoPayAccounts() {
        return this.autoPayAccountsLiveData;
    }
    @NotNull
    public final LiveData<PaymentMethod> getPaymentProfile() {
        return this.paymentProfileData;
    }
    /**
     * Reply arrives under GET_PAYMENT_PROFILE_DETAIL and is posted to profileDetailData, not
     * paymentProfileData, so observe getProfileDetail for it.
     */
    public final void fetchPaymentProfileDetail(@NotNull String bpNumber, @NotNull String paymentTokenId, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getDataSource().getPaymentProfiles("GET_PAYMENT_PROFILE_DETAIL", bpNumber, paymentTokenId, paymentToken);
    }

    @NotNull
    public final LiveData<PaymentMethod> getProfileDetail() {
        return this.profileDetailData;
    }

    /**
     * The list reply is stored as an ArrayList in paymentMethodsData and is read through
     * getPaymentMethods; clearPaymentData resets it to null.
     */
    public final void fetchPaymentProfileList(long userId, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getDataSource().getPaymentProfileByUser("GET_PAYMENT_PROFILE_LIST", userId, paymentToken);
    }

    @NotNull
    public final LiveData<ArrayList<PaymentMethod>> getPaymentMethods
            () {
        return this.paymentMethodsData;
    }

    /**
     * The bank list reply uses the tag GETAUTOPAY_BANK_LIST and feeds bankListData, exposed by
     * getAutoPayBankList.
     */
    public final void fetchBankList(@NotNull String accountnumber) {
        Intrinsics.checkNotNullParameter(accountnumber, "accountnumber");
        getDataSource().getAutoPayBankAccounts("GETAUTOPAY_BANK_LIST", accountnumber);
    }

    /** Drops the payment methods, profile and autopay details of the previously selected account. */
    public final void clearPaymentData() {
        // LiveData.setValue must run on the main thread; observers of these three streams receive
        // null and must treat it as no data.
        paymentMethodsData.setValue(null);
        paymentProfileData.setValue(null);
        autoPayDetailsData.setValue(null);
    }

    public final void fetchPaymentToken() {
        // A valid cached session is published at once, with no request; otherwise the token is
        // fetched and the GET_PAYMENT_TOKEN reply both publishes it and stores it back in
        // SessionManager, so the next call can skip the network.
        if (SessionManager.INSTANCE.isSessionValid()) {
            paymentTokenData.setValue(SessionManager.INSTANCE.getSession());
        } else {
            getDataSource().fetchAccessToken("GET_PAYMENT_TOKEN");
        }
    }

    @NotNull
    public final LiveData<AccessToken> getPaymentToken
            () {
        return this.paymentTokenData;
    }
    @NotNull
    public final LiveData<PaymentAccount> getRemovePaymentResult() {
        return this.removePaymentResult;
    }
    @NotNull
    public final LiveData<PaymentMethod> getUpdateProfileResult() {
        return this.updateProfileResult;
    }

    /**
     * bpNumber may be null and is passed through as is; a SessionCredentials reply lands in
     * userPaymentTagData, which can later be given to addBankProfile or addCardProfile.
     */
    public final void fetchUserPaymentTag(@Nullable String bpNumber, @NotNull String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        getDataSource().getUserPaymentToken("GET_USER_PAYMENT_TAG", bpNumber, accountNumber);
    }

    @NotNull
    public final LiveData<SessionCredentials> getUserPaymentTag
            () {
        return this.userPaymentTagData;
    }

    @NotNull
    public final LiveData<Boolean> getAutoPayDeletedResult() {
        return this.autoPayDeletedResult;
    }

    @NotNull
    public final LiveData<Boolean> getAutoPayEnrollment() {
        return this.autoPayEnrollmentResult;
    }
    @NotNull
    public final LiveData<Boolean> getEmailSent() {
        return this.emailSentResult;
    }

    /**
     * The reply is posted to removePaymentResult only when it is a PaymentAccount; any other
     * payload is dropped with no error.
     */
    public final void removePaymentMethod(@NotNull String bpNumber, @NotNull String paymentTokenId, @NotNull String customerRefNum, long userId, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
        Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getDataSource().removePaymentMethod("REMOVE_PAYMENT_METHOD", bpNumber, paymentTokenId, customerRefNum, userId, paymentToken);
    }

    /**
     * The Boolean reply under SENDEMAIL is posted to emailSentResult; emailAddress may be null.
     */
    public final void sendEmail(@NotNull String contractAccount, @NotNull String userId, int emailType, @Nullable String emailAddress, boolean emailCopy) {
        Intrinsics.checkNotNullParameter(contractAccount, "contractAccount");
        Intrinsics.checkNotNullParameter(userId, "UserId");
        getDataSource().sendAutoPaymentEmail("SENDEMAIL", contractAccount, userId, emailType, emailAddress, emailCopy);
    }

    // Applies the default arguments of sendEmail selected by the mask
    public static void sendEmail$default(PaymentViewModel viewModel, String contractAccount, String userId, int emailType, String emailAddress, boolean emailCopy, int mask, Object marker) {
        // Bit 8 marks emailAddress as omitted, giving null, and bit 0x10 marks emailCopy, giving
        // true; for example mask 0x18 sends null and true whatever was passed, while mask 0 passes
        // both values through.
        viewModel.sendEmail(contractAccount, userId, emailType, (mask & 8) != 0 ? null : emailAddress, (mask & 0x10) != 0 ? true : emailCopy);
    }

    /**
     * The PaymentAccount reply goes to setDefaultResult, read through getSetDefaultResult.
     */
    public final void setDefaultPaymentMethod(@NotNull String bpNumber, @NotNull String paymentTokenId, @NotNull String customerRefNum, long userId, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
        Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getDataSource().setDefaultPaymentMethod("SET_DEFAULT_PAYMENT_METHOD", bpNumber, paymentTokenId, customerRefNum, userId, paymentToken);
    }

    /**
     * All five identifiers are required non-null; a Boolean reply under SETUP_AUTOPAY_ENROLLMENT
     * is posted to autoPayEnrollmentResult.
     */
    public final void setupAutoPayEnrollment(@NotNull String accountNumber, @NotNull String customerNumber, @NotNull String bankAccountID, @NotNull String bpnumber, @NotNull String alternatePayerId) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        Intrinsics.checkNotNullParameter(bankAccountID, "bankAccountID");
        Intrinsics.checkNotNullParameter(bpnumber, "bpnumber");
        Intrinsics.checkNotNullParameter(alternatePayerId, "alternatePayerId");
        getDataSource().enrollAutoPay("SETUP_AUTOPAY_ENROLLMENT", accountNumber, customerNumber, bankAccountID, bpnumber, alternatePayerId);
    }

    /**
     * Sends 0L as the scheduled date, so the client gets the same request shape as the dated
     * variant with a zero date.
     */
    public final void updatePaymentProfile(@NotNull String bpNumber, @NotNull String paymentTokenId, @NotNull String customerRefNum, long userId, int paymentTypeIndex, @NotNull String nickname, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
        Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        sendUpdatePaymentProfile(bpNumber, paymentTokenId, customerRefNum, userId, paymentTypeIndex, nickname, 0L, paymentToken);
    }

    /**
     * Same request as updatePaymentProfile but forwards the caller's scheduledDate; both replies
     * share the UPDATE_PAYMENT_PROFILE tag and updateProfileResult.
     */
    public final void updatePaymentProfileWithDate(@NotNull String bpNumber, @NotNull String paymentTokenId, @NotNull String customerRefNum, long userId, int paymentTypeIndex, @NotNull String nickname, long scheduledDate, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
        Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        sendUpdatePaymentProfile(bpNumber, paymentTokenId, customerRefNum, userId, paymentTypeIndex, nickname, scheduledDate, paymentToken);
    }

    // Update Payment Profile for both with and without scheduled date
    private final void sendUpdatePaymentProfile(String bpNumber, String paymentTokenId, String customerRefNum, long userId, int paymentTypeIndex, String nickname, long scheduledDate, String paymentToken) {
        // Both public update methods end here, so the tag and argument order for the update
        // request are set in one place.
        getDataSource().updatePaymentProfile("UPDATE_PAYMENT_PROFILE", bpNumber, paymentTokenId, customerRefNum, userId, paymentTypeIndex, nickname, scheduledDate, paymentToken);
    }

    @Override // app.viewmodel.BaseViewModel
    public void onResponse(@Nullable String requestTag, @NotNull Result<? extends Object> response) {
        // Only Success and Failure results are handled; a result of any other subtype changes no
        // state.
        if (response instanceof Result.Success) {
            if (requestTag == null) {
                // Send internal error message with code 101
                getMutableState().setValue(new ApiError(requestTag, "Request not handled.", 101, null, 8, null));
                return;
            }

            switch (requestTag) {
                case "GET_PAYMENT_PROFILE_LIST":
                    Result.Success listSuccess = (Result.Success) response;
                    // Every case follows one pattern: post the payload when its runtime type
                    // matches the stream, otherwise return without posting anything and without
                    // raising an error.
                    if (listSuccess.getData() instanceof List) {
                        this.paymentMethodsData.setValue((ArrayList) listSuccess.getData());
                        return;
                    }
                    return;
                case "SET_DEFAULT_PAYMENT_METHOD":
                    Result.Success setDefaultSuccess = (Result.Success) response;
                    if (setDefaultSuccess.getData() instanceof PaymentAccount) {
                        this.setDefaultResult.setValue((PaymentAccount) setDefaultSuccess.getData());
                        return;
                    }
                    return;
                // Writes autoPayDetailsData, which clearPaymentData resets; a late reply arriving
                // after a clear will refill it.
                case "AUTOPAY_DETAILS":
                    Result.Success autoPayDetailsSuccess = (Result.Success) response;
                    if (autoPayDetailsSuccess.getData() instanceof BillPayAccount) {
                        this.autoPayDetailsData.setValue((BillPayAccount) autoPayDetailsSuccess.getData());
                        return;
                    }
                    return;
                case "SENDEMAIL":
                    Result.Success emailSuccess = (Result.Success) response;
                    if (emailSuccess.getData() instanceof Boolean) {
                        this.emailSentResult.setValue((Boolean) emailSuccess.getData());
                        return;
                    }
                    return;
                // Shares paymentProfileData with ADD_BANK_PROFILE, so observers of
                // getPaymentProfile cannot tell from the value alone which add request finished.
                case "ADD_CARD_PROFILE":
                    Result.Success cardSuccess = (Result.Success) response;
                    if (cardSuccess.getData() instanceof PaymentMethod) {
                        this.paymentProfileData.setValue((PaymentMethod) cardSuccess.getData());
                        return;
                    }
                    return;
                case "GET_PAYMENT_PROFILE_DETAIL":
                    Result.Success profileSuccess = (Result.Success) response;
                    if (profileSuccess.getData() instanceof PaymentMethod) {
                        this.profileDetailData.setValue((PaymentMethod) profileSuccess.getData());
                        return;
                    }
                    return;
                case "UPDATE_PAYMENT_PROFILE":
                    Result.Success updateSuccess = (Result.Success) response;
                    if (updateSuccess.getData() instanceof PaymentMethod) {
                        this.updateProfileResult.setValue((PaymentMethod) updateSuccess.getData());
                        return;
                    }
                    return;
                case "GET_PAYMENT_TOKEN":
                    Result.Success paymentTokenSuccess = (Result.Success) response;
                    if (paymentTokenSuccess.getData() instanceof AccessToken) {
                        this.paymentTokenData.setValue((AccessToken) paymentTokenSuccess.getData());
                        // Stores the value just posted, so SessionManager and paymentTokenData
                        // hold the same token until the session stops being valid.
                        SessionManager.INSTANCE.setSession(this.paymentTokenData.getValue());
                        return;
                    }
                    return;
                case "DELETE_AUTO_PAY":
                    Result.Success deleteSuccess = (Result.Success) response;
                    if (deleteSuccess.getData() instanceof Boolean) {
                        this.autoPayDeletedResult.setValue((Boolean) deleteSuccess.getData());
                        return;
                    }
                    return;
                // The multi-account list is posted without an element check, and observers read it
                // through getAutoPayAccounts.
                case "AUTOPAY_DETAILS_BY_MULT_ACC":
                    Result.Success multiAccountSuccess = (Result.Success) response;
                    if (multiAccountSuccess.getData() instanceof List) {
                        this.autoPayAccountsData.setValue((List) multiAccountSuccess.getData());
                        return;
                    }
                    return;
                case "GETAUTOPAY_BANK_LIST":
                    Result.Success bankListSuccess = (Result.Success) response;
                    if (bankListSuccess.getData() instanceof List) {
                        this.bankListData.setValue((ArrayList) bankListSuccess.getData());
                        return;
                    }
                    return;
                // Same target as ADD_CARD_PROFILE; the later reply overwrites the earlier one.
                case "ADD_BANK_PROFILE":
                    Result.Success bankSuccess = (Result.Success) response;
                    if (bankSuccess.getData() instanceof PaymentMethod) {
                        this.paymentProfileData.setValue((PaymentMethod) bankSuccess.getData());
                        return;
                    }
                    return;
                case "REMOVE_PAYMENT_METHOD":
                    Result.Success removeSuccess = (Result.Success) response;
                    if (removeSuccess.getData() instanceof PaymentAccount) {
                        this.removePaymentResult.setValue((PaymentAccount) removeSuccess.getData());
                        return;
                    }
                    return;
                // The created BankAccount goes to autoPayBankData, read through getAutoPayBank.
                case "CREATEAUTOPAY_BANK":
                    Result.Success createBankSuccess = (Result.Success) response;
                    if (createBankSuccess.getData() instanceof BankAccount) {
                        this.autoPayBankData.setValue((BankAccount) createBankSuccess.getData());
                        return;
                    }
                    return;
                case "GET_PAYMENT_DETAILS":
                    Result.Success paymentStatusSuccess = (Result.Success) response;
                    if (paymentStatusSuccess.getData() instanceof PaymentStatus) {
                        this.paymentDetailsData.setValue((PaymentStatus) paymentStatusSuccess.getData());
                        return;
                    }
                    return;
                // This tag is mixed case, unlike the others, and must match the string sent by
                // fetchBpBankAccounts exactly.
                case "GetAutoPayBPBankAccounts":
                    Result.Success bpAccountsSuccess = (Result.Success) response;
                    if (bpAccountsSuccess.getData() instanceof List) {
                        this.bpBankAccountsData.setValue((List) bpAccountsSuccess.getData());
                        return;
                    }
                    return;
                case "SETUP_AUTOPAY_ENROLLMENT":
                    Result.Success setupAutoPaySuccess = (Result.Success) response;
                    if (setupAutoPaySuccess.getData() instanceof Boolean) {
                        this.autoPayEnrollmentResult.setValue((Boolean) setupAutoPaySuccess.getData());
                        return;
                    }
                    return;
                case "GET_USER_PAYMENT_TAG":
                    Result.Success getPaymentTagSuccess = (Result.Success) response;
                    if (getPaymentTagSuccess.getData() instanceof SessionCredentials) {
                        this.userPaymentTagData.setValue((SessionCredentials) getPaymentTagSuccess.getData());
                        return;
                    }
                    return;
                default:
                    // Every case above returns, so only a tag with no case reaches the 101
                    // "Request not handled." error posted right after the switch.
                    break;
            }
            // Send internal error message with code 101
            getMutableState().setValue(new ApiError(requestTag, "Request not handled.", 101, null, 8, null));
        } else if (response instanceof Result.Failure) {
            Result.Failure errorResult = (Result.Failure) response;
            // Status 106 posts no ApiError at all; it only sends event 14 on the shared EventBus,
            // so the screen's error observer never sees it.
            if (errorResult.getStatusCode() == 106) {
                // Status 106 is reported as app event 14 instead of an error
                EventBus.INSTANCE.send(14);
            } else if (ViewUtilsKt.isNotBlank(errorResult.getErrorCode())) {
                // Handle backend service error codes
                String message = ApiErrorMapper.INSTANCE.toUserMessage(errorResult.getErrorCode(), errorResult.getMessage());
                // The mapped text replaces the failure's message only when it is non-blank;
                // otherwise the server message is kept, and the next line reads whichever message
                // is now set.
                if (ViewUtilsKt.isNotBlank(message)) errorResult.setMessage(message);
                getMutableState().setValue(new ApiError(requestTag, errorResult.getMessage(), errorResult.getStatusCode(), null, 8, null));
            } else {
                // Without a backend error code, the raw message and status code are passed on
                // unchanged.
                getMutableState().setValue(new ApiError(requestTag, errorResult.getMessage(), errorResult.getStatusCode(), null, 8, null));
            }
        }
    }

    /**
     * userPaymentTag may be null; the reply under ADD_BANK_PROFILE is posted to paymentProfileData
     * and read through getPaymentProfile.
     */
    public final void addBankProfile(@NotNull PaymentMethod paymentMethodData, @NotNull CustomerProfile address, @NotNull String paymenToken, @Nullable SessionCredentials userPaymentTag) {
        Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(paymenToken, "paymenToken");
        getDataSource().addBankAccount("ADD_BANK_PROFILE", paymentMethodData, address, paymenToken, userPaymentTag);
    }

    /**
     * Mirrors addBankProfile but calls addCreditCard with the ADD_CARD_PROFILE tag; the result
     * lands in the same paymentProfileData stream.
     */
    public final void addCardProfile(@NotNull PaymentMethod paymentMethodData, @NotNull CustomerProfile address, @NotNull String paymenToken, @Nullable SessionCredentials userPaymentTag) {
        Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(paymenToken, "paymenToken");
        getDataSource().addCreditCard("ADD_CARD_PROFILE", paymentMethodData, address, paymenToken, userPaymentTag);
    }

    /**
     * The reply is expected as a BankAccount under CREATEAUTOPAY_BANK.
     */
    public final void createAutoPayBank(@NotNull PaymentMethod paymentMethodData, @NotNull String paymentToken) {
        Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        getDataSource().createAutoPayBankAccount("CREATEAUTOPAY_BANK", paymentMethodData, paymentToken);
    }

    /**
     * Goes through UserApiClient rather than the payment client, and screenName is passed after
     * ticketNotes, so the argument order differs from this method's own; the trailing false keeps
     * its default through mask 1024.
     */
    public final void submitServiceTicket(@NotNull String accountNumber, @NotNull String utilityAccountNumber, @NotNull String moduleName, @NotNull String screenName, @NotNull TicketCategory userBehaviour, @Nullable HashMap<String, Object> fieldValues, @Nullable HashMap<String, Object> extraValues, @NotNull String ticketNotes, @NotNull String premiseId, boolean urgent) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // The last argument keeps its default value (mask bit 1024)
        UserApiClient.submitUserBehaviourWithDefaults(getApi(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, fieldValues, extraValues, ticketNotes, screenName, premiseId, urgent, false, 1024, null);
    }

    // Applies the default arguments of submitServiceTicket selected by the mask
    public static void submitServiceTicket$default(PaymentViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap fieldValues, HashMap extraValues, String ticketNotes, String premiseId, boolean urgent, int mask, Object marker) {
        // Mask bits map to the parameters from index 5 on: 0x20 fieldValues and 0x40 extraValues
        // become null, 0x80 ticketNotes and 0x100 premiseId become empty strings, and 0x200 urgent
        // becomes false; for example mask 0x180 sends empty notes and an empty premise id.
        viewModel.submitServiceTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, (mask & 0x20) != 0 ? null : fieldValues, (mask & 0x40) != 0 ? null : extraValues, (mask & 0x80) != 0 ? "" : ticketNotes,
                (mask & 0x100) != 0 ? "" : premiseId, (mask & 0x200) != 0 ? false : urgent);
    }

    /**
     * deleteBankAccount is forwarded as is; the Boolean reply under DELETE_AUTO_PAY goes to
     * autoPayDeletedResult.
     */
    public final void deleteAutoPay(@NotNull String accountId, @NotNull String bankAccountID, boolean deleteBankAccount) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(bankAccountID, "bankAccountID");
        getDataSource().deleteBankAccount("DELETE_AUTO_PAY", accountId, bankAccountID, deleteBankAccount);
    }

    // Applies the default argument of deleteAutoPay selected by the mask
    public static void deleteAutoPay$default(PaymentViewModel viewModel, String accountId, String bankAccountID, boolean deleteBankAccount, int mask, Object marker) {
        // Bit 4 marks deleteBankAccount as omitted, which turns it into true; with mask 0 the
        // caller's value is used.
        viewModel.deleteAutoPay(accountId, bankAccountID, (mask & 4) != 0 ? true : deleteBankAccount);
    }
    @NotNull
    public final LiveData<ArrayList<BankAccount>> getAutoPayBankList
            () {
        return this.bankListData;
    }
    /**
     * The list reply is posted to bpBankAccountsData, exposed as bpBankAccountsLiveData through
     * getBpBankAccounts.
     */
    public final void fetchBpBankAccounts(@NotNull String bpNumber) {
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        getDataSource().getBankAccountsByBp("GetAutoPayBPBankAccounts", bpNumber);
    }
    @NotNull
    public final LiveData<List<BankAccount>> getBpBankAccounts
            () {
        return this.bpBankAccountsLiveData;
    }
    @NotNull
    public final LiveData<BillPayAccount> getAutoPayDetails() {
        return this.autoPayDetailsData;
    }

    /**
     * A BillPayAccount reply under AUTOPAY_DETAILS fills autoPayDetailsData for getAutoPayDetails
     * observers.
     */
    public final void fetchAutoPayDetails(@NotNull String accountnumber) {
        Intrinsics.checkNotNullParameter(accountnumber, "accountnumber");
        getDataSource().getAutoPayDetailsByAccountNumber("AUTOPAY_DETAILS", accountnumber);
    }

    /**
     * Sends all account numbers in one request; the reply list goes to autoPayAccountsData,
     * exposed through getAutoPayAccounts.
     */
    public final void fetchAutoPayDetailsByAccounts(@NotNull List<String> accountNumbers) {
        Intrinsics.checkNotNullParameter(accountNumbers, "accountNumbers");
        getDataSource().getAutoPayDetailsByMultiAccountNumber("AUTOPAY_DETAILS_BY_MULT_ACC", accountNumbers);
    }
    @NotNull
    public final LiveData<BankAccount> getAutoPayBank() {
        return this.autoPayBankData;
    }
}

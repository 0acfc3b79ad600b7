/*
 * Forwards account, billing, support and address requests from the UI to four API clients that are
 * created lazily and bound to this view model. Most requests pass a string tag. handleResponse
 * later matches that tag and stores the successful payload in a private MutableLiveData, which
 * callers observe through a LiveData getter. Failures go either to the event bus or to the base
 * class's error state. Callers should observe a getter before or after starting the matching
 * fetch, because values arrive only once handleResponse runs.
 */
package app.account7;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account5.AccountState;
import app.account5.UserProfile;
import app.api.SsaApiClient;
import form.Address;
import app.model.ServiceAddress;
import app.network3.ApiError;
import app.model.Result;
import app.service.SsaAccountApi;
import app.form.TicketCategory;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.module.common.model.SCMState;

import events.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class AccountViewModel extends BaseViewModel {

    /**
     * Builds the client held by userApi. Kotlin's lazy runs invoke on the first getValue only, so
     * every request shares one UserApiClient.
     */
    private final class UserApiProvider extends Lambda<UserApiClient> implements Function0<UserApiClient> {
        UserApiProvider() {
            super(0);
        }

        @Override
        public final UserApiClient invoke() {
            return new UserApiClient(AccountViewModel.this);
        }
    }

    private final class BillingApiProvider extends Lambda<SsaApiClient> implements Function0<SsaApiClient> {
        BillingApiProvider() {
            super(0);
        }

        @Override
        public final SsaApiClient invoke() {
            return new SsaApiClient(AccountViewModel.this);
        }
    }

    private final class AccountApiProvider extends Lambda<SsaAccountApi> implements Function0<SsaAccountApi> {
        AccountApiProvider() {
            super(0);
        }

        @Override
        public final SsaAccountApi invoke() {
            return new SsaAccountApi(AccountViewModel.this);
        }
    }

    /**
     * Builds the client from the app.moveservice package, which has the same simple name as the
     * imported billing client. That client is used only for premise lookups.
     */
    private final class PaymentApiProvider extends Lambda<app.moveservice.SsaApiClient> implements Function0<app.moveservice.SsaApiClient> {
        PaymentApiProvider() {
            super(0);
        }

        @Override
        public final app.moveservice.SsaApiClient invoke() {
            return new app.moveservice.SsaApiClient(AccountViewModel.this);
        }
    }

    /**
     * None of the four clients is built when the view model is constructed, only when the matching
     * getter is first called.
     */
    private final Lazy userApi = LazyKt.lazy(new UserApiProvider());

    private final Lazy billingApi = LazyKt.lazy(new BillingApiProvider());

    private final Lazy accountApi = LazyKt.lazy(new AccountApiProvider());

    private final Lazy paymentApi = LazyKt.lazy(new PaymentApiProvider());

    /**
     * These getters cast the untyped Lazy value back to the type that its provider creates.
     */
    private final UserApiClient getUserApi() {
        return (UserApiClient) userApi.getValue();
    }

    private final SsaApiClient getBillingApi() {
        return (SsaApiClient) billingApi.getValue();
    }

    private final SsaAccountApi getAccountApi() {
        return (SsaAccountApi) accountApi.getValue();
    }

    private final app.moveservice.SsaApiClient getPaymentApi() {
        return (app.moveservice.SsaApiClient) paymentApi.getValue();
    }

    /**
     * This is filled only by the GET_USER_STATES case in handleResponse.
     */
    private final MutableLiveData<ArrayList<SCMState>> userStates = new MutableLiveData<>();

    /**
     * The answer is delivered through handleResponse under USERID_BY_USERNAME and read through
     * getUserIdByUsernameResult. checkNotNullParameter throws right away on a null argument,
     * before any request is made.
     */
    public final void fetchUserIdByUsername(String username) {
        Intrinsics.checkNotNullParameter(username, "username");
        getAccountApi().getUserIdByUsername("USERID_BY_USERNAME", username);
    }

    public final void fetchUserStates(String countryCode) {
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        getUserApi().fetchUserStates("GET_USER_STATES", countryCode);
    }

    public final LiveData<ArrayList<SCMState>> getUserStates() {
        return userStates;
    }

    private final MutableLiveData<String> messageResult = new MutableLiveData<>();
    private final MutableLiveData<String> imageUploadResult = new MutableLiveData<>();
    private final MutableLiveData<Address> accountValidation = new MutableLiveData<>();
    private final MutableLiveData<UserProfile> userIdByUsername = new MutableLiveData<>();
    /**
     * This is the same object as userIdByUsername, typed as LiveData so observers cannot set
     * values on it.
     */
    private final LiveData<UserProfile> userIdByUsernameData = userIdByUsername;

    public final LiveData<Address> getAccountValidation() {
        return accountValidation;
    }


    /**
     * All twelve arguments are checked for null. No tag is passed, and no case in handleResponse
     * is named for this request.
     */
    public final void submitSupportTicket(String email, String accountNumber, String topic, String name, String street1, String street2, String city, String state, String zip, String attachmentName, String notificationIdentifier, String subject) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(topic, "topic");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(street1, "street1");
        Intrinsics.checkNotNullParameter(street2, "street2");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(zip, "zip");
        Intrinsics.checkNotNullParameter(attachmentName, "attachmentName");
        Intrinsics.checkNotNullParameter(notificationIdentifier, "notificationIdentifier");
        Intrinsics.checkNotNullParameter(subject, "subject");
        getBillingApi().sendContactUsEmail(email, accountNumber, topic, name, street1, street2, city, state, zip, attachmentName, notificationIdentifier, subject);
    }

    /**
     * attachmentName is the only argument left unchecked, so it may be null. The other seven are
     * checked.
     */
    public final void submitContactForm(String email, String accountNumber, String topic, String firstName, String lastName, String phoneNumber, String comments, String attachmentName) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(topic, "topic");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(comments, "comments");
        getBillingApi().sendEmploymentQuestion(email, accountNumber, topic, firstName, lastName, phoneNumber, comments, attachmentName);
    }

    public final void setMessage(AccountState accountState) {
        // The exception message names setMessageRequestData rather than the parameter's own name.
        Intrinsics.checkNotNullParameter(accountState, "setMessageRequestData");
        getBillingApi().setMessage("SET_MESSAGE", accountState);
    }

    /**
     * A String payload for UPLOAD_IMAGE is published through getImageUploadResult.
     */
    public final void uploadImage(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        getBillingApi().uploadImage("UPLOAD_IMAGE", file);
    }

    /**
     * idType, extraData and the two flags are passed on unchecked, so extraData may be null. An
     * Address result appears in getAccountValidation.
     */
    public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int idType, String idNumber, String orgName, JSONObject extraData, boolean firstFlag, boolean secondFlag) {
        Intrinsics.checkNotNullParameter(contractAccountNumber, "contractAccountNumber");
        Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(idNumber, "idNumber");
        Intrinsics.checkNotNullParameter(orgName, "orgName");
        getAccountApi().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, idType, idNumber, orgName, extraData, firstFlag, secondFlag);
    }

    @Override
    public void handleResponse(String requestTag, Result<? extends Object> data) {
        if (data instanceof Result.Success) {
            if (requestTag != null)
                switch (requestTag) {
                    case "UPLOAD_IMAGE":
                        // Unlike the guarded cases, UPLOAD_IMAGE, SET_MESSAGE and
                        // GET_PREMISE_IDS_BY_ADDRESS cast the payload without an instanceof test.
                        // They rely on the client returning the expected type.
                        imageUploadResult.setValue((String) ((Result.Success<?>) data).getData());
                        break;
                    case "SET_MESSAGE":
                        messageResult.setValue((String) ((Result.Success<?>) data).getData());
                        break;
                    case "USERID_BY_USERNAME":
                        // A payload of another type is dropped silently, so the observer keeps its
                        // previous value.
                        if (((Result.Success) data).getData() instanceof UserProfile) {
                            userIdByUsername.setValue((UserProfile) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "GET_USER_STATES":
                        // The payload is tested against List but stored as an ArrayList of
                        // SCMState.
                        if (((Result.Success<?>) data).getData() instanceof List) {
                            userStates.setValue((ArrayList<SCMState>) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "VALIDATE_USER_ACCOUNT":
                        if (((Result.Success) data).getData() instanceof Address) {
                            accountValidation.setValue((Address) ((Result.Success) data).getData());
                        }
                        break;
                    case "GET_PREMISE_IDS_BY_ADDRESS":
                        premiseIds.setValue((ArrayList<ServiceAddress>) ((Result.Success<?>) data).getData());
                        break;
                    case "CHECK_SCHEDULED_PAYMENT":
                        if (((Result.Success) data).getData() instanceof Boolean) {
                            scheduledPayment.setValue((Boolean) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "DELETE_USER_DATA":
                        if (((Result.Success) data).getData() instanceof Boolean) {
                            userDataDeletion.setValue((Boolean) ((Result.Success<?>) data).getData());
                        }
                        break;
                }
        } else if (data instanceof Result.Failure) {
            // Code 106 does not produce an ApiError. Instead, 14 is sent on the shared EventBus
            // instance, and the error state is left unchanged.
            if (((Result.Failure) data).getCode() == 106) {
                EventBus.instance.send(14);
            } else {
                // The request tag, message, code and details are wrapped together, so observers of
                // the base state can tell which request failed.
                getMutableState().setValue(new ApiError(requestTag, ((Result.Failure) data).getMessage(), ((Result.Failure) data).getCode(), ((Result.Failure) data).getDetails()));
            }
        }
    }

    /**
     * This is filled by CHECK_SCHEDULED_PAYMENT when the payload is a Boolean. It is read through
     * getScheduledPaymentStatus.
     */
    private final MutableLiveData<Boolean> scheduledPayment = new MutableLiveData<>();
    private final LiveData<Boolean> scheduledPaymentData = scheduledPayment;

    public final void checkScheduledPayment(long id, String paymentToken) {
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        // The request goes to the billing client, but the result is routed by tag, not by client.
        getBillingApi().checkScheduledPayment("CHECK_SCHEDULED_PAYMENT", id, paymentToken);
    }


    public final void submitUserTicket(
        String accountNumber,
        String utilityAccountNumber,
        String moduleName,
        String screenName,
        TicketCategory userBehaviour,
        HashMap<String, Object> requestData,
        HashMap<String, Object> additionalData,
        String ticketNotes,
        String premiseId,
        boolean amiMeterEnabled
    ) {
        // requestData and additionalData are not checked, so either may be null.
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // In this call screenName comes after ticketNotes, not after moduleName as in this
        // method's signature. The fixed false, 1024 and null arguments are passed unchanged to the
        // helper.
        UserApiClient.submitUserBehaviourWithDefaults(
            getUserApi(),
            accountNumber,
            utilityAccountNumber,
            moduleName,
            userBehaviour,
            requestData,
            additionalData,
            ticketNotes,
            screenName,
            premiseId,
            amiMeterEnabled,
            false,
            1024,
            null
        );
    }

    /**
     * userId and flag are passed as given. A Boolean result is published through
     * getUserDataDeletionStatus.
     */
    public final void deleteUserData(String accountNumber, long userId, String username, String comment, boolean flag) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(comment, "comment");
        getBillingApi().deleteUserData("DELETE_USER_DATA", accountNumber, userId, username, comment, flag);
    }

    public final LiveData<Boolean> getScheduledPaymentStatus() {
        return scheduledPaymentData;
    }

    public final LiveData<String> getMessageResult() {
        return messageResult;
    }

    /**
     * This is filled only by the GET_PREMISE_IDS_BY_ADDRESS case and read through getPremiseIds.
     */
    private final MutableLiveData<ArrayList<ServiceAddress>> premiseIds =
        new MutableLiveData<>();

    public final void fetchPremiseIdsByAddress(String searchAddress) {
        Intrinsics.checkNotNullParameter(searchAddress, "searchAddress");
            // This uses the app.moveservice client, not the billing client. The tag must match the
            // case string in handleResponse exactly.
            getPaymentApi().getPremiseIdsByAddress(
                "GET_PREMISE_IDS_BY_ADDRESS", searchAddress);
    }



    private final MutableLiveData<Boolean> userDataDeletion =
        new MutableLiveData<>();

    public final LiveData<Boolean> getUserDataDeletionStatus() {
        return userDataDeletionData;
    }

    /**
     * Field initializers run in textual order during construction, so this already refers to
     * userDataDeletion before any caller can reach the getter above.
     */
    private final LiveData<Boolean> userDataDeletionData =
        userDataDeletion;



    public final LiveData<ArrayList<ServiceAddress>> getPremiseIds() {
        return premiseIds;
    }

    public final LiveData<String> getImageUploadResult() {
        return imageUploadResult;
    }


    public final LiveData<UserProfile> getUserIdByUsernameResult() {
        return userIdByUsernameData;
    }

    // Replaces the arguments flagged in mask with their default values.
    public static void submitUserTicket(
        AccountViewModel viewModel,
        String accountNumber,
        String utilityAccountNumber,
        String moduleName,
        String screenName,
        TicketCategory ticketCategory,
        HashMap hashMap,
        HashMap hashMap2,
        String ticketNotes,
        String premiseId,
        boolean amiMeterEnabled,
        int mask,
        Object marker
    ) {
        // Only bits 32, 64, 128 and 512 are tested, and every other argument passes through as
        // given. For example, mask 160 (32 + 128) nulls hashMap and empties ticketNotes, while
        // hashMap2 and amiMeterEnabled stay as passed.
        if ((mask & 32) != 0) {
            hashMap = null;
        }
        if ((mask & 64) != 0) {
            hashMap2 = null;
        }
        if ((mask & 128) != 0) {
            ticketNotes = "";
        }
        if ((mask & 512) != 0) {
            amiMeterEnabled = false;
        }
        // All defaulting happens before this call, so the instance method always receives the
        // final values.
        viewModel.submitUserTicket(
            accountNumber,
            utilityAccountNumber,
            moduleName,
            screenName,
            ticketCategory,
            hashMap,
            hashMap2,
            ticketNotes,
            premiseId,
            amiMeterEnabled
        );
    }
}

package app.account7;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.t_2;

import app.account5.AccountState;
import app.account5.UserProfile;
import app.api.SsaApiClient;
import form.Address;
import app.model.ServiceAddress;
import app.network3.ApiError;
import app.result.Result;
import app.service.SsaAccountApi;
import app.form.TicketCategory;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import bi.Lazy;
import bi.LazyKt;

import com.pelnelio.scm.module.common.model.SCMState;

import events.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mi.Function0;

import ni.Intrinsics;
import ni.Lambda;

import org.json.JSONObject;

/**
 * Each request passes a tag string, and handleResponse routes a successful result by that tag into
 * one LiveData. If a tag is changed on only one side, its result is never published.
 */
public final class AccountViewModel extends BaseViewModel {

    private final class UserApiProvider extends Lambda implements Function0<UserApiClient> {
        UserApiProvider() {
            super(0);
        }

        @Override
        public final UserApiClient b() {
            return new UserApiClient(AccountViewModel.this);
        }
    }

    private final class BillingApiProvider extends Lambda implements Function0<SsaApiClient> {
        BillingApiProvider() {
            super(0);
        }

        @Override
        public final SsaApiClient b() {
            return new SsaApiClient(AccountViewModel.this);
        }
    }

    private final class AccountApiProvider extends Lambda implements Function0<SsaAccountApi> {
        AccountApiProvider() {
            super(0);
        }

        @Override
        public final SsaAccountApi b() {
            return new SsaAccountApi(AccountViewModel.this);
        }
    }

    /**
     * This is fully qualified because app.api.SsaApiClient is imported under the same simple name.
     * This provider builds the moveservice client, which is used only for premise lookups.
     */
    private final class PaymentApiProvider extends Lambda implements Function0<app.moveservice.SsaApiClient> {
        PaymentApiProvider() {
            super(0);
        }

        @Override
        public final app.moveservice.SsaApiClient b() {
            return new app.moveservice.SsaApiClient(AccountViewModel.this);
        }
    }

    /**
     * Each client is built on first use and then reused. Each one receives this view model when it
     * is constructed.
     */
    private final Lazy userApi = LazyKt.a(new UserApiProvider());

    private final Lazy billingApi = LazyKt.a(new BillingApiProvider());

    private final Lazy accountApi = LazyKt.a(new AccountApiProvider());

    private final Lazy paymentApi = LazyKt.a(new PaymentApiProvider());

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
     * The mutable holders stay private, and getters return them typed as LiveData, so callers can
     * observe results but not post them.
     */
    private final t_2<ArrayList<SCMState>> userStates = new t_2<>();

    public final void fetchUserIdByUsername(String username) {
        Intrinsics.f(username, "username");
        getAccountApi().getUserIdByUsername("USERID_BY_USERNAME", username);
    }

    public final void fetchUserStates(String countryCode) {
        Intrinsics.f(countryCode, "countryCode");
        getUserApi().fetchUserStates("GET_USER_STATES", countryCode);
    }

    public final LiveData<ArrayList<SCMState>> getUserStates() {
        return userStates;
    }

    private final t_2<String> messageResult = new t_2<>();
    private final t_2<String> imageUploadResult = new t_2<>();
    private final t_2<Address> accountValidation = new t_2<>();
    private final t_2<UserProfile> userIdByUsername = new t_2<>();
    /**
     * This is the same object as userIdByUsername, exposed only with the read-only type.
     */
    private final LiveData<UserProfile> userIdByUsernameData = userIdByUsername;

    public final LiveData<Address> getAccountValidation() {
        return accountValidation;
    }


    /**
     * No request tag is passed, and no case in handleResponse publishes a result for this call.
     */
    public final void submitSupportTicket(String email, String accountNumber, String topic, String name, String street1, String street2, String city, String state, String zip, String attachmentName, String notificationIdentifier, String subject) {
        Intrinsics.f(email, "email");
        Intrinsics.f(accountNumber, "accountNumber");
        Intrinsics.f(topic, "topic");
        Intrinsics.f(name, "name");
        Intrinsics.f(street1, "street1");
        Intrinsics.f(street2, "street2");
        Intrinsics.f(city, "city");
        Intrinsics.f(state, "state");
        Intrinsics.f(zip, "zip");
        Intrinsics.f(attachmentName, "attachmentName");
        Intrinsics.f(notificationIdentifier, "notificationIdentifier");
        Intrinsics.f(subject, "subject");
        getBillingApi().sendContactUsEmail(email, accountNumber, topic, name, street1, street2, city, state, zip, attachmentName, notificationIdentifier, subject);
    }

    /**
     * Like submitSupportTicket, this call passes no tag, and no LiveData here receives its result.
     */
    public final void submitContactForm(String email, String accountNumber, String topic, String firstName, String lastName, String phoneNumber, String comments) {
        Intrinsics.f(email, "email");
        Intrinsics.f(accountNumber, "accountNumber");
        Intrinsics.f(topic, "topic");
        Intrinsics.f(firstName, "firstName");
        Intrinsics.f(lastName, "lastName");
        Intrinsics.f(phoneNumber, "phoneNumber");
        Intrinsics.f(comments, "comments");
        getBillingApi().sendEmploymentQuestion(email, accountNumber, topic, firstName, lastName, phoneNumber, comments);
    }

    public final void setMessage(AccountState accountState) {
        // The null check reports the name setMessageRequestData, not accountState.
        Intrinsics.f(accountState, "setMessageRequestData");
        getBillingApi().setMessage("SET_MESSAGE", accountState);
    }

    public final void uploadImage(File file) {
        Intrinsics.f(file, "file");
        getBillingApi().uploadImage("UPLOAD_IMAGE", file);
    }

    /**
     * idType, extraData and both flags are not null-checked, so extraData is passed on as given,
     * including null.
     */
    public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int idType, String idNumber, String orgName, JSONObject extraData, boolean firstFlag, boolean secondFlag) {
        Intrinsics.f(contractAccountNumber, "contractAccountNumber");
        Intrinsics.f(dateOfBirth, "dateOfBirth");
        Intrinsics.f(firstName, "firstName");
        Intrinsics.f(lastName, "lastName");
        Intrinsics.f(idNumber, "idNumber");
        Intrinsics.f(orgName, "orgName");
        getAccountApi().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, idType, idNumber, orgName, extraData, firstFlag, secondFlag);
    }

    @Override
    public void handleResponse(String requestTag, Result<? extends Object> data) {
        // A success with a null tag, or with a tag that has no case, is dropped without any
        // signal.
        if (data instanceof Result.Success) {
            if (requestTag != null)
                switch (requestTag) {
                    // UPLOAD_IMAGE, SET_MESSAGE and GET_PREMISE_IDS_BY_ADDRESS cast without a type
                    // check. Their payloads must be a String, a String and an ArrayList of
                    // ServiceAddress, or the cast throws.
                    case "UPLOAD_IMAGE":
                        imageUploadResult.m((String) ((Result.Success<?>) data).getData());
                        break;
                    case "SET_MESSAGE":
                        messageResult.m((String) ((Result.Success<?>) data).getData());
                        break;
                    case "USERID_BY_USERNAME":
                        if (((Result.Success) data).getData() instanceof UserProfile) {
                            userIdByUsername.m((UserProfile) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "GET_USER_STATES":
                        // The check admits any List, but the cast needs an ArrayList, and the
                        // element type is never checked.
                        if (((Result.Success<?>) data).getData() instanceof List) {
                            userStates.m((ArrayList<SCMState>) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "VALIDATE_USER_ACCOUNT":
                        if (((Result.Success) data).getData() instanceof Address) {
                            accountValidation.m((Address) ((Result.Success) data).getData());
                        }
                        break;
                    case "GET_PREMISE_IDS_BY_ADDRESS":
                        premiseIds.m((ArrayList<ServiceAddress>) ((Result.Success<?>) data).getData());
                        break;
                    case "CHECK_SCHEDULED_PAYMENT":
                        if (((Result.Success) data).getData() instanceof Boolean) {
                            scheduledPayment.m((Boolean) ((Result.Success<?>) data).getData());
                        }
                        break;
                    case "DELETE_USER_DATA":
                        if (((Result.Success) data).getData() instanceof Boolean) {
                            userDataDeletion.m((Boolean) ((Result.Success<?>) data).getData());
                        }
                        break;
                }
        } else if (data instanceof Result.Failure) {
            // Failure code 106 is not published as an ApiError. Only event 14 goes to the
            // EventBus, so observers of the error state never see it.
            if (((Result.Failure) data).getCode() == 106) {
                EventBus.instance.send(14);
            } else {
                getMutableState().m(new ApiError(requestTag, ((Result.Failure) data).getMessage(), ((Result.Failure) data).getCode(), ((Result.Failure) data).getDetails()));
            }
        }
    }

    private final t_2<Boolean> scheduledPayment = new t_2<>();
    private final LiveData<Boolean> scheduledPaymentData = scheduledPayment;

    public final void checkScheduledPayment(long id, String paymentToken) {
        Intrinsics.f(paymentToken, "paymentToken");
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
        Intrinsics.f(accountNumber, "accountNumber");
        Intrinsics.f(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.f(moduleName, "moduleName");
        Intrinsics.f(screenName, "screenName");
        Intrinsics.f(userBehaviour, "userBehaviour");
        Intrinsics.f(ticketNotes, "ticketNotes");
        Intrinsics.f(premiseId, "premiseId");
        // The arguments follow the callee's order, with screenName after ticketNotes, unlike this
        // method's parameter order. The mask 1024 is 1 << 10, which flags the eleventh argument.
        // The false passed there is replaced by that parameter's default.
        UserApiClient.submitUserBehaviour$default(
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

    public final void deleteUserData(String accountNumber, long userId, String username, String comment, boolean flag) {
        Intrinsics.f(accountNumber, "accountNumber");
        Intrinsics.f(username, "username");
        Intrinsics.f(comment, "comment");
        getBillingApi().deleteUserData("DELETE_USER_DATA", accountNumber, userId, username, comment, flag);
    }

    public final LiveData<Boolean> getScheduledPaymentStatus() {
        return scheduledPaymentData;
    }

    public final LiveData<String> getMessageResult() {
        return messageResult;
    }

    private final t_2<ArrayList<ServiceAddress>> premiseIds =
        new t_2<>();

    public final void fetchPremiseIdsByAddress(String searchAddress) {
        Intrinsics.f(searchAddress, "searchAddress");
            getPaymentApi().getPremiseIdsByAddress(
                "GET_PREMISE_IDS_BY_ADDRESS", searchAddress);
    }



    private final t_2<Boolean> userDataDeletion =
        new t_2<>();

    public final LiveData<Boolean> getUserDataDeletionStatus() {
        return userDataDeletionData;
    }

    /**
     * This must stay below userDataDeletion, because Java rejects a forward reference to that
     * field in an initializer.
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
        // Bits count from 0 at accountNumber, so 32 is hashMap, 64 is hashMap2, 128 is ticketNotes
        // and 512 is amiMeterEnabled. Bit 256 (premiseId) and lower bits have no default and are
        // ignored. For example, mask 160 = 128 + 32 clears hashMap and empties ticketNotes. marker
        // is never read.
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

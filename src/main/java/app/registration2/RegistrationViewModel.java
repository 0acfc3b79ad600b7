/*
 * Drives the registration screens. Each public request method passes a fixed tag string to one of
 * three API clients, and onResponse matches that tag to publish the result on the matching
 * LiveData. The clients are created lazily on first use, and each one receives this view model. A
 * failure with status 106 raises event 14 on the EventBus; any other failure becomes an ApiError
 * on the base class's mutable state. Observers read through the getters, which expose the mutable
 * holders under read-only LiveData types.
 */
package app.registration2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account4.AccountApi;
import app.form.TicketCategory;
import app.guestaccess.GuestUser;
import app.network3.ApiError;
import app.model.Result;
import app.service.SsaAccountApi;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import events.EventBus;

import form.ActivationResponse;
import form.Address;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationViewModel extends BaseViewModel {
    private final MutableLiveData<List<GuestUser>> accountList = new MutableLiveData<>();
    private final MutableLiveData<Address> validatedUser = new MutableLiveData<>();
    private final MutableLiveData<ActivationResponse> registeredUser = new MutableLiveData<>();
    private final MutableLiveData<Boolean> usernameAvailable = new MutableLiveData<>();
    private final MutableLiveData<Boolean> ipLockCountSet = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resentActivationLink = new MutableLiveData<>();
    private final MutableLiveData<Boolean> legacyUserCreated = new MutableLiveData<>();
    private final MutableLiveData<Boolean> registrationCheck = new MutableLiveData<>();
    /**
     * This is the same object as registrationCheck, typed as LiveData so that getRegistrationCheck
     * hands out no setter. The other getters get the same effect by returning their fields under
     * the LiveData return type.
     */
    private final LiveData<Boolean> registrationCheckLiveData = registrationCheck;
    /**
     * lazy defers building each client until the first request that needs it, and its default
     * synchronized mode builds the client at most once.
     */
    private final Lazy userRepository$delegate = LazyKt.lazy(() -> new SsaAccountApi(this));
    private final Lazy validationRepository$delegate = LazyKt.lazy(() -> new AccountApi(this));
    private final Lazy ticketRepository$delegate = LazyKt.lazy(() -> new UserApiClient(this));

    // Uses the default value for every optional parameter whose bit is set in mask.
    public static void createTicket$default(RegistrationViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap attributes, HashMap additionalData, String ticketNotes, String premiseId, boolean flag, int mask, Object marker) {
        // Bits 32, 64, 128, 256 and 512 default attributes and additionalData to null, ticketNotes
        // and premiseId to "", and flag to false. The five leading parameters have no defaults, so
        // bits 1 to 16 are ignored.
        viewModel.createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, (mask & 32) != 0 ? null : attributes, (mask & 64) != 0 ? null : additionalData, (mask & 128) != 0 ? "" : ticketNotes, (mask & 256) != 0 ? "" : premiseId, (mask & 512) != 0 ? false : flag);
    }

    private final UserApiClient getTicketRepository() {
        return (UserApiClient) this.ticketRepository$delegate.getValue();
    }

    private final AccountApi getValidationRepository() {
        return (AccountApi) this.validationRepository$delegate.getValue();
    }

    private final SsaAccountApi getUserRepository() {
        return (SsaAccountApi) this.userRepository$delegate.getValue();
    }

    public final void checkUserRegistration(String accountNumber, String customerNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        // The tag must match the "CHECK_USER_REGISTRATION" case in onResponse, or the result is
        // dropped; the same holds for every request method here.
        getUserRepository().checkRegistration("CHECK_USER_REGISTRATION", accountNumber, customerNumber);
    }

    public final void checkUsernameAvailable(String userName) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        // The answer arrives under "USERNAME_AVAILABLE_TAG" and is the only result that onResponse
        // publishes without a type check.
        getValidationRepository().checkUsernameAvailable("USERNAME_AVAILABLE_TAG", userName, false);
    }

    public final void createLegacyUser(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs) {
        Intrinsics.checkNotNullParameter(mainAttrs, "mainAttrs");
        Intrinsics.checkNotNullParameter(customAttrs, "customAttrs");
        getUserRepository().createLegacyUser("CREATE_LEGACY_USER", mainAttrs, customAttrs);
    }

    public final void createTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> attributes, HashMap<String, Object> additionalData, String ticketNotes, String premiseId, boolean flag) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // In this call, screenName comes after ticketNotes in the argument order. attributes and
        // additionalData may be null, and onResponse has no case for tickets.
        UserApiClient.submitUserBehaviourWithDefaults(getTicketRepository(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, attributes, additionalData, ticketNotes, screenName, premiseId, flag, false, 1024, null);
    }

    public final LiveData<Boolean> getIpLockCount() {
        return this.ipLockCountSet;
    }

    public final LiveData<Boolean> getLegacyUserCreated() {
        return this.legacyUserCreated;
    }

    public final LiveData<ActivationResponse> getRegisteredUser() {
        return this.registeredUser;
    }

    public final LiveData<Boolean> getRegistrationCheck() {
        return this.registrationCheckLiveData;
    }

    public final LiveData<Boolean> getResentActivationLink() {
        return this.resentActivationLink;
    }

    public final LiveData<Address> getValidatedUser() {
        return this.validatedUser;
    }

    public final LiveData<Boolean> getUsernameAvailable() {
        return this.usernameAvailable;
    }

    /**
     * setValue is LiveData's main-thread setter and throws when called from another thread, so
     * this callback must run on the main thread.
     */
    @Override
    public void onResponse(String tag, Result<? extends Object> response) {
        if (response instanceof Result.Success) {
            // A success with a null tag, or with a tag that no case names, changes nothing.
            if (tag != null) {
                switch (tag) {
                    case "RESENT_ACTIVATION_LINK": {
                        Result.Success success = (Result.Success) response;
                        // Data of any other type is ignored and the previous value stays in place;
                        // the other type-checked cases below follow the same rule with Boolean,
                        // ActivationResponse or Address.
                        if (success.getData() instanceof Boolean) {
                            this.resentActivationLink.setValue((Boolean) success.getData());
                            return;
                        }
                        return;
                    }
                    case "CHECK_USER_REGISTRATION": {
                        Result.Success success = (Result.Success) response;
                        if (success.getData() instanceof Boolean) {
                            this.registrationCheck.setValue((Boolean) success.getData());
                            return;
                        }
                        return;
                    }
                    case "CREATE_LEGACY_USER": {
                        Result.Success success = (Result.Success) response;
                        if (success.getData() instanceof Boolean) {
                            this.legacyUserCreated.setValue((Boolean) success.getData());
                            return;
                        }
                        return;
                    }
                    case "SET_IP_LOCK_COUNT": {
                        Result.Success success = (Result.Success) response;
                        if (success.getData() instanceof Boolean) {
                            this.ipLockCountSet.setValue((Boolean) success.getData());
                            return;
                        }
                        return;
                    }
                    case "REGISTER_USER_ACCOUNT": {
                        Result.Success success = (Result.Success) response;
                        if (success.getData() instanceof ActivationResponse) {
                            this.registeredUser.setValue((ActivationResponse) success.getData());
                            return;
                        }
                        return;
                    }
                    case "USERNAME_AVAILABLE_TAG":
                        // This value is cast without an instanceof check: null publishes null, and
                        // a non-Boolean payload throws ClassCastException.
                        this.usernameAvailable.setValue((Boolean) ((Result.Success) response).getData());
                        return;
                    case "VALIDATE_USER_ACCOUNT": {
                        Result.Success success = (Result.Success) response;
                        if (success.getData() instanceof Address) {
                            this.validatedUser.setValue((Address) success.getData());
                            return;
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
            return;
        }
        // Results that are neither Success nor Failure have no effect.
        if (response instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) response;
            // Status 106 goes to the EventBus as event 14 instead of the error state, so observers
            // of mutable state see nothing for it.
            if (failure.getStatusCode() == 106) {
                EventBus.instance.send(14);
            } else {
                // The ApiError keeps the request tag, so an observer can tell which call failed.
                getMutableState().setValue(new ApiError(tag, failure.getMessage(), failure.getStatusCode(), null, 8, null));
            }
        }
    }

    public final void registerUserAccount(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs) {
        Intrinsics.checkNotNullParameter(mainAttrs, "mainAttrs");
        Intrinsics.checkNotNullParameter(customAttrs, "customAttrs");
        // A success publishes an ActivationResponse on registeredUser; data of any other type is
        // dropped.
        getUserRepository().createUser("REGISTER_USER_ACCOUNT", mainAttrs, customAttrs, true);
    }

    public final void requestIpLockCount() {
        // Takes no input. The Boolean result is published on ipLockCountSet and read through
        // getIpLockCount.
        getUserRepository().setIpLockCount("SET_IP_LOCK_COUNT");
    }

    public final void resendActivationLink(long id) {
        // The Boolean result is published on resentActivationLink.
        getUserRepository().resendActivation("RESENT_ACTIVATION_LINK", id);
    }

    public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int idType, String idNumber, String orgName) {
        Intrinsics.checkNotNullParameter(contractAccountNumber, "contractAccountNumber");
        Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(idNumber, "idNumber");
        Intrinsics.checkNotNullParameter(orgName, "orgName");
        // A success yields an Address, published on validatedUser and read through
        // getValidatedUser.
        getUserRepository().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, idType, idNumber, orgName, null, false, false);
    }
}

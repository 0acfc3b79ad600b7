/*
 * Exposes account-settings requests to the UI, covering password, name, username, phone and email
 * changes, data deletion, personal-info download, user lookup and support tickets, and publishes
 * their outcomes through LiveData holders. Each request method checks its arguments for null and
 * calls an AccountApi or UserApiClient, both built lazily with this view model, passing a tag
 * string. handleResponse switches on the same tags to put each reply into its LiveData. Phone and
 * email changes via updatePhoneEmail take two steps that share phoneEmailParams: the map is filled
 * first, then completed and forwarded through sendPhoneEmailSap when SET_PHONE_EMAIL_TAG succeeds,
 * and cleared when SET_PHONE_EMAIL_SAP_TAG succeeds.
 */
package app.account6;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.form.FileData;
import app.form.TicketCategory;

import app.profile.UserProfile;

import app.userapi.UserApiClient;

import app.account4.AccountApi;

import app.viewmodel.BaseViewModel;

import java.util.HashMap;

import app.address.Account;

import kotlin.jvm.functions.Function0;

import events.EventBus;

import kotlin.jvm.internal.Intrinsics;

import app.data.ServiceAddressRepository;

import org.json.JSONArray;

import app.billing2.BillingStatusManager;

import app.util.StringResources;
import app.util.ViewUtilsKt;

import app.network3.ApiError;

import app.model.Result;

public final class AccountSettingsViewModel extends BaseViewModel {

    /**
     * Shared by updatePhoneEmail, which replaces it with a fresh map, and handleResponse, which
     * extends, forwards and clears it. It stays null until updatePhoneEmail first runs, and
     * reading it through the checks below while null throws an uninitialized-property exception.
     */
    private HashMap<String, Object> phoneEmailParams;

    /**
     * Resolved only through getTicketRepository, which only submitTicket calls, so the client is
     * built on the first ticket submission.
     */
    private final Lazy ticketRepository;


    private final UserApiClient getTicketRepository() {
        return (UserApiClient)this.ticketRepository.getValue();
    }

    /**
     * Built on first access; the Lazy hands back this same AccountApi to every profile request and
     * to the username check.
     */
    private final Lazy profileRepository;


    private final AccountApi getProfileRepository() {
        return (AccountApi)this.profileRepository.getValue();
    }

    /**
     * Each holder is set in handleResponse for one response tag, and the UI reads it only through
     * the matching LiveData getter below.
     */
    private final MutableLiveData<UserProfile> userDetail;
    private final MutableLiveData<Boolean> usernameAvailable;
    private final MutableLiveData<Boolean> usernameUpdated;
    private final MutableLiveData<Boolean> passwordUpdated;
    private final MutableLiveData<Boolean> phoneEmailUpdated;
    private final MutableLiveData<Boolean> nameUpdated;
    private final MutableLiveData<FileData> personalInfo;
    private final MutableLiveData<Boolean> forgetMeResult;


    // The $default helpers substitute default values for the arguments whose bit is set in mask.
    public static void updatePhoneEmail$default(AccountSettingsViewModel viewModel, String userId, int modifiedType, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, boolean isCoApplicant, int mask, Object marker) {
        // Bits 4 to 0x100 cover the arguments after modifiedType, so userId and modifiedType are
        // always passed through. For example, mask 0x0C blanks primaryPhone to an empty string and
        // sets primaryPhoneType to 0.
        viewModel.updatePhoneEmail(userId, modifiedType, (mask & 4) != 0 ? "" : primaryPhone, (mask & 8) != 0 ? 0 : primaryPhoneType, (mask & 0x10) != 0 ? "" : secondaryPhone,
                (mask & 0x20) != 0 ? 0 : secondaryPhoneType, (mask & 0x40) != 0 ? "" : email, (mask & 0x80) != 0 ? "" : altEmail,
                (mask & 0x100) != 0 ? true : isCoApplicant);
    }


    public static void sendPhoneEmailSap$default(AccountSettingsViewModel viewModel, HashMap params, boolean isPersonalInfoChange, int mask, Object marker) {
        // Only bit 2 is tested, so isPersonalInfoChange defaults to true and params is always
        // forwarded as given.
        viewModel.sendPhoneEmailSap(params, (mask & 2) != 0 ? true : isPersonalInfoChange);
    }


    public static void updateUsernameCis$default(AccountSettingsViewModel viewModel, String newUsername, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, boolean cisFlag, int mask, Object marker) {
        // The 0x40 and 0x80 tests are written the other way round but give the same defaults: a
        // set bit yields an empty altEmail and a false cisFlag. newUsername is never replaced.
        viewModel.updateUsernameCis(newUsername, (mask & 2) != 0 ? "" : primaryPhone, (mask & 4) != 0 ? 0 : primaryPhoneType, (mask & 8) != 0 ? "" : secondaryPhone, (mask & 0x10) != 0 ? 0 : secondaryPhoneType,
                (mask & 0x20) != 0 ? "" : email, (mask & 0x40) == 0 ? altEmail : "", (mask & 0x80) == 0 ? cisFlag : false);
    }


    public static void submitTicket$default(AccountSettingsViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap requestedData, HashMap uploadInfo,
            String ticketNotes, String premiseId, boolean ownerConsent, int mask, Object marker) {
        // Defaults start at bit 0x20, so the first five arguments are always passed. With mask
        // 0x60 both requestedData and uploadInfo become null, which submitTicket accepts because
        // it does not null-check those two.
        viewModel.submitTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, (mask & 0x20) != 0 ? null : requestedData, (mask & 0x40) != 0 ? null : uploadInfo, (mask & 0x80) != 0 ? "" : ticketNotes,
                (mask & 0x100) != 0 ? "" : premiseId, (mask & 0x200) != 0 ? false : ownerConsent);
    }


    public final LiveData<Boolean> getUsernameUpdated() {
        return this.usernameUpdated;
    }


    public final void changePassword(String userId, String newPassword, String currentPassword) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
        // The reply comes back under SET_PASSWORD_TAG, and its Boolean is published through
        // passwordUpdated.
        getProfileRepository().setPassword("SET_PASSWORD_TAG", userId, newPassword, currentPassword);
    }


    public final void updatePhoneEmail(String userId, int modifiedType, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, boolean isCoApplicant) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(altEmail, "altEmail");
        // A fresh map on every call drops keys left by any earlier update, including the account
        // numbers handleResponse added.
        this.phoneEmailParams = new HashMap();
        HashMap<String, Object> params = this.phoneEmailParams;
        HashMap<String, Object> checkedParams = null;
        // Each put below re-reads the field and checks it for null first; right after the
        // assignment above, that check passes.
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("primaryPhone", primaryPhone);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("primaryPhoneType", primaryPhoneType);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("secondaryPhone", secondaryPhone);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("secondaryPhoneType", secondaryPhoneType);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("email", email);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
            params = null;
        }

        params.put("alternateEmail", altEmail);
        params = this.phoneEmailParams;
        if (params == null) {
            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
        } else {
            checkedParams = params;
        }

        // modifiedType is kept in the map for the second step, while isCoApplicant is only passed
        // to setPhoneEmail and is not stored.
        checkedParams.put("modifiedType", modifiedType);
        // On a successful SET_PHONE_EMAIL_TAG reply, handleResponse adds account numbers to
        // phoneEmailParams and forwards it through sendPhoneEmailSap.
        this.getProfileRepository().setPhoneEmail("SET_PHONE_EMAIL_TAG", userId, primaryPhone, primaryPhoneType, secondaryPhone, secondaryPhoneType, email, altEmail, modifiedType, isCoApplicant);
    }


    /**
     * Sends phone and email changes in one request, building the whole map itself, account and
     * customer numbers included, without touching phoneEmailParams. Its reply shares
     * SET_PHONE_EMAIL_SAP_TAG with sendPhoneEmailSap.
     */
    public final void updatePhoneEmailSap(String utilityAccountNumber, int modifiedType, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, String customerNumber, boolean isCoApplicant, boolean isPersonalInfoChange) {
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(altEmail, "altEmail");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        HashMap<String, Object> params = new HashMap<>();
        params.put("contractAccountNumber", utilityAccountNumber);
        params.put("primaryPhone", primaryPhone);
        params.put("primaryPhoneType", primaryPhoneType);
        params.put("secondaryPhone", secondaryPhone);
        params.put("secondaryPhoneType", secondaryPhoneType);
        params.put("email", email);
        params.put("alternateEmail", altEmail);
        params.put("modifiedType", modifiedType);
        params.put("customerNumber", customerNumber);
        params.put("isCoApplicant", isCoApplicant);
        // Because the tag matches sendPhoneEmailSap's, a success also clears any pending
        // phoneEmailParams and is reported through phoneEmailUpdated.
        this.getProfileRepository().updateEmailPhone("SET_PHONE_EMAIL_SAP_TAG", params, isPersonalInfoChange);
    }


    // The Kotlin callers' form, defaults filled in: no customer number, not a co-applicant, a personal-info change.
    public final void updatePhoneEmailSap(String utilityAccountNumber, int modifiedType, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail) {
        updatePhoneEmailSap(utilityAccountNumber, modifiedType, primaryPhone, primaryPhoneType, secondaryPhone, secondaryPhoneType, email, altEmail, "", false, true);
    }

    /**
     * Second step of the two-step update: handleResponse passes phoneEmailParams here, although
     * any caller may pass its own map.
     */
    public final void sendPhoneEmailSap(HashMap<String, Object> params, boolean isPersonalInfoChange) {
        Intrinsics.checkNotNullParameter(params, "PhoneEmailMapParam");
        this.getProfileRepository().setEmailPhoneBillProgram("SET_PHONE_EMAIL_SAP_TAG", params, isPersonalInfoChange);
    }


    /**
     * Sets the username by user id alone. updateUsernameCis is the variant that also sends contact
     * details and account numbers. The reply is published through usernameUpdated.
     */
    public final void updateUsername(String userId, String userName) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        this.getProfileRepository().setUsername("SET_USERNAME_TAG", userId, userName);
    }


    public final void updateName(String userId, String firstName, String middleName, String lastName) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(middleName, "middleName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        // Published through nameUpdated. All four strings, middleName included, throw if null.
        this.getProfileRepository().setFullName("SET_NAME_TAG", userId, firstName, middleName, lastName);
    }


    /**
     * Unlike updatePhoneEmail, this sends phone types as text labels and adds account,
     * registration and paperless fields read from shared singletons, all in one request.
     */
    public final void updateUsernameCis(String newUsername, String primaryPhone, int primaryPhoneType, String secondaryPhone, int secondaryPhoneType, String email, String altEmail, boolean cisFlag) {
        Intrinsics.checkNotNullParameter(newUsername, "newUsername");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(altEmail, "altEmail");
        HashMap<String, Object> params = new HashMap<>();
        params.put("primaryPhone", primaryPhone);
        String phoneType;
        // Type codes map to labels: 1 to Mobile, 2 to None, and any other value, such as the
        // default 0, to Landline.
        switch(primaryPhoneType) {
        case 1:
            phoneType = "Mobile";
            break;
        case 2:
            phoneType = "None";
            break;
        default:
            phoneType = "Landline";
        }

        params.put("primaryPhoneType", phoneType);
        params.put("secondaryPhone", secondaryPhone);
        // The same mapping applies to the secondary number and reuses phoneType; for example,
        // secondaryPhoneType 2 gives None.
        switch(secondaryPhoneType) {
        case 1:
            phoneType = "Mobile";
            break;
        case 2:
            phoneType = "None";
            break;
        default:
            phoneType = "Landline";
        }

        params.put("secondaryPhoneType", phoneType);
        params.put("email", email);
        params.put("alternateEmail", altEmail);
        // With no current account, both account keys are left out of the map rather than sent
        // empty.
        Account account = StringResources.INSTANCE.getCurrentAccount();
        if (account != null) {
            params.put("contractAccountNumber", ViewUtilsKt.trimOrEmpty(account.getServiceAccountNumber()));
            params.put("bpNumber", ViewUtilsKt.trimOrEmpty(account.getCustomerNumber()));
        }

        // isRegistered is always 1. paperless is 1 when BillingStatusManager reports e-billing
        // enabled, otherwise 0.
        params.put("isRegistered", 1);
        params.put("paperless", BillingStatusManager.INSTANCE.isEBillEnabled() ? 1 : 0);
        params.put("userName", newUsername);
        // No case in handleResponse matches UPDATE_USERNAME_CIS, so a success changes no LiveData,
        // while a failure still goes through the failure branch.
        this.getProfileRepository().updateUserName("UPDATE_USERNAME_CIS", params, cisFlag);
    }


    @Override
    public void handleResponse(String requestTag, Result<? extends Object> result) {
        if (result instanceof Result.Success) {
            if (requestTag != null) {
                Result.Success<? extends Object> success = (Result.Success<? extends Object>) result;
                switch(requestTag) {
                case "TAG_PERSONAL_INFO":
                    // Only a FileData payload is published; any other payload leaves personalInfo
                    // unchanged.
                    if (success.getData() instanceof FileData) {
                        this.personalInfo.setValue((FileData) success.getData());
                    }

                    return;
                case "SET_NAME_TAG":
                    // This and the other unguarded casts need a Boolean or null payload, whereas
                    // TAG_PERSONAL_INFO and TAG_FORGET_ME check the type first.
                    this.nameUpdated.setValue((Boolean) success.getData());
                    return;
                case "USERNAME_AVAILABLE_TAG":
                    this.usernameAvailable.setValue((Boolean) success.getData());
                    return;
                case "SET_USERNAME_TAG":
                    this.usernameUpdated.setValue((Boolean) success.getData());
                    return;
                case "TAG_FORGET_ME":
                    if (success.getData() instanceof Boolean) {
                        this.forgetMeResult.setValue((Boolean) success.getData());
                    }

                    return;
                case "SET_PASSWORD_TAG":
                    this.passwordUpdated.setValue((Boolean) success.getData());
                    return;
                case "SET_PHONE_EMAIL_TAG": {
                    // Completes the first phone/email step: the selected address supplies the
                    // contract account number and the customer number, the latter wrapped in a
                    // one-element JSONArray, before the map is forwarded.
                    Account address = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                    if (address != null) {
                        HashMap<String, Object> accountParams = this.phoneEmailParams;
                        if (accountParams == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
                            accountParams = null;
                        }

                        accountParams.put("contractAccountNumber", String.valueOf(address.getServiceAccountNumber()));
                        JSONArray array = new JSONArray();
                        array.put(address.getCustomerNumber());
                        HashMap<String, Object> bpParams = this.phoneEmailParams;
                        if (bpParams == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
                            bpParams = null;
                        }

                        bpParams.put("bpNumber", array);
                    }

                    // Without a selected address, the map is forwarded with only the fields
                    // updatePhoneEmail stored.
                    HashMap<String, Object> params = this.phoneEmailParams;
                    if (params == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
                        params = null;
                    }

                    boolean isPersonalInfoChange = true;
                    // Always sent as a personal-info change, matching the default in
                    // sendPhoneEmailSap$default.
                    this.sendPhoneEmailSap(params, isPersonalInfoChange);
                    return;
                }
                case "GET_USER_DETAIL_BY_ID_TAG":
                    this.userDetail.setValue((UserProfile) success.getData());
                    return;
                case "SET_PHONE_EMAIL_SAP_TAG": {
                    // Emptying the map after the second step succeeds leaves no pending values
                    // behind. A null map, as when only updatePhoneEmailSap was used, is skipped.
                    HashMap<String, Object> params = this.phoneEmailParams;
                    if (params != null) {
                        if (params == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
                            params = null;
                        }

                        if (params.size() > 0) {
                            HashMap<String, Object> paramsToClear = this.phoneEmailParams;
                            if (paramsToClear == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("PhoneEmailMapParam");
                                paramsToClear = null;
                            }

                            paramsToClear.clear();
                        }
                    }

                    this.phoneEmailUpdated.setValue((Boolean) success.getData());
                    return;
                }
                default:
                    return;
                }
            }
        } else if (result instanceof Result.Failure) {
            Result.Failure failure = (Result.Failure) result;
            // Code 106 is not published as an error; it posts event 14 on the EventBus instead.
            if (failure.getCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // Other failures become an ApiError carrying the request tag, message and code,
                // published through the base class's mutable state.
                this.getMutableState().setValue(new ApiError(requestTag, failure.getMessage(), failure.getCode(), null, 8, null));
            }
        }
    }


    public final void checkUsernameAvailable(String userName) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        // Passes null and mask 4 for the last argument, leaving that value to the helper's
        // default. The reply is published through usernameAvailable under USERNAME_AVAILABLE_TAG.
        AccountApi.checkUsernameAvailableWithDefaults(this.getProfileRepository(), "USERNAME_AVAILABLE_TAG", userName, null, 4, null);
    }


    public final void submitTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> requestedData, HashMap<String, Object> uploadInfo, String ticketNotes, String premiseId, boolean ownerConsent) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // No request tag is passed, and no case in handleResponse publishes a ticket result. Mask
        // 1024 with the trailing false leaves the last option to the helper's default.
        UserApiClient.submitUserBehaviourWithDefaults(this.getTicketRepository(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, requestedData, uploadInfo, ticketNotes, screenName, premiseId, ownerConsent, false, 1024, null);
    }


    public final void forgetMe() {
        // The deletion reply is published through forgetMeResult only when its payload is a
        // Boolean.
        this.getProfileRepository().deleteUserData("TAG_FORGET_ME");
    }


    public final LiveData<Boolean> getForgetMeResult() {
        return this.forgetMeResult;
    }


    public final LiveData<FileData> getPersonalInfo() {
        return this.personalInfo;
    }


    public final void requestPersonalInfo(long contractAccountNumber) {
        // Takes the account number as a long, unlike the String account numbers elsewhere. The
        // download is published as FileData through personalInfo.
        this.getProfileRepository().downloadUserProfile("TAG_PERSONAL_INFO", contractAccountNumber);
    }


    public final LiveData<UserProfile> getUserDetail() {
        return this.userDetail;
    }


    public final void fetchUserDetail(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // The fetched UserProfile is published through userDetail.
        this.getProfileRepository().getUserById("GET_USER_DETAIL_BY_ID_TAG", userId);
    }


    public final LiveData<Boolean> getPhoneEmailUpdated() {
        return this.phoneEmailUpdated;
    }


    public final LiveData<Boolean> getNameUpdated() {
        return this.nameUpdated;
    }


    public final LiveData<Boolean> getPasswordUpdated() {
        return this.passwordUpdated;
    }


    public final LiveData<Boolean> getUsernameAvailable() {
        return this.usernameAvailable;
    }


    /**
     * Only the LiveData holders are created eagerly. Both clients are built with this view model
     * on first use, and phoneEmailParams stays null until updatePhoneEmail runs.
     */
    public AccountSettingsViewModel() {
        this.ticketRepository = LazyKt.lazy(new Function0<UserApiClient>() {
            @Override
            public final UserApiClient invoke() {
                return new UserApiClient(AccountSettingsViewModel.this);
            }
        });
        this.profileRepository = LazyKt.lazy(new Function0<AccountApi>() {
            @Override
            public final AccountApi invoke() {
                return new AccountApi(AccountSettingsViewModel.this);
            }
        });
        this.userDetail = new MutableLiveData<>();
        this.usernameAvailable = new MutableLiveData<>();
        this.usernameUpdated = new MutableLiveData<>();
        this.passwordUpdated = new MutableLiveData<>();
        this.phoneEmailUpdated = new MutableLiveData<>();
        this.nameUpdated = new MutableLiveData<>();
        this.personalInfo = new MutableLiveData<>();
        this.forgetMeResult = new MutableLiveData<>();
    }
}

/*
 * View model for notification preferences, push tokens, two-factor settings and support tickets.
 * Each public request method checks its arguments and forwards them to a lazily created
 * PreferenceService or UserApiClient, and many pass a string id such as "GET_PREFERENCE". Both
 * clients are constructed with this view model. The request methods return nothing.
 * handleResponse, an override of BaseViewModel, matches a success by its id and data type and
 * publishes the data on a LiveData. Failures go either to the EventBus or to the inherited error
 * state.
 */
package app.preferences2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.form.TicketCategory;

import app.userapi.UserApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import app.address.Account;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import app.account.settings.AccountSettings;

import app.account.settings.TwoFactorSetting;

import notificationpreferences.PreferenceService;

import events.EventBus;

import app.network3.ApiError;

import app.model.Result;

import app.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreferenceViewModel extends BaseViewModel {

    /**
     * Neither client is built until its getter is first called. LazyKt.lazy uses synchronized
     * initialization by default, so concurrent first calls still create a single instance.
     */
    private final Lazy repository;
    private final Lazy apiService;
    private final MutableLiveData<AccountSettings> preference;
    /**
     * This and twoFactorSavedLiveData are the same objects as their Mutable counterparts, cast to
     * a read-only type, so values set in handleResponse reach their observers.
     */
    private final LiveData<TwoFactorSetting> twoFactorSettingsLiveData;
    private final MutableLiveData<TwoFactorSetting> twoFactorSettings;
    private final LiveData<Boolean> twoFactorSavedLiveData;
    private final MutableLiveData<Boolean> twoFactorSaved;
    /**
     * Set only to true, in handleResponse; this class never resets it.
     */
    private final MutableLiveData<Boolean> preferenceUpdated;

    private final PreferenceService getApiService() {
        return ((PreferenceService) this.apiService.getValue());
    }

    private final UserApiClient getRepository() {
        return ((UserApiClient) this.repository.getValue());
    }

    public PreferenceViewModel() {
        // Local classes stand in for Kotlin lambdas here. super(0) declares an arity of zero, and
        // invoke captures PreferenceViewModel.this so each client is built with this view model.
        final class ApiClientFactory extends Lambda<UserApiClient> implements Function0<UserApiClient> {
            ApiClientFactory() {
                super(0);
            }

            @Override
            @NotNull
            public final UserApiClient invoke() {
                return new UserApiClient(PreferenceViewModel.this);
            }
        }
        this.repository = LazyKt.lazy((Function0) (new ApiClientFactory()));
        final class PreferenceServiceFactory extends Lambda<PreferenceService> implements Function0<PreferenceService> {
            PreferenceServiceFactory() {
                super(0);
            }

            @Override
            @NotNull
            public final PreferenceService invoke() {
                return new PreferenceService(PreferenceViewModel.this);
            }
        }
        this.apiService = LazyKt.lazy((Function0) (new PreferenceServiceFactory()));
        this.preference = new MutableLiveData<>();
        this.preferenceUpdated = new MutableLiveData<>();
        this.twoFactorSettings = new MutableLiveData<>();
        this.twoFactorSettingsLiveData = (LiveData) this.twoFactorSettings;
        this.twoFactorSaved = new MutableLiveData<>();
        this.twoFactorSavedLiveData = (LiveData) this.twoFactorSaved;
    }

    public final void loadServiceAccount(@NotNull String serviceAccountNumber, long userID) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        this.getApiService().configureDashboardMessage(serviceAccountNumber, userID);
    }

    public final void updateServiceAccountSettings(@NotNull String serviceAccountNumber, long userID, @NotNull String customerNumber, boolean receiveNoticications, @NotNull String accessToken) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        this.getApiService().syncUserId(serviceAccountNumber, userID, customerNumber, receiveNoticications, accessToken);
    }

    /**
     * quietHours is forwarded unchanged along with the account list.
     */
    public final void updateServiceAccounts(@NotNull ArrayList<Account> serviceAccountNumber, long userID, boolean quietHours) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        this.getApiService().removeGuestUserPreferences(serviceAccountNumber, userID, quietHours);
    }

    /**
     * Sends the notification preference update
     *
     * @param notificationPreference notification preference for user
     */
    public final void updatePreference(@NotNull AccountSettings notificationPreference, boolean disableHolidaysPushNotifications, @NotNull String accessToken) {
        Intrinsics.checkNotNullParameter(notificationPreference, "notificationPreference");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        // The result of this call surfaces through preferenceUpdated, not as a return value.
        this.getApiService().sendUpdatePreference("UPDATE_PREFERENCE", notificationPreference, disableHolidaysPushNotifications, accessToken);
    }

    public final void updatePreferenceWithoutToken(@NotNull AccountSettings notificationPreference, boolean disableHolidaysPushNotifications) {
        Intrinsics.checkNotNullParameter(notificationPreference, "notificationPreference");
        // Uses the same id as updatePreference even though a different service method is called,
        // so handleResponse treats a String success from either one the same way.
        this.getApiService().sendUpdateQuietHours("UPDATE_PREFERENCE", notificationPreference, disableHolidaysPushNotifications);
    }

    public final void setPushToken(@NotNull String pushToken, @NotNull String accountNumber, long listSize, @NotNull String bpNumber) {
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        // SET_PUSHTOKEN and DELETE_PUSHTOKEN have no case in handleResponse, so a success from
        // them publishes nothing; a failure is still handled.
        this.getApiService().setToken("SET_PUSHTOKEN", pushToken, accountNumber, listSize, bpNumber);
    }

    public final void deletePushToken(@NotNull String pushToken, @NotNull String accountNumber, long listSize, @NotNull String bpNumber) {
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        this.getApiService().sendDeleteToken("DELETE_PUSHTOKEN", pushToken, accountNumber, listSize, bpNumber);
    }


    /**
     * accountListSize may be null and is forwarded as is. A matching AccountSettings success is
     * published on the preference LiveData.
     */
    public final void requestPreference(@NotNull String accountNumber, long serviceId, @Nullable String accountListSize, boolean addHeader) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        this.getApiService().getPreference("GET_PREFERENCE", accountNumber, serviceId, accountListSize, addHeader);
    }

    @NotNull
    public final LiveData<AccountSettings> getPreferenceLiveData() {
        return (LiveData) this.preference;
    }

    public final void requestTwoFactorSettings() {
        this.getApiService().getTwoFactor("GET_TWO_FACTOR_SETTINGS");
    }

    /**
     * The saved flag comes back through twoFactorSaved, not as a return value.
     */
    public final void setTwoFactorSettings(boolean enabled) {
        this.getApiService().setTwoFactor("SET_TWO_FACTOR_SETTINGS", enabled);
    }

    @NotNull
    public final LiveData<TwoFactorSetting> getTwoFactorSettingsLiveData() {
        return this.twoFactorSettingsLiveData;
    }

    @NotNull
    public final LiveData<Boolean> getTwoFactorSavedLiveData() {
        return this.twoFactorSavedLiveData;
    }

    @NotNull
    public final LiveData<Boolean> getPreferenceUpdated() {
        return (LiveData) this.preferenceUpdated;
    }

    @Override
    public void handleResponse(@Nullable String id, @NotNull Result<?> response) {
        // Successes are routed by id, and a null id or an id without a case is dropped. Failures
        // are handled for any id, including null.
        if (response instanceof Result.Success) {
            if (id != null) {
                // This is a string switch in hashCode form: the hash picks the case and equals
                // confirms it, so another id with the same hash falls through with no effect.
                switch (id.hashCode()) {
                    case -633787887:
                        // Each case also checks the data type. A success carrying any other type
                        // is ignored rather than cast, and the LiveData keeps its old value.
                        if (id.equals("UPDATE_PREFERENCE") && ((Result.Success) response).getData() instanceof String) {
                            // The String content itself is not used; only the fact of success is
                            // published.
                            this.preferenceUpdated.setValue(true);
                        }
                        break;
                    case 1772103287:
                        if (id.equals("GET_TWO_FACTOR_SETTINGS") && ((Result.Success) response).getData() instanceof TwoFactorSetting) {
                            this.twoFactorSettings.setValue((TwoFactorSetting) ((Result.Success) response).getData());
                        }
                        break;
                    case -470592125:
                        if (id.equals("SET_TWO_FACTOR_SETTINGS") && ((Result.Success) response).getData() instanceof Boolean) {
                            this.twoFactorSaved.setValue((Boolean) ((Result.Success) response).getData());
                        }
                        break;
                    case 2061692292:
                        if (id.equals("GET_PREFERENCE") && ((Result.Success) response).getData() instanceof AccountSettings) {
                            this.preference.setValue((AccountSettings) ((Result.Success) response).getData());
                        }
                }
            }
        } else if (response instanceof Result.Failure) {
            // Code 106 does not reach the error state; it is sent to the EventBus as event 14
            // instead.
            if (((Result.Failure) response).getCode() == 106) {
                EventBus.instance.send(14);
            } else {
                // Any other failure becomes an ApiError carrying the request id, message and code,
                // set on the state inherited from BaseViewModel.
                this.getMutableState().setValue(new ApiError(id, ((Result.Failure) response).getMessage(), ((Result.Failure) response).getCode(), null, 8, null));
            }
        }

    }

    /**
     * Applies the default arguments selected by the mask before calling updatePreference
     */
    public static void updatePreferenceDefaults(PreferenceViewModel preferenceViewModel, AccountSettings notificationPreference, boolean disableHolidaysPushNotifications, String accessToken, int mask, Object marker) {
        // Bit 2 defaults disableHolidaysPushNotifications to true, and bit 4 defaults accessToken
        // to an empty string; mask 6 applies both.
        if ((mask & 2) != 0) {
            disableHolidaysPushNotifications = true;
        }

        if ((mask & 4) != 0) {
            accessToken = "";
        }

        preferenceViewModel.updatePreference(notificationPreference, disableHolidaysPushNotifications, accessToken);
    }

    public static void updatePreferenceWithoutTokenDefaults(PreferenceViewModel preferenceViewModel, AccountSettings notificationPreference, boolean disableHolidaysPushNotifications, int mask, Object marker) {
        // Only bit 2 is checked here, which defaults disableHolidaysPushNotifications to true.
        if ((mask & 2) != 0) {
            disableHolidaysPushNotifications = true;
        }

        preferenceViewModel.updatePreferenceWithoutToken(notificationPreference, disableHolidaysPushNotifications);
    }

    public final void submitTicket(@NotNull String accountNumber, @NotNull String utilityAccountNumber, @NotNull String moduleName, @NotNull String screenName, @NotNull TicketCategory userBehaviour, @Nullable HashMap<String, Object> userProperties, @Nullable HashMap<String, Object> eventProperties, @NotNull String ticketNotes, @NotNull String premiseId, boolean startInitFlow) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // The client takes the arguments in a different order: screenName moves to after
        // ticketNotes. The mask 1024 sets only bit 10, which lines up with the eleventh argument,
        // the literal false.
        UserApiClient.submitUserBehaviourWithDefaults(this.getRepository(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, userProperties, eventProperties, ticketNotes, screenName, premiseId, startInitFlow, false, 1024, (Object) null);
    }

    public static void submitTicketDefaults(PreferenceViewModel preferenceViewModel,
                                            String bpNumber,
                                            String utilityAccountNumber,
                                            String serviceType,
                                            String intent,
                                            TicketCategory ticketCategory,
                                            HashMap userProperties,
                                            HashMap eventProperties,
                                            String requestedReason,
                                            String premiseNumber,
                                            boolean startInitFlow,
                                            int mask,
                                            Object marker) {
        // Bits 0x20 through 0x200 cover userProperties, eventProperties, requestedReason,
        // premiseNumber and startInitFlow, and the first five parameters are always used as
        // passed. For example, mask 0x60 nulls both property maps and keeps everything else.
        if ((mask & 0x20) != 0) {
            userProperties = null;
        }

        if ((mask & 0x40) != 0) {
            eventProperties = null;
        }

        if ((mask & 0x80) != 0) {
            requestedReason = "";
        }

        if ((mask & 0x100) != 0) {
            premiseNumber = "";
        }

        if ((mask & 0x200) != 0) {
            startInitFlow = false;
        }
        // Arguments pass by position: serviceType becomes moduleName, intent becomes screenName,
        // requestedReason becomes ticketNotes and premiseNumber becomes premiseId.
        preferenceViewModel.submitTicket(bpNumber, utilityAccountNumber, serviceType, intent, ticketCategory, userProperties, eventProperties, requestedReason, premiseNumber, startInitFlow);
    }

}

package app.account8;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.account9.AccountApiClient;
import app.address.Account;
import app.form.TicketCategory;
import app.network3.ApiError;
import app.model.Result;
import app.userapi.UserApiClient;
import app.viewmodel.BaseViewModel;

import auth.LoginResponse;

import kotlin.Lazy;
import kotlin.LazyKt;

import events.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds login, account address, public IP and user behavior results, each in its own observable
 * holder filled by handleResult according to the request tag.
 */
public final class AccountViewModel extends BaseViewModel {
    private final Lazy<UserApiClient> behaviorClient;
    private final LiveData<Boolean> userBehaviorLive;
    private final MutableLiveData<Boolean> userBehaviorData;
    private final Lazy<AccountApiClient> apiClient;
    private final MutableLiveData<LoginResponse> loginAuthData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Account>> accountAddressData = new MutableLiveData<>();
    private final MutableLiveData<String> ipAddressData = new MutableLiveData<>();

    /**
     * A view model to manage and handle user login and address details
     */
    public AccountViewModel() {
        super();
        // The tags passed to these clients in the methods below must match the cases in
        // handleResult, or a successful result is dropped.
        this.apiClient = LazyKt.lazy(new Function0<AccountApiClient>() {
            @Override
            public AccountApiClient invoke() {
                return new AccountApiClient(AccountViewModel.this);
            }
        });
        this.behaviorClient = LazyKt.lazy(new Function0<UserApiClient>() {
            @Override
            public UserApiClient invoke() {
                return new UserApiClient(AccountViewModel.this);
            }
        });
        // One holder is stored in two fields. Updates go through userBehaviorData, and
        // getUserBehavior hands out the same object typed only as LiveData.
        MutableLiveData<Boolean> data = new MutableLiveData<>();
        userBehaviorData = data;
        userBehaviorLive = data;
    }

    private final AccountApiClient getApiClient() {
        return this.apiClient.getValue();
    }

    private final UserApiClient getBehaviorClient() {
        return this.behaviorClient.getValue();
    }

    /**
     * This function handles result of all the api requests
     * @param requestTag An instance of [String] containing the api request tag
     * @param result An instance of [Result<T>] containing deserialized api response data
     */
    @Override
    public void onResponse(String requestTag, Result<? extends Object> result) {
        // A successful result with a null tag, or with a tag not listed below, changes no state.
        if (result instanceof Result.Success) {
            if (requestTag != null) {
                switch (requestTag) {
                    case "USER_BEHAVIOR":
                        // Only a Boolean payload is forwarded. Any other payload type leaves the
                        // user behavior state unchanged.
                        if (((Result.Success<?>) result).getData() instanceof Boolean) {
                            userBehaviorData.setValue((Boolean) ((Result.Success<?>) result).getData());
                        }
                        break;
                    case "LOGIN_AUTH_TAG":
                        // The casts in these cases do not check the payload first, so a payload of
                        // another type throws ClassCastException. The ArrayList cast checks only
                        // the list type, not its elements.
                        loginAuthData.setValue((LoginResponse) ((Result.Success<?>) result).getData());
                        break;
                    case "GET_ACCOUNT_ADDRESS_TAG":
                        accountAddressData.setValue((ArrayList<Account>) ((Result.Success<?>) result).getData());
                        break;
                    case "IPIFY_TAG":
                        ipAddressData.setValue((String) ((Result.Success<?>) result).getData());
                        break;
                    default:
                        break;
                }
            }
        } else if (result instanceof Result.Failure) {
            // Error code 106 is sent to the event bus as 14 and is not reported through the error
            // state.
            if (((Result.Failure<?>) result).getStatusCode() == 106) {
                EventBus.INSTANCE.send(14);
            } else {
                // Every other failure is reported together with its request tag. This includes
                // REMOVE_AUTH_TOKEN_TAG and a null tag.
                getMutableState().setValue(new ApiError(requestTag, ((Result.Failure<?>) result).getMessage(),
                        ((Result.Failure<?>) result).getStatusCode(), null, 8, null));
            }
        }
    }

    /**
     * Used to submit user behavior with defaults
     */
    public static void trackUserBehaviorWithDefaults(AccountViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap advancedParams, HashMap excludedParams, String ticketNotes, String premiseId, boolean pseudoPremise, boolean showPlaceHolderForNullableData, int mask, Object marker) {
        // Each mask bit replaces its argument with a default. 0x20 and 0x40 null the two maps,
        // 0x80 and 0x100 give empty notes and premise ID, and 0x200 and 0x400 clear the flags. For
        // example, mask 0x60 drops both maps and keeps the rest. Lower bits and marker are
        // ignored.
        viewModel.trackUserBehavior(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour,
                (mask & 0x20) != 0 ? null : advancedParams, (mask & 0x40) != 0 ? null : excludedParams,
                (mask & 0x80) != 0 ? "" : ticketNotes, (mask & 0x100) != 0 ? "" : premiseId, (mask & 0x200) != 0 ? false : pseudoPremise,
                (mask & 0x400) != 0 ? false : showPlaceHolderForNullableData);
    }

    /**
     * Used to submit user behavior.
     * @param accountNumber                  An instance of [String] containing the account number
     * @param utilityAccountNumber           An instance of [String] containing the utility account number
     * @param moduleName                     An instance of [String] containing the module name of the current page
     * @param screenName                     An instance of [String] containing the screen name
     * @param userBehaviour                  An instance of [TicketCategory] containing the action taken by the user
     * @param advancedParams                 An instance of [HashMap] containing additional params
     * @param excludedParams                 An instance of [HashMap] containing further params
     * @param ticketNotes                    An instance of [String] containing the notes related to the current user behavior
     * @param premiseId                      An instance of [String] containing the premise ID
     * @param pseudoPremise                  A [boolean] flag passed on to the behavior client
     * @param showPlaceHolderForNullableData A [boolean] flag passed on to the behavior client
     */
    public final void trackUserBehavior(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> advancedParams, HashMap<String, Object> excludedParams, String ticketNotes, String premiseId, boolean pseudoPremise, boolean showPlaceHolderForNullableData) {
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
        Intrinsics.checkNotNullParameter(moduleName, "moduleName");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
        Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
        Intrinsics.checkNotNullParameter(premiseId, "premiseId");
        // submitUserBehaviour takes screenName after ticketNotes, which differs from this method's
        // parameter order.
        getBehaviorClient().submitUserBehaviour(accountNumber, utilityAccountNumber, moduleName, userBehaviour, advancedParams, excludedParams, ticketNotes, screenName, premiseId, pseudoPremise, showPlaceHolderForNullableData);
    }

    /**
     * Called to login user
     * @param userName An instance of [String] containing the user name
     * @param password An instance of [String] containing the user password
     */
    public final void login(String userName, String password) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        Intrinsics.checkNotNullParameter(password, "password");
        getApiClient().loginAuth("LOGIN_AUTH_TAG", userName, password);
    }

    /**
     * Used to request the address for user
     * @param userId An instance of [String] containing the user id
     */
    public final void requestAccountAddress(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        getApiClient().getAccountAddress("GET_ACCOUNT_ADDRESS_TAG", userId);
    }

    public final LiveData<Boolean> getUserBehavior() {
        return this.userBehaviorLive;
    }

    /**
     * Used to remove the auth token
     */
    public final void removeAuthToken() {
        // handleResult has no case for this tag, so only a failure has any visible effect.
        getApiClient().removeToken("REMOVE_AUTH_TOKEN_TAG");
    }

    /**
     * Get the user ip address
     * @return An instance of [LiveData<String>] containing the user ip address
     */
    public final LiveData<String> getIpAddress() {
        return this.ipAddressData;
    }

    /**
     * Called to perform the network call to get the user ip address
     */
    public final void requestIpAddress() {
        getApiClient().getPublicIp("IPIFY_TAG");
    }

    /**
     * Get the login response
     * @return An instance of [LiveData<LoginResponse>] containing the api response from the server
     */
    public final LiveData<LoginResponse> getLoginAuth() {
        return this.loginAuthData;
    }

    /**
     * Get the list of user accounts
     * @return An instance of [LiveData<ArrayList<Account>>] containing the api response array from the server
     */
    public final LiveData<ArrayList<Account>> getAccountAddresses() {
        return this.accountAddressData;
    }
}

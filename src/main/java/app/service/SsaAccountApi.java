package app.service;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Repository class for Account API URLs
 */
public final class SsaAccountApi extends BaseRepository {

    /**
     * Built by ApiLazyFactory when getApi first reads it. The cast in getApi relies on that
     * factory's ApiResponseParser being a ResponseHandler.
     */
    private final Lazy lazyApi = LazyKt.lazy(ApiLazyFactory.INSTANCE);

    public SsaAccountApi(@NotNull ApiCallback callback) {
        super(callback);
    }

    private ResponseHandler getApi() {
        return (ResponseHandler) this.lazyApi.getValue();
    }

    /**
     * Hands the base class the same lazily built instance on every call.
     */
    @Override
    public ResponseHandler createService() {
        return getApi();
    }

    /**
     * Requests the activation to be sent again.
     * @param requestTag tag of the request
     * @param userId the user id for activation process
     */
    public final void resendActivation(@NotNull String requestTag, long userId) {

        Map<String, Object> inputParams = new HashMap<>();
        inputParams.put("userId", userId);
        // The only PUT in this class. userId is put into the map boxed as a Long.
        BaseRepository.putWithDefaults(this, "https://api.example/user/v1/api/1/users/resendActivation", requestTag, inputParams, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Sends the device IP address for the IP lock count.
     * @param requestTag tag of the request
     */
    public final void setIpLockCount(@NotNull String requestTag) {

        Map<String, Object> inputParams = new HashMap<>();
        // The IP address is read at call time, each time this method runs.
        inputParams.put("ipAddress", StringResources.Companion.getIpAddress$default(StringResources.Companion, false, 1, (Object) null));

        BaseRepository.postWithDefaults(this, "https://api.example/user/v1/api/1/users/SetIpLockCount", requestTag, inputParams, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Synchronizes the account details of the user.
     * @param tag tag of the request
     * @param accountNumber used to sync selected account.
     */
    public final void syncAccountDetails(@NotNull String tag, @NotNull String userId, @NotNull String accountNumber,
            boolean showProgress) {
        Map params = new HashMap();
        // userId arrives as a String but is put into the body as a number.
        params.put("userId", ViewUtilsKt.parseLongOrDefault(userId, 0L));
        params.put("accountNumber", accountNumber);

        // showProgress is passed through here; most other calls in this class fix that position to
        // false.
        BaseRepository.postWithDefaults(this, "https://api.example/user/v1/api/1/login/SyncUserAccountDetails", tag, params, null, null, false, showProgress, 0, null, false, 952, null);
    }

    /**
     * Checks whether the account is already registered.
     * @param tag tag of the request
     * @param accountNumber Account Number without any modification
     * @param customerNumber customer number of the account
     */
    public final void checkRegistration(@NotNull String tag, @NotNull String accountNumber, @NotNull String customerNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("customerNumber", customerNumber);
        params.put("accountNumber", accountNumber);
        BaseRepository.postWithDefaults(this, "https://api.example/user/v1/api/1/users/CheckUserRegistration", tag, params, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Validates the account details given for the registration.
     * @param requestTag tag of the request
     */
    public final void validateAccount(@NotNull String requestTag, @NotNull String contractAccountNumber,
          @NotNull String dateOfBirth, @NotNull String firstName, @NotNull String lastName, int registrationType,
          @NotNull String idNumber, @NotNull String orgName, @Nullable JSONObject customAttributes,
          boolean isFromBgv, boolean isPremise) {
        try {
            Map inputParams = new HashMap();
            inputParams.put("contractAccountNumber", contractAccountNumber);
            inputParams.put("dateOfBirth", dateOfBirth);
            inputParams.put("firstName", firstName);
            inputParams.put("lastName", lastName);
            inputParams.put("registrationType", Integer.valueOf(registrationType));
            inputParams.put("idNumber", idNumber);
            inputParams.put("orgName", orgName);

            // registrationType 0 gives "REGP"; every other value, negative ones included, gives
            // "REGO".
            inputParams.put("action", registrationType == 0 ? "REGP" : "REGO");

            Object requestPayload;
            // A caller-supplied customAttributes is sent as is, and isPremise and isFromBgv are
            // then ignored.
            if (customAttributes == null) {
                requestPayload = new JSONObject();
                JSONObject myObject = (JSONObject)requestPayload;
                // Both flags go out as ints. "source" is inverted: isFromBgv true gives 0, false
                // gives 1.
                myObject.put("isPremise", isPremise ? 1 : 0);
                myObject.put("source", isFromBgv ? 0 : 1);

            }else{
                requestPayload = customAttributes;
            }
            inputParams.put("custom_Attributes", requestPayload);

            BaseRepository.postWithDefaults(this, "https://api.example/cis/v1/api/1/account/validate", requestTag, inputParams, null, null, false, false, 0, null, false, 1016, null);
        } catch (JSONException e) {
            // Rethrows the JSONException itself, unwrapped, without a throws clause on this
            // method.
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates the user.
     * @param requestTag tag of the request
     * @param mainAttrs    params like first name, last name, username, email, bp number, etc
     * @param customAttrs account validate response obj
     */
    public final void createUser(@NotNull String requestTag, @NotNull HashMap<String, Object> mainAttrs,
         @NotNull HashMap<String, Object> customAttrs, boolean showProgress) {
        try {
            Map inputParams = new HashMap();
            // customAttrs is nested as one JSON object under "custom_Attributes". mainAttrs goes
            // at the top level of the body.
            JSONObject inputCustomAttrs = new JSONObject();
            Iterator iterator = customAttrs.entrySet().iterator();

            Entry entry;
            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                Object value = entry.getValue();
                // org.json drops a key whose value is null. A NaN or infinite Double throws
                // JSONException.
                inputCustomAttrs.put((String)entry.getKey(), value);
            }

            iterator = mainAttrs.entrySet().iterator();

            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                // Top-level keys are copied as given, so any key name is allowed here.
                inputParams.put((String)entry.getKey(), entry.getValue());
            }

            // Set after the mainAttrs copy, so it replaces a "custom_Attributes" key coming from
            // mainAttrs.
            inputParams.put("custom_Attributes", inputCustomAttrs);

            BaseRepository.postWithDefaults(this, "https://api.example/user/v1/api/1/users/createuser", requestTag, inputParams, null, null, false, showProgress, 0, null, false, 952, null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Gets the service address, or the payment service address, of the account.
     * @param requestTag tag of the request
     * @param accountNumber e.g,:123456789
     */
    public final void getServiceAddress(@NotNull String requestTag, @NotNull String accountNumber, @NotNull String bpNumber, boolean isPayNow) {
        Map inputParams = (Map)(new HashMap());
        JSONArray accountArray = new JSONArray();
        // Single values are sent as one-element arrays, e.g. accountNumber "123456789" becomes
        // ["123456789"].
        accountArray.put(accountNumber);
        JSONArray bpNumberArray = new JSONArray();
        bpNumberArray.put(bpNumber);
        inputParams.put("contractAccountNumber", accountArray);
        inputParams.put("bpNumber", bpNumberArray);
        // isPayNow only switches the endpoint; the body is the same for both.
        BaseRepository.postWithDefaults(this, isPayNow ? "https://api.example/cis/v1/api/1/account/GetPaymentServiceAddress"
                        : "https://api.example/cis/v1/api/1/account/GetServiceAddress",
                requestTag,  inputParams, null, null,
                false, false, 0, null, false, 1016, null);
    }

        /**
        * Creates the legacy user.
        * @param requestTag tag of the request
        * @param mainAttrs    params like first name, last name, username, email, phone etc
        * @param customAttrs other params
        */
    public final void createLegacyUser(@NotNull String requestTag, @NotNull HashMap<String, Object> mainAttrs, @NotNull HashMap<String, Object> customAttrs) {
        try {
            Map inputParams = (Map)(new HashMap());
            // Same body layout as createUser, but without a progress flag.
            JSONObject inputCustomAttrs = new JSONObject();
            Iterator iterator = customAttrs.entrySet().iterator();

            Entry entry;
            Object value;
            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                value = entry.getValue();
                inputCustomAttrs.put((String)entry.getKey(), value);
            }

            iterator = mainAttrs.entrySet().iterator();

            while(iterator.hasNext()) {
                entry = (Entry)iterator.next();
                inputParams.put(entry.getKey(), entry.getValue());
            }

            // Set last, so it overwrites any same-named key from mainAttrs.
            inputParams.put("custom_Attributes", inputCustomAttrs);
            BaseRepository.postWithDefaults(this, "https://api.example/user/v1/api/1/users/createLegacyUser", requestTag, inputParams, null, null, false, false, 0, null, false, 1016, null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

        /**
         * Gets the user id of the given username.
         * @param tag tag of the request
         * @param username used to look up the registered user
         */
        public final void getUserIdByUsername(@NotNull String tag, @NotNull String username) {
        Map params = new HashMap();
        params.put("username", username);

        // The only GET here; username goes in the params map rather than a JSON body.
        BaseRepository.getWithDefaults(this, "https://api.example/user/v1/api/1/users/GetUserIdByUsername", tag, params, false, false, 0, null, false, 248, null);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates unchanged and this never
        // returns. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}

/*
 * Builds and sends the requests for notification preferences, quiet hours, push tokens, guest-user
 * cleanup, user-id sync, dashboard messages and two-factor settings, using the post, get and put
 * helpers inherited from BaseRepository. Most write requests follow one pattern: the body is
 * collected in a map, its JSON form is hashed into an X-Signature header, that value is copied
 * into X-InputCheckSum, and an Authorization token is added when one is given. Several methods use
 * the id of the logged-in account from SessionManager in place of the one passed in. createService
 * supplies the PreferenceParser, which is created lazily on first use.
 */
package notificationpreferences;

import app.address.Account;
import app.account.settings.AccountSettings;
import app.account.settings.QuietHours;
import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;
import auth.User;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PreferenceService extends BaseRepository {

    public static final Companion Companion = new Companion(null);

    /**
     * ParserFactory creates the parser on first access, and it is reused after that, so every
     * createService call returns the same parser.
     */
    private final Lazy parser= LazyKt.lazy(ParserFactory.INSTANCE);

    private  ResponseHandler getService() {

        return (ResponseHandler) this.parser.getValue();
    }


    public PreferenceService(ApiCallback  callback)  {

        super( callback);
        // Runs only after super has already received callback, because Java requires the super
        // call to come first.
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public ResponseHandler createService() {
        return  getService();
    }

    /**
     * Posts the full preference set. requestTag is forwarded only when addHeader is true, and
     * addHeader is also passed to the post helper. A blank accessToken means no Authorization
     * header is added.
     */
    public final void sendUpdatePreference(String requestTag, AccountSettings notificationPreference,   boolean addHeader,   String accessToken) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(notificationPreference, "notificationPreference");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");

        Map<String,Object> params = new HashMap();
        // customerno is sent only when the customer number is not blank; otherwise the key is
        // missing from both the body and the signature.
        if(ViewUtilsKt.isNotBlank(notificationPreference.getCustomerNumber())){
            String customerNumber = notificationPreference.getCustomerNumber();
            Intrinsics.checkNotNull(customerNumber);
            params.put("customerno", customerNumber );
        }
        // A logged-in user's id takes the place of the one stored in the preference
        if(SessionManager.INSTANCE.isLoggedIn()){
            User user = SessionManager.INSTANCE.getAccount();
            // A missing account or id falls back to the default 0 passed here, so a logged-in
            // session can still send userid 0.
            long id = ViewUtilsKt.toLongOrDefault$default(user!=null?user.getId():null,0L,1,null);
            params.put("userid",id );
        }else{
            params.put("userid",notificationPreference.getUserId() );
        }
        params.put("UtilityAccountNumber", notificationPreference.getUtilityAccountNumber() );
        params.put("isAgent", notificationPreference.isAgent());
        params.put("timestamp", notificationPreference.getTimestamp() );
        params.put("updatedby", notificationPreference.getUpdatedBy() );

        // The preference list goes in last. Every field must be in params before the hash below,
        // because anything added later would not be covered by the signature.
        params.put("notificationpreference",  notificationPreference.toJsonArray());
        // The signature header is a hash of the serialized request body
        Map<String,String> headers = new HashMap();
        String hashValue = StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        // X-InputCheckSum carries exactly the same hex string as X-Signature.
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));
        if(ViewUtilsKt.isNotBlank(accessToken)){
            headers.put("Authorization",accessToken);
        }
        // The trailing integer and null are Kotlin's default-argument mask and marker; they must
        // stay in step with which arguments are passed explicitly.
        BaseRepository.postWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/UpdatePreference", addHeader?requestTag:null, params, null, null, false,addHeader, 0, headers, false, 696,null);
    }



    /**
     * Posts the quiet-hour settings using the same customer and user-id rules as
     * sendUpdatePreference, but never adds an Authorization header.
     */
    public final void sendUpdateQuietHours(String requestTag, AccountSettings notificationPreference,boolean addHeader) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(notificationPreference, "notificationPreference");
        Map<String,Object> params = new HashMap();
        if(ViewUtilsKt.isNotBlank(notificationPreference.getCustomerNumber())){
            String customerNumber = notificationPreference.getCustomerNumber();
            Intrinsics.checkNotNull(customerNumber);
            params.put("customerno", customerNumber);
        }
        if(SessionManager.INSTANCE.isLoggedIn()){
            User user = SessionManager.INSTANCE.getAccount();
            long id = ViewUtilsKt.toLongOrDefault$default(user!=null?user.getId():null,0L,1,null);
            params.put("userid", id);
        }else{
            params.put("userid",notificationPreference.getUserId() );
        }
        params.put("UtilityAccountNumber", notificationPreference.getUtilityAccountNumber());
        // quiethour is left out when no quiet hours are set, while Isquiethour is always sent, so
        // in that case the signature covers a smaller body.
        if(notificationPreference.getQuietHour()!=null) {
            QuietHours quietHours =  notificationPreference.getQuietHour();
            Intrinsics.checkNotNull(quietHours);
             params.put("quiethour", quietHours.toJson());
        }
        params.put("Isquiethour", notificationPreference.isQuietHourEnabled());

        Map<String,String> headers = new HashMap();
        String hashValue = StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));
        BaseRepository.postWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/UpdateQuiteHours", addHeader?requestTag:null, params, null, null, false, addHeader, 0, headers, false, 696,null);
    }

    /**
     * Posts a fixed dashboard configuration for the account and user: status false, type 6,
     * utility id 0, and an empty message, colour and title. It passes no tag and no signature
     * headers.
     */
    public final void configureDashboardMessage(String serviceAccountNumber, long userId) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Map<String,Object> params = new HashMap();
        params.put("user_id", userId);
        params.put("account_Number", serviceAccountNumber);
        params.put("status", Boolean.FALSE);
        params.put("type", 6);
        params.put("utility_Id", 0);
        params.put("message", "");
        params.put("color", "");
        params.put("title", "");
        BaseRepository.postWithDefaults$default(this, "https://ssa-api.example/utility-config/v1/api/1/configuration/ConfigureDashboardMessage", null, params, null, null, false, false, 0, null, false, 952,null);
    }

    /**
     * Posts the same five-field body as setToken to the delete endpoint; the tag is always
     * forwarded and the body is signed like the other write requests.
     */
    public final void sendDeleteToken(String requestTag, String pushToken, String accountNumber, long userId,String bpNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");


        Map<String,String> headers = new HashMap();

        Map<String,Object> params = new HashMap();
        params.put("UserId", userId );
        params.put("UtilityAccountNumber", accountNumber );
        params.put("PushToken", pushToken );
        params.put("DeviceType", 2 );
        params.put("BPNumber", bpNumber );

        String hashValue = StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));

        BaseRepository.postWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/UserDevice/DeleteToken", requestTag, params, null, null, false, false, 0, headers, false, 760,null);
    }

    /**
     * Reads the two-factor settings of the session account; with no account the id is empty and
     * the request path ends with an empty id segment.
     */
    public final void getTwoFactor(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        User user = SessionManager.INSTANCE.getAccount();
        String userId = ViewUtilsKt.trimOrEmpty(user!=null?user.getId():null);
        BaseRepository.getWithDefaults$default(this, "https://ssa-api.example/utility-user/v1/api/1/users/GetTwoFactor/"+userId, requestTag, null, false, false, 0, null, false, 252,null);
    }

    /**
     * Sends a PUT that holds only the Flag field, with the session account's id in the path; this
     * request is not signed.
     */
    public final void setTwoFactor(String requestTag,   boolean flag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        User user =SessionManager.INSTANCE.getAccount();
        String userId = ViewUtilsKt.trimOrEmpty(user!=null?user.getId():null);
        Map<String,Object> params = new HashMap();
        params.put("Flag", flag );
        BaseRepository.putWithDefaults$default(this, "https://ssa-api.example/utility-user/v1/api/1/users/SetTwoFactor/"+userId, requestTag, params, null, null, false, false, 0, null, false, 1016,null);

    }

    /**
     * Removes preferences for the first account in the list only, and an empty list sends empty
     * identifiers. The boolean picks either the guest endpoint, keyed by account number and
     * userId, or the non-guest endpoint, keyed by customer number.
     */
    public final void removeGuestUserPreferences( ArrayList<Account> serviceAccountNumber,   long userId, boolean addHeader) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        String apiName;
        Map<String,Object> params = new HashMap();
        Map<String,String> headers = new HashMap();
        Map<String,Object> query = new HashMap();

        User user = SessionManager.INSTANCE.getAccount();
        // UserID goes into the query map, which is not part of the hashed map below.
        query.put("UserID", ViewUtilsKt.trimOrEmpty(user!=null?user.getId():null));


        Account installmentData =  CollectionsKt.firstOrNull(serviceAccountNumber);
        if(addHeader){
            apiName="https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/RemoveGuestUserPrefrences";
            params.put("UtilityAccountNumber",ViewUtilsKt.trimOrEmpty(installmentData!=null?installmentData.getServiceAccountNumber():null));
            // The userId argument is sent here as a string, unlike the numeric userid used in the
            // other bodies.
            params.put("UserID", String.valueOf(userId));
        }else {
            apiName="https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/RemoveNonGuestUserPrefrences";
            params.put("CustomerNumber", ViewUtilsKt.trimOrEmpty(installmentData != null ? installmentData.getCustomerNumber() : null));
        }

        String hashValue = StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));
        BaseRepository.postWithDefaults$default(this,apiName, null, query, params, null, false, false, 0, headers, false, 688,null);

    }

    /**
     * Registers the device's push token; the body differs from sendDeleteToken only in the
     * endpoint it is posted to.
     */
    public final void setToken(String requestTag, String pushToken, String accountNumber, long userId,String bpNumber) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(pushToken, "pushToken");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
        Map<String,String> headers = new HashMap();
        Map<String,Object> params = new HashMap();
        params.put("UserId", userId );
        params.put("UtilityAccountNumber", accountNumber );
        params.put("PushToken", pushToken );
        params.put("DeviceType", 2 );
        params.put("BPNumber", bpNumber );
        String hashValue = StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));
        BaseRepository.postWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/UserDevice/SetToken", requestTag, params, null, null, false, false, 0, headers, false, 760,null);

    }

    /**
     * Fetches preferences using query values only. CustomerNumber is added only when it is not
     * blank, and a logged-in session replaces the userId argument with the account's id, with 0 as
     * the default.
     */
    public final void getPreference(String requestTag, String accountNumber, long userId,String customerNumber, boolean addHeader) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Map<String,String> headers = new HashMap();
        Map<String,Object> query = new HashMap();
        if(ViewUtilsKt.isNotBlank(customerNumber)){
            query.put("CustomerNumber", customerNumber );
        }
        if(SessionManager.INSTANCE.isLoggedIn()){
            User user = SessionManager.INSTANCE.getAccount();
            userId = ViewUtilsKt.toLongOrDefault$default(user!=null?user.getId():null,0L,1,null);
        }
        query.put("UserID", userId);

        query.put("UtilityAccountNumber", accountNumber);
        // An empty header map is passed, so this request carries no signature or token headers.
        BaseRepository.getWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/GetPreference", requestTag, query, false, false, 0, headers, false, 184,null);
    }

    /**
     * Links the user id to the service account and customer number. The body is signed,
     * Authorization is added only for a non-blank token, and no request tag is passed.
     */
    public final void syncUserId(String serviceAccountNumber, long userId,  String customerNumber, boolean isGuestUser,String accessToken) {
        Intrinsics.checkNotNullParameter(serviceAccountNumber, "serviceAccountNumber");
        Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Map<String,Object> params = new HashMap();
        params.put("UtilityAccountNumber", serviceAccountNumber );
        params.put("userid", userId);
        params.put("customerno", customerNumber);
        params.put("IsGuestUser", isGuestUser);
        Map<String,String> headers = new HashMap();
        String hashValue =StringResources.Companion.toHexString(StringResources.Companion.hash(StringsKt.replace(ViewUtilsKt.toJsonString(params),"=","=",false)));
        headers.put("X-Signature",String.valueOf(hashValue));
        headers.put("X-InputCheckSum",String.valueOf( headers.get("X-Signature")));
        if(ViewUtilsKt.isNotBlank(accessToken)){
            headers.put("Authorization", accessToken);
        }
        BaseRepository.postWithDefaults$default(this, "https://preferences-svc.example/NotificationPreferences-api/api/CspPreference/SyncUserID", null, params, null, null, false, false, 0, headers, false, 696,null);
    }






    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion(){}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

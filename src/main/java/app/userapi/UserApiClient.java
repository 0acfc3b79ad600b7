/*
 * Builds and sends the requests for terms and conditions, user countries, user states, IP location
 * and user-behaviour records through BaseRepository's get and post helpers. Each fetch passes a
 * caller-supplied request tag, and createService supplies the lazily built AppDataParser, whose
 * parseResponse dispatches on that same tag. The two behaviour submitters fill a parameter map
 * with device, session and timestamp fields, then add a JSON object of ticket details under
 * customAttribute. submitTicketBehaviour always posts with a null tag; submitUserBehaviour adds
 * the USER_BEHAVIOR tag only when asked.
 */
package app.userapi;

import android.os.Build;

import app.base.BaseRepository;

import app.callback.ApiCallback;

import app.form.TicketCategory;

import app.network3.ResponseHandler;

import app.util.DeviceUtils;
import app.util.SessionManager;
import app.util.StringUtilsKt;

import auth.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class UserApiClient extends BaseRepository {
   /**
    * Created on the first getHandler call from ApiHandlerFactory.instance, so each client owns one
    * AppDataParser and reuses it. Kotlin's default lazy initialisation is synchronised, so
    * concurrent first calls still build only one.
    */
   private final Lazy handlerLazy = LazyKt.lazy(ApiHandlerFactory.instance);

   public UserApiClient(ApiCallback callback) {
      super(callback);
      Intrinsics.checkNotNullParameter(callback, "callback");
   }

   /**
    * Fills in a default: when bit 2 of mask is set, countryCode becomes "" whatever was passed.
    * Example: mask 2 with "US" sends "" to fetchUserStates. obj is ignored.
    */
   public static void fetchUserStatesWithDefaults(UserApiClient userApiClient, String requestTag, String countryCode, int mask, Object obj) {
      if ((mask & 2) != 0) {
         countryCode = "";
      }
      userApiClient.fetchUserStates(requestTag, countryCode);
   }

   /**
    * Applies defaults by mask bit before delegating: 16 nulls additionalParams, 32 nulls
    * customAttributes, 64 blanks ticketNotes, 512 clears isExternalTicketCreation and 1024 clears
    * useUserBehaviorTag. All other arguments pass through unchanged. Example: mask 1104
    * (1024+64+16) sends no extra params, empty notes and no USER_BEHAVIOR tag.
    */
   public static void submitUserBehaviourWithDefaults(UserApiClient userApiClient, String customerNumber, String utilityAccountNumber, String moduleName, TicketCategory userBehaviour, HashMap additionalParams, HashMap customAttributes, String ticketNotes, String screenName, String premiseId, boolean isExternalTicketCreation, boolean useUserBehaviorTag, int mask, Object obj) {
      boolean useTag = (mask & 1024) != 0 ? false : useUserBehaviorTag;
      userApiClient.submitUserBehaviour(customerNumber, utilityAccountNumber, moduleName, userBehaviour, (mask & 16) != 0 ? null : additionalParams, (mask & 32) != 0 ? null : customAttributes, (mask & 64) != 0 ? "" : ticketNotes, screenName, premiseId, (mask & 512) != 0 ? false : isExternalTicketCreation, useTag);
   }

   /**
    * Writes the common behaviour fields into map, formatting times in UTC with the device's
    * default locale. Existing keys with these names are overwritten, and callers add their own
    * keys afterwards, so their later puts win.
    */
   private final void populateMapLocale(HashMap<String, Object> map, String accountNumber, String moduleName, String screenName, boolean isExternalTicketCreation) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      // inDatetime, outDatetime and lastUpdated each read the clock separately, so they can differ
      // by a few milliseconds.
      String inDatetime = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(inDatetime, "sdf.format(getCurrentUtcTime())");
      map.put("inDatetime", inDatetime);
      String outDatetime = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(outDatetime, "sdf.format(getCurrentUtcTime())");
      map.put("outDatetime", outDatetime);
      map.put("sourceUrl", "https://myaccount.portal.example/portal/");
      map.put("destinationUrl", "https://myaccount.portal.example/portal/");
      map.put("screenName", screenName);
      map.put("os", "Android");
      String osVersion = Build.VERSION.RELEASE;
      Intrinsics.checkNotNullExpressionValue(osVersion, "RELEASE");
      map.put("osVersion", osVersion);
      SessionManager session = SessionManager.INSTANCE;
      // Example: a 1080 by 2400 screen gives "1080*2400".
      map.put("screenResolution", session.getScreenWidth() + "*" + session.getScreenHeight());
      map.put("browser", "");
      map.put("accountNumber", accountNumber);
      User user = session.getUser();
      // When there is no session user, null is passed to orDefault instead of calling getUserId.
      map.put("userId", StringUtilsKt.orDefault$default(user != null ? user.getUserId() : null, 0, 1, null));
      DeviceUtils.Companion deviceUtils = DeviceUtils.Companion;
      map.put("country", deviceUtils.getCountry());
      map.put("ipAddress", DeviceUtils.Companion.getIpAddress$default(deviceUtils, false, 1, null));
      map.put("device", "Android");
      // updatedBy is stored as the Integer 2, not as a string.
      map.put("updatedBy", 2);
      String lastUpdated = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(lastUpdated, "sdf.format(getCurrentUtcTime())");
      map.put("lastUpdated", lastUpdated);
      map.put("sessionId", session.getSessionId());
      map.put("moduleName", moduleName);
      map.put("actionType", moduleName);
      map.put("isExternalTicketCreation", isExternalTicketCreation);
   }

   /**
    * Same fields in the same order as populateMapLocale. The only difference is that the formatter
    * uses Locale.UK, fixing the formatting locale instead of following the device's.
    */
   private final void populateMapUk(HashMap<String, Object> map, String accountNumber, String moduleName, String screenName, boolean isExternalTicketCreation) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      String inDatetime = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(inDatetime, "sdf.format(getCurrentUtcTime())");
      map.put("inDatetime", inDatetime);
      String outDatetime = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(outDatetime, "sdf.format(getCurrentUtcTime())");
      map.put("outDatetime", outDatetime);
      map.put("sourceUrl", "https://myaccount.portal.example/portal/");
      map.put("destinationUrl", "https://myaccount.portal.example/portal/");
      map.put("screenName", screenName);
      map.put("os", "Android");
      String osVersion = Build.VERSION.RELEASE;
      Intrinsics.checkNotNullExpressionValue(osVersion, "RELEASE");
      map.put("osVersion", osVersion);
      SessionManager session = SessionManager.INSTANCE;
      map.put("screenResolution", session.getScreenWidth() + "*" + session.getScreenHeight());
      map.put("browser", "");
      map.put("accountNumber", accountNumber);
      User user = session.getUser();
      map.put("userId", StringUtilsKt.orDefault$default(user != null ? user.getUserId() : null, 0, 1, null));
      DeviceUtils.Companion deviceUtils = DeviceUtils.Companion;
      map.put("country", deviceUtils.getCountry());
      map.put("ipAddress", DeviceUtils.Companion.getIpAddress$default(deviceUtils, false, 1, null));
      map.put("device", "Android");
      map.put("updatedBy", 2);
      String lastUpdated = format.format(this.getCurrentUtcTime2());
      Intrinsics.checkNotNullExpressionValue(lastUpdated, "sdf.format(getCurrentUtcTime())");
      map.put("lastUpdated", lastUpdated);
      map.put("sessionId", session.getSessionId());
      map.put("moduleName", moduleName);
      map.put("actionType", moduleName);
      map.put("isExternalTicketCreation", isExternalTicketCreation);
   }

   /**
    * Forces the lazy holder; the first call creates the parser.
    */
   private final ResponseHandler getHandler() {
      return (ResponseHandler)this.handlerLazy.getValue();
   }

   /**
    * Returns the current instant. A Date carries no zone, so setting UTC on the Calendar does not
    * change the value; the UTC output comes from the formatter's time zone.
    */
   private final Date getCurrentUtcTime2() {
      Calendar cal = Calendar.getInstance();
      cal.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date time = cal.getTime();
      Intrinsics.checkNotNullExpressionValue(time, "cal.time");
      return time;
   }

   public final void fetchTermsConditions(String requestTag, String mode, String utilityId) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(mode, "mode");
      Intrinsics.checkNotNullParameter(utilityId, "utilityId");
      Map params = new HashMap();
      // Mode and Utilityid are added only when hasValue accepts them; otherwise the request goes
      // without that key.
      if (StringUtilsKt.hasValue(mode)) {
         params.put("Mode", mode);
      }

      if (StringUtilsKt.hasValue(utilityId)) {
         params.put("Utilityid", utilityId);
      }

      BaseRepository.getWithDefaults$default(this, "https://api.portal.example/config/v1/api/1/Configuration/GetTermsConditions", requestTag, params, false, false, 0, null, false, 248, null);
   }

   public final void fetchUserCountries(String requestTag) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      BaseRepository.getWithDefaults$default(this, "https://api.portal.example/user/v1/api/1/users/getUserCountries", requestTag, null, false, false, 0, null, false, 252, null);
   }

   public final void fetchUserStates(String requestTag, String countryCode) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Map params = new HashMap();
      // countryCode may be null. It is added only when hasValue accepts it, and checkNotNull then
      // guards the put.
      if (StringUtilsKt.hasValue(countryCode)) {
         Intrinsics.checkNotNull(countryCode);
         params.put("countryCode", countryCode);
      }

      BaseRepository.getWithDefaults$default(this, "https://api.portal.example/user/v1/api/1/users/getUserStates", requestTag, params, false, false, 0, null, false, 248, null);
   }

   @Override
   public ResponseHandler createService() {
      return this.getHandler();
   }

   public final void fetchLocation(String requestTag) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      BaseRepository.getWithDefaults$default(this, "https://api.portal.example/user/v1/api/1/users/getLocation", requestTag, null, false, false, 0, null, false, 252, null);
   }

   /**
    * Builds a behaviour post with UK-formatted times and no request tag. customAttributes go into
    * the JSON before the Odata keys, so they cannot replace those keys. additionalParams are
    * merged into params before the Odata keys and customAttribute are put, so all four of those
    * entries always end up with the values set here.
    */
   public final void submitTicketBehaviour(String customerNumber, String utilityAccountNumber, String moduleName, TicketCategory userBehaviour, HashMap<String, Object> additionalParams, HashMap<String, Object> customAttributes, String ticketNotes, String premiseId, String screenName, boolean isExternalTicketCreation) {
      try {
         // These null checks sit inside the try, so their exceptions also pass through rethrow
         // unchanged.
         Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
         Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
         Intrinsics.checkNotNullParameter(moduleName, "moduleName");
         Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
         Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
         Intrinsics.checkNotNullParameter(premiseId, "premiseId");
         Intrinsics.checkNotNullParameter(screenName, "screenName");
         HashMap params = new HashMap();
         this.populateMapUk(params, utilityAccountNumber, moduleName, screenName, isExternalTicketCreation);
         JSONObject json = new JSONObject();
         json.put("actionRequired", 1);
         json.put("actionNotes", userBehaviour.getCategoryName());
         json.put("customerNumber", customerNumber);
         json.put("actionTypeCode", userBehaviour.getTicketType());
         json.put("actionSubject", userBehaviour.getSubject());
         json.put("actionPriority", userBehaviour.getUrgencyCode());
         json.put("actionStatus", userBehaviour.getPriorityCode());
         json.put("serviceIssueCategoryID", userBehaviour.getCategoryId());
         json.put("incidentServiceIssueCategoryID", userBehaviour.getIncidentCategoryId());
         // This second actionNotes put replaces the category name written above, so the JSON
         // carries ticketNotes.
         json.put("actionNotes", ticketNotes);
         json.put("source", 15);
         boolean condition;
         // Null and empty customAttributes are treated alike, and nothing is copied. Each entry is
         // copied as is, so a key such as actionSubject replaces the value set above.
         if (customAttributes == null || customAttributes.isEmpty()) {
            condition = true;
         } else {
            condition = false;
         }

         if (condition ^ true) {
            Iterator<Map.Entry<String, Object>> iterator = customAttributes.entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry<String, Object> entry = iterator.next();
               json.put(entry.getKey(), entry.getValue());
            }
         }

         if (additionalParams != null && additionalParams.isEmpty() ^ true) {
            condition = true;
         } else {
            condition = false;
         }

         if (condition) {
            params.putAll((Map)additionalParams);
         }

         // The map holds a reference to json, so the Odata fields put into json afterwards still
         // appear under customAttribute.
         params.put("customAttribute", json);
         json.put("OdataTriggerKUT", "X");
         json.put("OdataPremiseExternalIDKUT", premiseId);
         json.put("OdataContractAccountKUT", utilityAccountNumber);
         params.put("OdataTriggerKUT", "X");
         params.put("OdataContractAccountKUT", utilityAccountNumber);
         params.put("OdataPremiseExternalIDKUT", premiseId);
         String url = "https://api.portal.example/userbehavior/v1/api/1/UserBehaviour/SetUserBehaviour";
         // The tag argument is null here, unlike submitUserBehaviour's optional USER_BEHAVIOR tag.
         BaseRepository.postWithDefaults$default(this, url, null, params, null, null, false, false, 0, null, false, 1016, null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Same payload as submitTicketBehaviour, with three differences. Times are formatted with the
    * device's default locale, the post can carry the USER_BEHAVIOR tag, and additionalParams are
    * merged after the Odata keys. customAttribute is still put last, after the merge.
    */
   public final void submitUserBehaviour(String customerNumber, String utilityAccountNumber, String moduleName, TicketCategory userBehaviour, HashMap<String, Object> additionalParams, HashMap<String, Object> customAttributes, String ticketNotes, String screenName, String premiseId, boolean isExternalTicketCreation, boolean useUserBehaviorTag) {
      try {
         Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
         Intrinsics.checkNotNullParameter(utilityAccountNumber, "utilityAccountNumber");
         Intrinsics.checkNotNullParameter(moduleName, "moduleName");
         Intrinsics.checkNotNullParameter(userBehaviour, "userBehaviour");
         Intrinsics.checkNotNullParameter(ticketNotes, "ticketNotes");
         Intrinsics.checkNotNullParameter(screenName, "screenName");
         Intrinsics.checkNotNullParameter(premiseId, "premiseId");
         HashMap params = new HashMap();
         this.populateMapLocale(params, utilityAccountNumber, moduleName, screenName, isExternalTicketCreation);
         JSONObject json = new JSONObject();
         json.put("actionRequired", 1);
         json.put("actionNotes", userBehaviour.getCategoryName());
         json.put("customerNumber", customerNumber);
         json.put("actionTypeCode", userBehaviour.getTicketType());
         json.put("actionSubject", userBehaviour.getSubject());
         json.put("actionPriority", userBehaviour.getUrgencyCode());
         json.put("actionStatus", userBehaviour.getPriorityCode());
         json.put("serviceIssueCategoryID", userBehaviour.getCategoryId());
         json.put("incidentServiceIssueCategoryID", userBehaviour.getIncidentCategoryId());
         json.put("actionNotes", ticketNotes);
         json.put("source", 15);
         boolean condition;
         if (customAttributes == null || customAttributes.isEmpty()) {
            condition = true;
         } else {
            condition = false;
         }

         if (condition ^ true) {
            Iterator<Map.Entry<String, Object>> iterator = customAttributes.entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry<String, Object> entry = iterator.next();
               json.put(entry.getKey(), entry.getValue());
            }
         }

         json.put("OdataTriggerKUT", "X");
         json.put("OdataPremiseExternalIDKUT", premiseId);
         json.put("OdataContractAccountKUT", utilityAccountNumber);
         params.put("OdataTriggerKUT", "X");
         params.put("OdataContractAccountKUT", utilityAccountNumber);
         params.put("OdataPremiseExternalIDKUT", premiseId);
         // Because this merge comes after the Odata entries, an additionalParams key such as
         // OdataContractAccountKUT overrides the value set above, which submitTicketBehaviour does
         // not allow.
         if (additionalParams != null && additionalParams.isEmpty() ^ true) {
            condition = true;
         } else {
            condition = false;
         }

         if (condition) {
            params.putAll((Map)additionalParams);
         }

         params.put("customAttribute", json);
         String url = "https://api.portal.example/userbehavior/v1/api/1/UserBehaviour/SetUserBehaviour";
         String tag;
         // Only with this tag does AppDataParser.parseResponse have a case for the response, which
         // uses SuccessFailedParser.
         if (useUserBehaviorTag) {
            tag = "USER_BEHAVIOR";
         } else {
            tag = null;
         }

         BaseRepository.postWithDefaults$default(this, url, tag, params, null, null, false, false, 0, null, false, 1016, null);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

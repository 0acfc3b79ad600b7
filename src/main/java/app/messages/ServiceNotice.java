/*
 * Model for a service notice with a title, a detail, a numeric notification code and a current
 * step, filled from JSON by the nested parser. parseAll calls parse for each object entry of an
 * array and skips the rest. parse passes the two text keys through trimOrEmpty and reads the two
 * numbers with 0 as the fallback.
 */
package app.messages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ViewUtilsKt;

public final class ServiceNotice {
   public static final ServiceNotice.ServiceNoticeParser Companion = new ServiceNotice.ServiceNoticeParser((DefaultConstructorMarker)null);
   private int notificationCode;
   private int currentStep;
   private String serviceTitle = "";
   private String serviceDetail = "";

   public final String getServiceDetail() {
      return this.serviceDetail;
   }

   public final String getServiceTitle() {
      return this.serviceTitle;
   }

   public final void setCurrentStep(int currentStep) {
      this.currentStep = currentStep;
   }

   public final void setServiceDetail(String serviceDetail) {
      Intrinsics.checkNotNullParameter(serviceDetail, "<set-?>");
      this.serviceDetail = serviceDetail;
   }

   public final void setServiceTitle(String serviceTitle) {
      Intrinsics.checkNotNullParameter(serviceTitle, "<set-?>");
      this.serviceTitle = serviceTitle;
   }

   public final void setNotificationCode(int notificationCode) {
      this.notificationCode = notificationCode;
   }

   public static final class ServiceNoticeParser {
      private ServiceNoticeParser() {
      }

      public ServiceNoticeParser(DefaultConstructorMarker marker) {
         this();
      }

      public final ArrayList<ServiceNotice> parseAll(JSONArray jsonArray) {
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         // Presized to the array length; skipped entries leave the list shorter than that.
         ArrayList notices = new ArrayList(jsonArray.length());
         int length = jsonArray.length();

         for(int i = 0; i < length; ++i) {
            // Entries that are not JSON objects are skipped
            if (jsonArray.opt(i) instanceof JSONObject) {
               // The instanceof check guarantees a non-null object here, so [{}, "x", {}] yields
               // two notices.
               JSONObject item = jsonArray.optJSONObject(i);
               Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
               notices.add(this.parse(item));
            }
         }

         return notices;
      }

      public final ServiceNotice parse(JSONObject jsonObject) {
         Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
         ServiceNotice notice = new ServiceNotice();
         notice.setServiceTitle(ViewUtilsKt.trimOrEmpty(jsonObject.optString("serviceTitle")));
         notice.setServiceDetail(ViewUtilsKt.trimOrEmpty(jsonObject.optString("serviceDetail")));
         // optInt converts numeric strings and truncates doubles, so "3" gives 3 and 2.7 gives 2.
         // A missing key or "abc" gives 0.
         notice.setNotificationCode(jsonObject.optInt("notificationCode", 0));
         notice.setCurrentStep(jsonObject.optInt("currentStep", 0));
         return notice;
      }
   }
}

/*
 * Model for a system notification with a title, a detail, a notification code and a color code,
 * built from JSON by the nested parser. parseAll passes each object entry of an array to parse and
 * skips the rest. parse stores the text keys through trimOrEmpty and reads colorCode twice, once
 * as text and once as a number.
 */
package app.messages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ViewUtilsKt;

public final class SystemNotification {
   public static final SystemNotification.SystemNotificationParser Companion = new SystemNotification.SystemNotificationParser((DefaultConstructorMarker)null);
   /**
    * Numeric reading of the same colorCode key that fills colorCode. It is 0 when that value
    * cannot be read as an int.
    */
   private int colorCodeNumber;
   private String colorCode = "";
   private String notificationCode = "";
   private String notificationDetail = "";
   private String notificationTitle = "";

   public final String getNotificationDetail() {
      return this.notificationDetail;
   }

   public final String getNotificationTitle() {
      return this.notificationTitle;
   }

   public final void setColorCode(String colorCode) {
      Intrinsics.checkNotNullParameter(colorCode, "<set-?>");
      this.colorCode = colorCode;
   }

   public final void setColorCodeNumber(int colorCodeNumber) {
      this.colorCodeNumber = colorCodeNumber;
   }

   public final void setNotificationCode(String notificationCode) {
      Intrinsics.checkNotNullParameter(notificationCode, "<set-?>");
      this.notificationCode = notificationCode;
   }

   public final void setNotificationDetail(String notificationDetail) {
      Intrinsics.checkNotNullParameter(notificationDetail, "<set-?>");
      this.notificationDetail = notificationDetail;
   }

   public final void setNotificationTitle(String notificationTitle) {
      Intrinsics.checkNotNullParameter(notificationTitle, "<set-?>");
      this.notificationTitle = notificationTitle;
   }

   public static final class SystemNotificationParser {
      private SystemNotificationParser() {
      }

      public SystemNotificationParser(DefaultConstructorMarker marker) {
         this();
      }

      public final ArrayList<SystemNotification> parseAll(JSONArray jsonArray) {
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         // The capacity matches the array length even though non-object entries are skipped.
         ArrayList notifications = new ArrayList(jsonArray.length());
         int length = jsonArray.length();

         for(int i = 0; i < length; ++i) {
            // Entries that are not JSON objects are skipped
            if (jsonArray.opt(i) instanceof JSONObject) {
               // Cannot be null here because of the instanceof test, so entries such as 7 or a
               // JSON null never reach parse.
               JSONObject item = jsonArray.optJSONObject(i);
               Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
               notifications.add(this.parse(item));
            }
         }

         return notifications;
      }

      public final SystemNotification parse(JSONObject jsonObject) {
         Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
         SystemNotification notification = new SystemNotification();
         notification.setNotificationTitle(ViewUtilsKt.trimOrEmpty(jsonObject.optString("notificationTitle")));
         notification.setNotificationDetail(ViewUtilsKt.trimOrEmpty(jsonObject.optString("notificationDetail")));
         // notificationCode is kept as text here, whereas ServiceNotice reads its code as an int.
         notification.setNotificationCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("notificationCode")));
         notification.setColorCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("colorCode")));
         // Example: colorCode "2" gives colorCode "2" and colorCodeNumber 2. "red" gives
         // colorCodeNumber 0, and the number 3.9 gives text "3.9" and colorCodeNumber 3.
         notification.setColorCodeNumber(jsonObject.optInt("colorCode", 0));
         return notification;
      }
   }
}

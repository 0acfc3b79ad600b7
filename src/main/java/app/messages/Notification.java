/*
 * Mutable model of one inbox message. The nested parser fills it from a JSON object, and toJson
 * turns it back into JSON. parse copies each key into a field through the setters, derives the
 * category label from the numeric category and keeps the source object. toJson returns that source
 * text as is, and builds JSON from the fields only for objects that parse did not create. The
 * parser's list methods call parse for each array entry, and one of them also adds Attachment
 * objects from a separate list whose detail id equals the message name.
 */
package app.messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.DateUtils;
import app.util.ViewUtilsKt;

public final class Notification {
   public static final Notification.NotificationParser Companion = new Notification.NotificationParser((DefaultConstructorMarker)null);
   private long userId;
   private long accountId;
   private long replyId;
   /**
    * parse replaces this list when the JSON has an attachment array. parseAllWithAttachments
    * appends to whichever list is current at that point.
    */
   private ArrayList<Attachment> attachments = new ArrayList();
   /**
    * Starts at -1. parse fills it from the channelType key and falls back to -1 when that key is
    * absent or not numeric.
    */
   private int channelId = -1;
   private int channelType;
   private String categoryLabel = "";
   private boolean hidden;
   private boolean isRead;
   private boolean isReply;
   private boolean isSaved;
   private boolean isTrashed;
   private int messageAttachment;
   private int status;
   private String emailAddress = "";
   private String messageBody = "";
   private String messageFrom = "";
   private String messageId = "";
   private String messageTo = "";
   /**
    * Is -1 until set. parse replaces it with 0 when the key is missing.
    */
   private int messageCategory = -1;
   private String createdDate = "";
   private String name = "";
   private String subject = "";
   private String placeholderName = "";
   private String utilityAccountNumber = "";
   /**
    * Holds the source object from parse. While it is non-null, toJson returns its text and ignores
    * every field, so setter changes made after parsing do not appear in the output.
    */
   private JSONObject rawJson;

   /**
    * Static so the nested parser can store the source object in the private field. Passing null
    * makes toJson build its output from the fields again.
    */
   public static final void setRawJson(Notification notification, JSONObject rawJson) {
      notification.rawJson = rawJson;
   }

   // Rethrows any throwable without declaring it as checked
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public final ArrayList<Attachment> getAttachments() {
      return this.attachments;
   }

   public final String getCategoryLabel() {
      return this.categoryLabel;
   }

   public final String getCreatedDate() {
      return this.createdDate;
   }

   public final String getDisplayCreatedDate() {
      // Parses createdDate with the millisecond pattern and reformats it as
      // month/day/two-digit-year with a 12-hour clock. It then upper-cases with Locale.ROOT so the
      // result does not depend on the device locale; for example, a lowercase am/pm marker shows
      // as AM/PM.
      String formatted = DateUtils.INSTANCE.convertDateFormat(this.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", "MM/dd/yy hh:mm a", true).toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(formatted, "this as java.lang.String).toUpperCase(Locale.ROOT)");
      return formatted;
   }

   public final String getFormattedCreatedDate() {
      // Uses the same input pattern as getDisplayCreatedDate, but DateUtils.convertToDefaultFormat
      // picks the output format. Upper-casing uses Locale.ROOT here as well.
      String formatted = DateUtils.INSTANCE.convertToDefaultFormat(this.createdDate, "yyyy-MM-dd'T'HH:mm:ss.SSS", true).toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(formatted, "this as java.lang.String).toUpperCase(Locale.ROOT)");
      return formatted;
   }

   public final String getMessageBody() {
      return this.messageBody;
   }

   public final int getMessageCategory() {
      return this.messageCategory;
   }

   public final String getMessageId() {
      return this.messageId;
   }

   public final String getMessageTo() {
      return this.messageTo;
   }

   public final String getName() {
      return this.name;
   }

   public final int getStatus() {
      return this.status;
   }

   public final String getSubject() {
      return this.subject;
   }

   public final boolean isHidden() {
      return this.hidden;
   }

   public final boolean isRead() {
      return this.isRead;
   }

   public final void setAccountId(long accountId) {
      this.accountId = accountId;
   }

   public final void setAttachments(ArrayList<Attachment> attachments) {
      Intrinsics.checkNotNullParameter(attachments, "<set-?>");
      this.attachments = attachments;
   }

   public final void setCategoryLabel(String categoryLabel) {
      Intrinsics.checkNotNullParameter(categoryLabel, "<set-?>");
      this.categoryLabel = categoryLabel;
   }

   public final void setChannelId(int channelId) {
      this.channelId = channelId;
   }

   public final void setChannelType(int channelType) {
      this.channelType = channelType;
   }

   public final void setCreatedDate(String createdDate) {
      Intrinsics.checkNotNullParameter(createdDate, "<set-?>");
      this.createdDate = createdDate;
   }

   public final void setEmailAddress(String emailAddress) {
      Intrinsics.checkNotNullParameter(emailAddress, "<set-?>");
      this.emailAddress = emailAddress;
   }

   public final void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public final void setMessageAttachment(int messageAttachment) {
      this.messageAttachment = messageAttachment;
   }

   public final void setMessageBody(String messageBody) {
      Intrinsics.checkNotNullParameter(messageBody, "<set-?>");
      this.messageBody = messageBody;
   }

   public final void setMessageCategory(int messageCategory) {
      this.messageCategory = messageCategory;
   }

   public final void setMessageFrom(String messageFrom) {
      Intrinsics.checkNotNullParameter(messageFrom, "<set-?>");
      this.messageFrom = messageFrom;
   }

   public final void setMessageId(String messageId) {
      Intrinsics.checkNotNullParameter(messageId, "<set-?>");
      this.messageId = messageId;
   }

   public final void setMessageTo(String messageTo) {
      Intrinsics.checkNotNullParameter(messageTo, "<set-?>");
      this.messageTo = messageTo;
   }

   public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }

   public final void setPlaceholderName(String placeholderName) {
      Intrinsics.checkNotNullParameter(placeholderName, "<set-?>");
      this.placeholderName = placeholderName;
   }

   public final void setRead(boolean read) {
      this.isRead = read;
   }

   public final void setReply(boolean reply) {
      this.isReply = reply;
   }

   public final void setReplyId(long replyId) {
      this.replyId = replyId;
   }

   public final void setSaved(boolean saved) {
      this.isSaved = saved;
   }

   public final void setStatus(int status) {
      this.status = status;
   }

   public final void setSubject(String subject) {
      Intrinsics.checkNotNullParameter(subject, "<set-?>");
      this.subject = subject;
   }

   public final void setTrashed(boolean trashed) {
      this.isTrashed = trashed;
   }

   public final void setUserId(long userId) {
      this.userId = userId;
   }

   public final void setUtilityAccountNumber(String utilityAccountNumber) {
      Intrinsics.checkNotNullParameter(utilityAccountNumber, "<set-?>");
      this.utilityAccountNumber = utilityAccountNumber;
   }

   public final String toJson() {
      try {
         JSONObject source = this.rawJson;
         // Parsed objects return their original JSON unchanged, including keys that this class
         // does not model.
         if (source != null) {
            Intrinsics.checkNotNull(source);
            String sourceJson = source.toString();
            Intrinsics.checkNotNullExpressionValue(sourceJson, "jsonObject!!.toString()");
            return sourceJson;
         } else {
            JSONObject json = new JSONObject();
            json.put("messageId", this.messageId);
            json.put("userId", this.userId);
            json.put("accountId", this.accountId);
            json.put("name", this.name);
            json.put("reply", this.replyId);
            int flag;
            // Booleans are written as the ints 1 or 0. parse reads them back as true or false with
            // its == 1 test.
            if (this.isRead) {
               flag = 1;
            } else {
               flag = 0;
            }

            json.put("IsRead", flag);
            if (this.isSaved) {
               flag = 1;
            } else {
               flag = 0;
            }

            json.put("IsSaved", flag);
            if (this.isTrashed) {
               flag = 1;
            } else {
               flag = 0;
            }

            json.put("IsTrashed", flag);
            if (this.isReply) {
               flag = 1;
            } else {
               flag = 0;
            }

            json.put("IsReply", flag);
            json.put("subject", this.subject);
            json.put("emailAddress", this.emailAddress);
            json.put("messageBody", this.messageBody);
            json.put("createdDate", this.createdDate);
            json.put("messageFrom", this.messageFrom);
            json.put("messageTo", this.messageTo);
            json.put("UtilityAccountNumber", this.utilityAccountNumber);
            json.put("PlaceHolderName", this.placeholderName);
            json.put("channelType", this.channelId);
            json.put("channelType", this.channelType);
            json.put("messageAttachment", this.messageAttachment);
            json.put("status", this.status);
            // The attachment key is left out when the list is empty. parse keeps an empty list
            // when that key is missing, so both cases read back the same.
            if (!this.attachments.isEmpty()) {
               JSONArray attachmentArray = new JSONArray();
               Iterator iterator = this.attachments.iterator();

               while(iterator.hasNext()) {
                  Attachment attachment = (Attachment)iterator.next();
                  // Attachment.toJson returns a string. It is parsed back into a JSONObject so
                  // that it nests as an object rather than as a quoted string.
                  attachmentArray.put(new JSONObject(attachment.toJson()));
               }

               json.put("attachment", attachmentArray);
            }

            String result = json.toString();
            Intrinsics.checkNotNullExpressionValue(result, "jsonObject.toString()");
            return result;
         }
      } catch (Throwable thrown) {
         // rethrow never returns; writing throw here lets the method end without a return value.
         // The original exception, such as a JSONException from put, reaches the caller unchanged.
         throw rethrow(thrown);
      }
   }

   public static final class NotificationParser {
      private NotificationParser() {
      }

      public NotificationParser(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Missing keys keep their defaults: optString gives an empty string and optLong and optInt
       * give 0. A message without messageCategory therefore gets category 0 and an empty label.
       */
      public final Notification parse(JSONObject jsonObject) {
         Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
         Notification notification = new Notification();
         String value = jsonObject.optString("messageId");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_MESSAGE_ID)");
         notification.setMessageId(value);
         notification.setUserId(jsonObject.optLong("userId"));
         notification.setAccountId(jsonObject.optLong("accountId"));
         notification.setName(ViewUtilsKt.trimOrEmpty(jsonObject.optString("name")));
         value = jsonObject.optString("subject");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_SUBJECT)");
         notification.setSubject(value);
         notification.setReplyId(jsonObject.optLong("reply"));
         value = jsonObject.optString("messageBody");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_DETAIL)");
         notification.setMessageBody(value);
         value = jsonObject.optString("createdDate");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_DATE)");
         notification.setCreatedDate(value);
         value = jsonObject.optString("messageFrom");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_FROM)");
         notification.setMessageFrom(value);
         value = jsonObject.optString("messageTo");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_TO)");
         notification.setMessageTo(value);
         value = jsonObject.optString("emailAddress");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_EMAIL_ADDRESS)");
         notification.setEmailAddress(value);
         notification.setChannelType(jsonObject.optInt("channelType"));
         notification.setMessageAttachment(jsonObject.optInt("messageAttachment"));
         notification.setStatus(jsonObject.optInt("status"));
         notification.setMessageCategory(jsonObject.optInt("messageCategory"));
         // Must come after setMessageCategory, because the label is looked up from the value just
         // stored.
         notification.setCategoryLabel(MessageCategoryProvider.INSTANCE.getCategoryLabel(notification.getMessageCategory()));
         boolean read = false;
         // Only the value 1 counts as true; 0, 2 or a missing key all give false.
         if (jsonObject.optInt("IsRead", 0) == 1) {
            read = true;
         }

         notification.setRead(read);
         boolean saved = false;
         if (jsonObject.optInt("IsSaved", 0) == 1) {
            saved = true;
         }

         notification.setSaved(saved);
         value = jsonObject.optString("UtilityAccountNumber");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_UAN)");
         notification.setUtilityAccountNumber(value);
         value = jsonObject.optString("PlaceHolderName");
         Intrinsics.checkNotNullExpressionValue(value, "jsonObject.optString(KEY_PLACEHOLDER_NAME)");
         notification.setPlaceholderName(value);
         notification.setChannelId(jsonObject.optInt("channelType", -1));
         boolean trashed = false;
         if (jsonObject.optInt("IsTrashed", 0) == 1) {
            trashed = true;
         }

         notification.setTrashed(trashed);
         boolean reply = false;
         if (jsonObject.optInt("IsReply", 0) == 1) {
            reply = true;
         }

         notification.setReply(reply);
         // The same JSONObject instance is kept, not a copy. toJson returns its text, so any later
         // change the caller makes to jsonObject appears there.
         Notification.setRawJson(notification, jsonObject);
         JSONArray attachmentArray = jsonObject.optJSONArray("attachment");
         // When the key is absent or not an array, the empty list from the field initializer stays
         // in place.
         if (attachmentArray != null) {
            notification.setAttachments(Attachment.CREATOR.parseList(attachmentArray));
         }

         return notification;
      }

      /**
       * optJSONObject returns null for entries that are not objects, and the null check then
       * throws. A single non-object entry therefore fails the whole call instead of being skipped,
       * as the notice parsers do.
       */
      public final ArrayList<Notification> parseAll(JSONArray jsonArray) {
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         ArrayList notifications = new ArrayList();
         int length = jsonArray.length();

         for(int i = 0; i < length; ++i) {
            JSONObject item = jsonArray.optJSONObject(i);
            Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(i)");
            notifications.add(this.parse(item));
         }

         return notifications;
      }

      /**
       * Parses each entry as parseAll does. Each attachment whose getMessageDetailId equals the
       * notification's name is then appended after any attachments parsed from that entry's own
       * JSON. Matching runs for every notification, so one attachment can be added to several
       * notifications with the same name, and an attachment that matches none is not added
       * anywhere.
       */
      public final ArrayList<Notification> parseAllWithAttachments(JSONArray jsonArray, ArrayList<Attachment> attachments) {
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         Intrinsics.checkNotNullParameter(attachments, "attachments");
         ArrayList notifications = new ArrayList();
         int length = jsonArray.length();

         for(int i = 0; i < length; ++i) {
            JSONObject item = jsonArray.optJSONObject(i);
            Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(i)");
            Notification notification = this.parse(item);
            if (!attachments.isEmpty()) {
               Iterator iterator = attachments.iterator();

               while(iterator.hasNext()) {
                  Attachment attachment = (Attachment)iterator.next();
                  // areEqual treats two nulls as equal and otherwise compares with equals. The
                  // name cannot be null after parse, because setName rejects null, so a null
                  // detail id never matches.
                  if (Intrinsics.areEqual(attachment.getMessageDetailId(), notification.getName())) {
                     notification.getAttachments().add(attachment);
                  }
               }
            }

            notifications.add(notification);
         }

         return notifications;
      }
   }
}

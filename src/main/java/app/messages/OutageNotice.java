/*
 * Model for an outage notice with a title, a detail and a color code, built from JSON by the
 * nested parser. parseAll walks an array and calls parse for each entry that is an object. parse
 * passes three string keys through trimOrEmpty into the setters.
 */
package app.messages;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ViewUtilsKt;

public final class OutageNotice {
   public static final OutageNotice.OutageNoticeParser Companion = new OutageNotice.OutageNoticeParser((DefaultConstructorMarker)null);
   private String colorCode = "";
   private String outageDetail = "";
   private String outageTitle = "";

   public final String getOutageDetail() {
      return this.outageDetail;
   }

   public final String getOutageTitle() {
      return this.outageTitle;
   }

   public final void setColorCode(String colorCode) {
      Intrinsics.checkNotNullParameter(colorCode, "<set-?>");
      this.colorCode = colorCode;
   }

   public final void setOutageDetail(String outageDetail) {
      Intrinsics.checkNotNullParameter(outageDetail, "<set-?>");
      this.outageDetail = outageDetail;
   }

   public final void setOutageTitle(String outageTitle) {
      Intrinsics.checkNotNullParameter(outageTitle, "<set-?>");
      this.outageTitle = outageTitle;
   }

   public static final class OutageNoticeParser {
      private OutageNoticeParser() {
      }

      public OutageNoticeParser(DefaultConstructorMarker marker) {
         this();
      }

      public final ArrayList<OutageNotice> parseAll(JSONArray jsonArray) {
         Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
         // The capacity is the full array length even though non-object entries are skipped, so
         // the final list can be shorter.
         ArrayList notices = new ArrayList(jsonArray.length());
         int length = jsonArray.length();

         for(int i = 0; i < length; ++i) {
            // Entries that are not JSON objects are skipped
            if (jsonArray.opt(i) instanceof JSONObject) {
               // The instanceof check above means optJSONObject returns non-null here, so this
               // null check never fails. For example, [{}, 5, {}] yields two notices; a JSON null
               // entry is not a JSONObject either.
               JSONObject item = jsonArray.optJSONObject(i);
               Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
               notices.add(this.parse(item));
            }
         }

         return notices;
      }

      public final OutageNotice parse(JSONObject jsonObject) {
         Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
         OutageNotice notice = new OutageNotice();
         // optString returns an empty string for missing keys, and the setters reject null, so
         // every text field ends up non-null.
         notice.setOutageTitle(ViewUtilsKt.trimOrEmpty(jsonObject.optString("outageTitle")));
         notice.setOutageDetail(ViewUtilsKt.trimOrEmpty(jsonObject.optString("outageDetail")));
         notice.setColorCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("colorCode")));
         return notice;
      }
   }
}

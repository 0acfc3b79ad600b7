/*
 * Singleton source of message category data. It builds the default filter categories and maps
 * category ids to fixed English labels. It also holds a timestamp in a static field that every
 * caller shares.
 */
package app.messages;

import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.util.StringResources;

public final class MessageCategoryProvider {
   private static long cachedTimestamp;
   public static final MessageCategoryProvider INSTANCE = new MessageCategoryProvider();

   private MessageCategoryProvider() {
   }

   public final ArrayList<MessageCategory> getDefaultCategories() {
      // A new list and new category objects are built on each call, so changes a caller makes do
      // not affect later calls.
      ArrayList categories = new ArrayList(0);
      // General uses a literal label while the other three labels come from string resources. Mask
      // 4 makes every entry start unselected.
      MessageCategory category = new MessageCategory(5, "General", false, 4, (DefaultConstructorMarker)null);
      categories.add(category);
      StringResources.Companion resources = StringResources.Companion;
      category = new MessageCategory(4, resources.getLabelText(R.string.ML_MessageFilterBilling), false, 4, (DefaultConstructorMarker)null);
      categories.add(category);
      category = new MessageCategory(1, resources.getLabelText(R.string.ML_MessageFilterOutage), false, 4, (DefaultConstructorMarker)null);
      categories.add(category);
      category = new MessageCategory(3, resources.getLabelText(R.string.ML_MessageFilterService), false, 4, (DefaultConstructorMarker)null);
      categories.add(category);
      return categories;
   }

   public final String getCategoryLabel(int categoryId) {
      String label;
      // Ids 1 to 12 map to fixed labels. Any other id returns an empty string, including the 0
      // that notification parsing gets when the messageCategory key is missing.
      switch(categoryId) {
      case 1:
         label = "Outages";
         break;
      case 2:
         label = "Connect Me";
         break;
      case 3:
         label = "Service";
         break;
      case 4:
         label = "Billing";
         break;
      case 5:
         label = "General";
         break;
      case 6:
         label = "Login Issues";
         break;
      case 7:
         label = "Inbox";
         break;
      case 8:
         label = "Sent";
         break;
      case 9:
         label = "Trash";
         break;
      case 10:
         label = "Saved";
         break;
      case 11:
         label = "All mail";
         break;
      case 12:
         label = "Resolved";
         break;
      default:
         label = "";
      }

      return label;
   }

   public final long getCachedTimestamp() {
      return cachedTimestamp;
   }

   public final void setCachedTimestamp(long timestamp) {
      cachedTimestamp = timestamp;
   }
}

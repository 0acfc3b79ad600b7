/*
 * Parcelable, mutable list of MessageCategory entries used as a filter set. A new list starts with
 * an id-0 entry followed by the provider's defaults. The Parcel constructor starts the same way
 * and then reads the parceled entries into that same list.
 */
package app.messages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageCategoryList implements Parcelable {
   public static final MessageCategoryList.MessageCategoryListCreator CREATOR = new MessageCategoryList.MessageCategoryListCreator((DefaultConstructorMarker)null);
   private ArrayList<MessageCategory> categories = new ArrayList(0);

   public MessageCategoryList() {
      super();
      this.categories.clear();
      ArrayList list = this.categories;
      // An entry with id 0 and an empty label comes before the defaults, so a fresh list holds
      // five entries with ids in the order 0, 5, 4, 1, 3.
      list.add(new MessageCategory(0, "", false, 4, (DefaultConstructorMarker)null));
      this.categories.addAll(MessageCategoryProvider.INSTANCE.getDefaultCategories());
   }

   public MessageCategoryList(Parcel parcel) {
      this();
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      // readTypedList overwrites the existing entries in place and adds or removes items to match
      // the parceled count. The result therefore mirrors what writeTypedList wrote, not the
      // defaults that this() put there.
      parcel.readTypedList(this.categories, MessageCategory.CREATOR);
   }

   public final ArrayList<MessageCategory> getCategories() {
      return this.categories;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public final void setCategories(ArrayList<MessageCategory> categories) {
      Intrinsics.checkNotNullParameter(categories, "<set-?>");
      // Replaces the list reference, so from then on the caller's list is the one that gets
      // parceled and returned.
      this.categories = categories;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeTypedList(this.categories);
   }

   public static final class MessageCategoryListCreator implements Parcelable.Creator<MessageCategoryList> {
      private MessageCategoryListCreator() {
      }

      public MessageCategoryListCreator(DefaultConstructorMarker marker) {
         this();
      }

      @Override
      public MessageCategoryList createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         return new MessageCategoryList(parcel);
      }

      @Override
      public MessageCategoryList[] newArray(int size) {
         return new MessageCategoryList[size];
      }
   }
}

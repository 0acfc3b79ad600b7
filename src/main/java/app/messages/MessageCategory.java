/*
 * Parcelable value holder for one message filter category: a numeric id, a display label and a
 * selected flag that can change. CREATOR rebuilds instances from a Parcel by reading fields in the
 * same order writeToParcel writes them. Equality and hashing cover all three fields, including the
 * flag that setSelected changes.
 */
package app.messages;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageCategory implements Parcelable {
   /**
    * Android looks up this public static field by name to recreate instances from a Parcel, so it
    * must keep this name and stay static.
    */
   public static final MessageCategoryCreator CREATOR = new MessageCategoryCreator((DefaultConstructorMarker)null);
   private final int categoryId;
   private final String label;
   /**
    * This is the only mutable field. Because equals and hashCode include it, changing it while the
    * object is in a hash-based collection leaves the object filed under its old hash.
    */
   private boolean selected;

   public MessageCategory(int categoryId, String label, boolean selected) {
      Intrinsics.checkNotNullParameter(label, "label");
      this.categoryId = categoryId;
      this.label = label;
      this.selected = selected;
   }

   public MessageCategory(int categoryId, String label) {
      this(categoryId, label, false);
   }

   // Default-argument form: bit 4 of the mask leaves "selected" at false
   public MessageCategory(int categoryId, String label, boolean selected, int mask, DefaultConstructorMarker marker) {
      // Any mask with the 4 bit set throws away the passed flag. For example, new
      // MessageCategory(5, "General", true, 4, null) still ends up with selected false.
      this(categoryId, label, (mask & 4) != 0 ? false : selected);
   }

   public MessageCategory(Parcel parcel) {
      // Reads an int, a string and a byte in exactly the order writeToParcel writes them;
      // reordering either side shifts every later field. A null label becomes an empty string, and
      // any nonzero byte reads as selected.
      this(parcel.readInt(), labelOrEmpty(parcel.readString()), parcel.readByte() != 0);
   }

   private static String labelOrEmpty(String label) {
      if (label == null) {
         label = "";
      }

      return label;
   }

   public final int getCategoryId() {
      return this.categoryId;
   }

   public final String getLabel() {
      return this.label;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MessageCategory)) {
         return false;
      } else {
         MessageCategory category = (MessageCategory)other;
         if (this.categoryId != category.categoryId) {
            return false;
         } else if (!Intrinsics.areEqual(this.label, category.label)) {
            return false;
         } else {
            return this.selected == category.selected;
         }
      }
   }

   public final void setSelected(boolean selected) {
      this.selected = selected;
   }

   @Override
   public int hashCode() {
      int idHash = Integer.hashCode(this.categoryId);
      int labelHash = this.label.hashCode();
      int selectedHash = this.selected ? 1 : 0;
      // Folds the three hashes with the multiplier 31. For example, id 1, label "A" (hash 65) and
      // selected true give (1*31+65)*31+1 = 2977.
      return (idHash * 31 + labelHash) * 31 + selectedHash;
   }

   @Override
   public String toString() {
      int categoryId = this.categoryId;
      String label = this.label;
      boolean selected = this.selected;
      StringBuilder builder = new StringBuilder();
      builder.append("MessageCategory(categoryId=");
      builder.append(categoryId);
      builder.append(", label=");
      builder.append(label);
      builder.append(", selected=");
      builder.append(selected);
      builder.append(")");
      return builder.toString();
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeInt(this.categoryId);
      parcel.writeString(this.label);
      // The flag travels as byte 1 or 0, which matches the nonzero test used when reading.
      parcel.writeByte(this.selected ? (byte)1 : (byte)0);
   }

   public static final class MessageCategoryCreator implements Parcelable.Creator<MessageCategory> {
      private MessageCategoryCreator() {
      }

      public MessageCategoryCreator(DefaultConstructorMarker marker) {
         this();
      }

      @Override
      public MessageCategory createFromParcel(Parcel parcel) {
         Intrinsics.checkNotNullParameter(parcel, "parcel");
         // Delegates to the Parcel constructor, which defines the field order.
         return new MessageCategory(parcel);
      }

      @Override
      public MessageCategory[] newArray(int size) {
         return new MessageCategory[size];
      }
   }
}

/*
 * Holds an integer mode and a string of data as a value object that can be compared, hashed and
 * sent through an Android Parcel. writeToParcel stores the mode and then the data. The Parcel
 * constructor reads them back in that same order, so the two must change together. The platform
 * uses the CREATOR field to rebuild instances from a parcel.
 */
package app.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AuthModeData implements Parcelable {
   public static final AuthModeDataCreator CREATOR = new AuthModeDataCreator();
   private final String data;
   private final int mode;

   public AuthModeData(int mode, String data) {
      this.mode = mode;
      this.data = data;
   }

   public AuthModeData(Parcel parcel) {
      // Java evaluates arguments left to right, so the int is read before the string, which
      // matches writeToParcel. A null string in the parcel comes back as "", so data that was null
      // before writing is empty text after reading.
      this(parcel.readInt(), readStringOrEmpty(parcel));
   }

   private static final String readStringOrEmpty(Parcel parcel) {
      String value = parcel.readString();
      if (value == null) {
         value = "";
      }

      return value;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuthModeData)) {
         return false;
      } else {
         AuthModeData that = (AuthModeData)other;
         // Mode is compared first. Data is compared with Objects.equals, so two null data values
         // count as equal.
         if (this.mode != that.mode) {
            return false;
         } else {
            return Objects.equals(this.data, that.data);
         }
      }
   }

   public final String getData() {
      return this.data;
   }

   public final int getMode() {
      return this.mode;
   }

   @Override
   public int hashCode() {
      // Accepts null data, like equals.
      return this.mode * 31 + Objects.hashCode(this.data);
   }

   @Override
   public String toString() {
      return "AuthModeData(mode=" + this.mode + ", data=" + this.data + ')';
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.mode);
      parcel.writeString(this.data);
   }

   public static final class AuthModeDataCreator implements Parcelable.Creator<AuthModeData> {
      private AuthModeDataCreator() {
      }

      @Override
      public AuthModeData createFromParcel(Parcel parcel) {
         return new AuthModeData(parcel);
      }

      @Override
      public AuthModeData[] newArray(int size) {
         return new AuthModeData[size];
      }
   }
}

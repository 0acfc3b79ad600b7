/*
 * Carries a two-factor record of phone, email, a status flag and a message, built either from a
 * JSON object or from a Parcel. The creator's fromJson reads the four keys, trims them and strips
 * the "None" marker from the phone. writeToParcel and the Parcel constructor move the fields in a
 * fixed order: phone, email, status as one byte, then message. Equality and hashing take in all
 * four fields.
 */
package app.auth.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ViewUtilsKt;

import java.util.Objects;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class TwoFAData implements Parcelable {
   public static final TwoFADataCreator CREATOR = new TwoFADataCreator();
   private String email;
   private final String message;
   private String phone;
   private final boolean status;

   public TwoFAData(Parcel parcel) {
      // The read order must match writeToParcel: phone, email, status byte, message. Any nonzero
      // byte means true, and a null string is read back as "".
      this(readStringOrEmpty(parcel), readStringOrEmpty(parcel), parcel.readByte() != 0, readStringOrEmpty(parcel));
   }

   public TwoFAData(String phone, String email, boolean status, String message) {
      this.phone = phone;
      this.email = email;
      this.status = status;
      this.message = message;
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
      } else if (!(other instanceof TwoFAData)) {
         return false;
      } else {
         TwoFAData that = (TwoFAData)other;
         if (!Objects.equals(this.phone, that.phone)) {
            return false;
         } else if (!Objects.equals(this.email, that.email)) {
            return false;
         } else if (this.status != that.status) {
            return false;
         } else {
            return Objects.equals(this.message, that.message);
         }
      }
   }

   public final String getEmail() {
      return this.email;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getPhone() {
      return this.phone;
   }

   public final boolean getStatus() {
      return this.status;
   }

   @Override
   public int hashCode() {
      // Each step multiplies the running value by 31 and adds the next field, with status counted
      // as 1 or 0. For example, all-empty strings with status true give ((0*31+0)*31+1)*31+0 = 31.
      return ((this.phone.hashCode() * 31 + this.email.hashCode()) * 31 + (this.status ? 1 : 0)) * 31 + this.message.hashCode();
   }

   @Override
   public String toString() {
      return "TwoFAData(phone=" + this.phone + ", email=" + this.email + ", status=" + this.status + ", message=" + this.message + ')';
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.phone);
      parcel.writeString(this.email);
      // Status goes out as byte 1 or 0, which the Parcel constructor turns back into a boolean by
      // testing for nonzero.
      parcel.writeByte((byte)(this.status ? 1 : 0));
      parcel.writeString(this.message);
   }

   public static final class TwoFADataCreator implements Parcelable.Creator<TwoFAData> {
      private TwoFADataCreator() {
      }

      @Override
      public TwoFAData createFromParcel(Parcel parcel) {
         return new TwoFAData(parcel);
      }

      // a phone value of "None" is treated as no phone
      public final TwoFAData fromJson(JSONObject jsonObject) {
         // optString gives "" for a missing key. The phone replace is case sensitive and removes
         // every occurrence of "None", so "None" becomes "" and "None123" becomes "123". A missing
         // status is read as false.
         String phone = ViewUtilsKt.trimOrEmpty(jsonObject.optString("phone"));
         return new TwoFAData(StringsKt.replace(phone, "None", "", false), ViewUtilsKt.trimOrEmpty(jsonObject.optString("email")), jsonObject.optBoolean("status", false), ViewUtilsKt.trimOrEmpty(jsonObject.optString("message")));
      }

      @Override
      public TwoFAData[] newArray(int size) {
         return new TwoFAData[size];
      }
   }
}

/*
 * Carries a user's account and contact details as eighteen string fields that are never null and
 * start out empty. Data arrives either through UserProfileCreator.fromJson, which copies each
 * field from the JSON key of the same name, or through the Parcel constructor, which CREATOR
 * invokes when Android rebuilds the object. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, because a Parcel holds values by position, not by name.
 * getFullName is the only method that derives a value, by joining the three name parts.
 */
package app.profile;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.util.ViewUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class UserProfile implements Parcelable {
    /**
     * Android looks up this public static field by name when unparcelling, so it must keep the
     * name CREATOR and implement Parcelable.Creator.
     */
    public static final UserProfileCreator CREATOR = new UserProfileCreator(null);

    /**
     * Every field starts as an empty string and every setter rejects null, so the getters never
     * return null, even when the JSON or parcel data lacked a value.
     */
    @NonNull
    private String id = "";

    @NonNull
    private String userName = "";

    @NonNull
    private String firstName = "";


    @NonNull
    private String middleName = "";

    @NonNull
    private String lastName = "";

    @NonNull
    private String status = "";

    @NonNull
    private String email = "";

    @NonNull
    private String alternateEmail = "";

    @NonNull
    private String primaryPhone = "";

    @NonNull
    private String primaryPhoneType = "";

    @NonNull
    private String secondaryPhone = "";

    @NonNull
    private String secondaryPhoneType = "";

    @NonNull
    private String lastLogin = "";

    @NonNull
    private String lockedUntil = "";

    @NonNull
    private String updatedAt = "";

    @NonNull
    private String externalId = "";

    @NonNull
    private String utility = "";

    @NonNull
    private String state = "";


    /**
     * Hosts fromJson alongside the two Parcelable.Creator methods, so JSON and parcel construction
     * share one entry object.
     */
    public static final class UserProfileCreator implements Parcelable.Creator<UserProfile> {
        private UserProfileCreator() {
        }

        public UserProfileCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }


        /**
         * Delegates to the Parcel constructor, which reads the eighteen strings in the order
         * writeToParcel wrote them.
         */
        @NonNull
        @Override
        public UserProfile createFromParcel(@NonNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new UserProfile(parcel);
        }

        /**
         * Builds a profile with the no-argument constructor and fills it through the setters.
         * optString gives an empty string for a missing key and converts numbers and booleans to
         * text, so a JSON id of 42 is stored as "42". Keys are case-sensitive, so a key "username"
         * would not fill userName.
         */
        public final UserProfile fromJson(@NonNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            UserProfile userProfile = new UserProfile();
            String strOptString = jsonObject.optString("id");
            Intrinsics.checkNotNullExpressionValue(strOptString, "jsonObject.optString(\"id\")");
            userProfile.setId(strOptString);
            String strOptString2 = jsonObject.optString("userName");
            Intrinsics.checkNotNullExpressionValue(strOptString2, "jsonObject.optString(\"userName\")");
            userProfile.setUserName(strOptString2);
            String strOptString3 = jsonObject.optString("firstName");
            Intrinsics.checkNotNullExpressionValue(strOptString3, "jsonObject.optString(\"firstName\")");
            userProfile.setFirstName(strOptString3);
            String strOptString4 = jsonObject.optString("middleName");
            Intrinsics.checkNotNullExpressionValue(strOptString4, "jsonObject.optString(\"middleName\")");
            userProfile.setMiddleName(strOptString4);
            String strOptString5 = jsonObject.optString("lastName");
            Intrinsics.checkNotNullExpressionValue(strOptString5, "jsonObject.optString(\"lastName\")");
            userProfile.setLastName(strOptString5);
            String strOptString6 = jsonObject.optString("status");
            Intrinsics.checkNotNullExpressionValue(strOptString6, "jsonObject.optString(\"status\")");
            userProfile.setStatus(strOptString6);
            String strOptString7 = jsonObject.optString("email");
            Intrinsics.checkNotNullExpressionValue(strOptString7, "jsonObject.optString(\"email\")");
            userProfile.setEmail(strOptString7);
            String strOptString8 = jsonObject.optString("alternateEmail");
            Intrinsics.checkNotNullExpressionValue(strOptString8, "jsonObject.optString(\"alternateEmail\")");
            userProfile.setAlternateEmail(strOptString8);
            String strOptString9 = jsonObject.optString("primaryPhone");
            Intrinsics.checkNotNullExpressionValue(strOptString9, "jsonObject.optString(\"primaryPhone\")");
            userProfile.setPrimaryPhone(strOptString9);
            // Phone types are kept exactly as the text sent in the JSON; nothing in this class
            // converts them to integer codes.
            String strOptString10 = jsonObject.optString("primaryPhoneType");
            Intrinsics.checkNotNullExpressionValue(strOptString10, "jsonObject.optString(\"primaryPhoneType\")");
            userProfile.setPrimaryPhoneType(strOptString10);
            String strOptString11 = jsonObject.optString("secondaryPhone");
            Intrinsics.checkNotNullExpressionValue(strOptString11, "jsonObject.optString(\"secondaryPhone\")");
            userProfile.setSecondaryPhone(strOptString11);
            String strOptString12 = jsonObject.optString("secondaryPhoneType");
            Intrinsics.checkNotNullExpressionValue(strOptString12, "jsonObject.optString(\"secondaryPhoneType\")");
            userProfile.setSecondaryPhoneType(strOptString12);
            String strOptString13 = jsonObject.optString("lastLogin");
            Intrinsics.checkNotNullExpressionValue(strOptString13, "jsonObject.optString(\"lastLogin\")");
            userProfile.setLastLogin(strOptString13);
            String strOptString14 = jsonObject.optString("lockedUntil");
            Intrinsics.checkNotNullExpressionValue(strOptString14, "jsonObject.optString(\"lockedUntil\")");
            userProfile.setLockedUntil(strOptString14);
            String strOptString15 = jsonObject.optString("updatedAt");
            Intrinsics.checkNotNullExpressionValue(strOptString15, "jsonObject.optString(\"updatedAt\")");
            userProfile.setUpdatedAt(strOptString15);
            String strOptString16 = jsonObject.optString("externalId");
            Intrinsics.checkNotNullExpressionValue(strOptString16, "jsonObject.optString(\"externalId\")");
            userProfile.setExternalId(strOptString16);
            String strOptString17 = jsonObject.optString("utility");
            Intrinsics.checkNotNullExpressionValue(strOptString17, "jsonObject.optString(\"utility\")");
            userProfile.setUtility(strOptString17);
            String strOptString18 = jsonObject.optString("state");
            Intrinsics.checkNotNullExpressionValue(strOptString18, "jsonObject.optString(\"state\")");
            userProfile.setState(strOptString18);
            return userProfile;
        }

        /**
         * Returns an array of length i whose slots are all null, as the Creator contract expects.
         */
        @NonNull
        @Override
        public UserProfile[] newArray(int i) {
            return new UserProfile[i];
        }
    }

    /**
     * Leaves every field at its empty-string default; fromJson relies on this before it calls the
     * setters.
     */
    public UserProfile() {
    }

    /**
     * Ten of the eighteen fields have getters. id, status, lastLogin, lockedUntil, updatedAt,
     * externalId, utility and state can be set and are parcelled, but within this class only
     * writeToParcel reads them back.
     */
    @NonNull
    public final String getSecondaryPhoneType() {
        return this.secondaryPhoneType;
    }

    @NonNull
    public final String getUserName() {
        return this.userName;
    }

    /**
     * All the setters follow one pattern: a null argument makes Intrinsics throw, and otherwise
     * the value replaces the field with no trimming or format check.
     */
    public final void setAlternateEmail(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.alternateEmail = str;
    }

    public final void setEmail(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    public final void setExternalId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.externalId = str;
    }

    public final void setFirstName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.firstName = str;
    }

    public final void setId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.id = str;
    }

    public final void setLastLogin(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastLogin = str;
    }

    public final void setLastName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastName = str;
    }

    public final void setLockedUntil(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lockedUntil = str;
    }

    public final void setMiddleName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.middleName = str;
    }

    public final void setPrimaryPhone(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primaryPhone = str;
    }

    public final void setPrimaryPhoneType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primaryPhoneType = str;
    }

    public final void setSecondaryPhone(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondaryPhone = str;
    }

    public final void setSecondaryPhoneType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondaryPhoneType = str;
    }

    public final void setState(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.state = str;
    }

    public final void setStatus(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.status = str;
    }

    @NonNull
    public final String getAlternateEmail() {
        return this.alternateEmail;
    }

    public final void setUpdatedAt(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.updatedAt = str;
    }

    @NonNull
    public final String getEmail() {
        return this.email;
    }

    public final void setUserName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.userName = str;
    }

    public final void setUtility(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.utility = str;
    }

    @NonNull
    public final String getFirstName() {
        return this.firstName;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which fits because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public final String getLastName() {
        return this.lastName;
    }

    @NonNull
    public final String getMiddleName() {
        return this.middleName;
    }

    /**
     * Appends each name part that passes ViewUtilsKt.isNotBlank and puts a single space before a
     * part only when the builder already holds text. Example: first "First", middle rejected and
     * last "Last" gives "First Last". With only the last name accepted the result is "Last" with
     * no leading space, and with none accepted it is an empty string.
     */
    public final String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (ViewUtilsKt.isNotBlank(this.firstName)) {
            sb.append(this.firstName);
        }
        if (ViewUtilsKt.isNotBlank(this.middleName)) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(this.middleName);
        }
        if (ViewUtilsKt.isNotBlank(this.lastName)) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(this.lastName);
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "builder.toString()");
        return string;
    }

    @NonNull
    public final String getPrimaryPhone() {
        return this.primaryPhone;
    }

    @NonNull
    public final String getPrimaryPhoneType() {
        return this.primaryPhoneType;
    }

    /**
     * Writes all eighteen fields in a fixed order and ignores the flags argument. Adding, removing
     * or reordering a field here needs the identical change in the Parcel constructor, or every
     * later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeString(this.userName);
        parcel.writeString(this.firstName);
        parcel.writeString(this.middleName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.status);
        parcel.writeString(this.email);
        parcel.writeString(this.alternateEmail);
        parcel.writeString(this.primaryPhone);
        parcel.writeString(this.primaryPhoneType);
        parcel.writeString(this.secondaryPhone);
        parcel.writeString(this.secondaryPhoneType);
        parcel.writeString(this.lastLogin);
        parcel.writeString(this.lockedUntil);
        parcel.writeString(this.updatedAt);
        parcel.writeString(this.externalId);
        parcel.writeString(this.utility);
        parcel.writeString(this.state);
    }

    @NonNull
    public final String getSecondaryPhone() {
        return this.secondaryPhone;
    }

    /**
     * Expects the parcel's read position to be at the first value that writeToParcel wrote for
     * this object.
     */
    public UserProfile(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        this.id = "";
        this.userName = "";
        this.firstName = "";
        this.middleName = "";
        this.lastName = "";
        this.status = "";
        this.email = "";
        this.alternateEmail = "";
        this.primaryPhone = "";
        this.primaryPhoneType = "";
        this.secondaryPhone = "";
        this.secondaryPhoneType = "";
        this.lastLogin = "";
        this.lockedUntil = "";
        this.updatedAt = "";
        this.externalId = "";
        this.utility = "";
        this.state = "";
        // readString returns null for a value that was written as null, and each null read falls
        // back to an empty string so that no field becomes null. The eighteen reads follow
        // writeToParcel's write order one for one.
        String strReadString = parcel.readString();
        this.id = strReadString == null ? "" : strReadString;
        String strReadString2 = parcel.readString();
        this.userName = strReadString2 == null ? "" : strReadString2;
        String strReadString3 = parcel.readString();
        this.firstName = strReadString3 == null ? "" : strReadString3;
        String strReadString4 = parcel.readString();
        this.middleName = strReadString4 == null ? "" : strReadString4;
        String strReadString5 = parcel.readString();
        this.lastName = strReadString5 == null ? "" : strReadString5;
        String strReadString6 = parcel.readString();
        this.status = strReadString6 == null ? "" : strReadString6;
        String strReadString7 = parcel.readString();
        this.email = strReadString7 == null ? "" : strReadString7;
        String strReadString8 = parcel.readString();
        this.alternateEmail = strReadString8 == null ? "" : strReadString8;
        String strReadString9 = parcel.readString();
        this.primaryPhone = strReadString9 == null ? "" : strReadString9;
        String strReadString10 = parcel.readString();
        this.primaryPhoneType = strReadString10 == null ? "" : strReadString10;
        String strReadString11 = parcel.readString();
        this.secondaryPhone = strReadString11 == null ? "" : strReadString11;
        String strReadString12 = parcel.readString();
        this.secondaryPhoneType = strReadString12 == null ? "" : strReadString12;
        String strReadString13 = parcel.readString();
        this.lastLogin = strReadString13 == null ? "" : strReadString13;
        String strReadString14 = parcel.readString();
        this.lockedUntil = strReadString14 == null ? "" : strReadString14;
        String strReadString15 = parcel.readString();
        this.updatedAt = strReadString15 == null ? "" : strReadString15;
        String strReadString16 = parcel.readString();
        this.externalId = strReadString16 == null ? "" : strReadString16;
        String strReadString17 = parcel.readString();
        this.utility = strReadString17 == null ? "" : strReadString17;
        String strReadString18 = parcel.readString();
        // This read must be state because writeToParcel writes state last. A mismatch in the
        // number of reads shifts the read position for any value unparcelled after this object.
        this.state = strReadString18 == null ? "" : strReadString18;
    }
}

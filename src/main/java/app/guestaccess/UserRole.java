/*
 * Immutable role record with an id, label and description that travels between Android components
 * as a Parcelable. writeToParcel writes the id, label and description in that order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order, so the two must
 * change together. equals and hashCode cover all three fields.
 */
package app.guestaccess;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserRole implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild UserRole objects from a Parcel.
     */
    public static final app.guestaccess.UserRole.Creator CREATOR = new app.guestaccess.UserRole.Creator(null);
    private final int roleId;
    private final String roleLabel;
    private final String roleDesc;

    public UserRole(int roleId, String roleLabel, String roleDesc) {
        Intrinsics.checkNotNullParameter(roleLabel, "roleLabel");
        Intrinsics.checkNotNullParameter(roleDesc, "roleDesc");
        this.roleId = roleId;
        this.roleLabel = roleLabel;
        this.roleDesc = roleDesc;
    }

    /**
     * Bit 4 of i replaces roleDesc with an empty string; with i = 4 the role keeps roleId and
     * roleLabel as given and gets an empty description, while i = 0 keeps roleDesc.
     */
    public UserRole(int roleId, String roleLabel, String roleDesc, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(roleId, roleLabel, (i & 4) != 0 ? "" : roleDesc);
    }

    public UserRole(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        int readRoleId = parcel.readInt();
        String readRoleLabel = parcel.readString();
        // A null string read from the parcel becomes empty, keeping the non-null rule the main
        // constructor checks, which hashCode depends on.
        if (readRoleLabel == null) {
            readRoleLabel = "";
        }

        String readRoleDesc = parcel.readString();
        this.roleId = readRoleId;
        this.roleLabel = readRoleLabel;
        this.roleDesc = readRoleDesc != null ? readRoleDesc : "";
    }

    public final String getRoleDesc() {
        return this.roleDesc;
    }

    public final int getRoleId() {
        return this.roleId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only an int and two strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof app.guestaccess.UserRole)) {
            return false;
        } else {
            app.guestaccess.UserRole role = (app.guestaccess.UserRole) other;
            if (this.roleId != role.roleId) {
                return false;
            } else if (!Intrinsics.areEqual(this.roleLabel, role.roleLabel)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.roleDesc, role.roleDesc);
            }
        }
    }

    public final String getRoleLabel() {
        return this.roleLabel;
    }

    @Override
    public int hashCode() {
        // Combines all three fields with the multiplier 31, the same fields equals compares.
        int result = this.roleId;
        result = result * 31 + this.roleLabel.hashCode();
        result = result * 31 + this.roleDesc.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UserRole(roleId=" + this.roleId + ", roleLabel=" + this.roleLabel + ", roleDesc=" + this.roleDesc + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The order here must match the reads in the Parcel constructor: the int, then the label,
        // then the description.
        parcel.writeInt(this.roleId);
        parcel.writeString(this.roleLabel);
        parcel.writeString(this.roleDesc);
    }

    public static final class Creator implements Parcelable.Creator<app.guestaccess.UserRole> {
        private Creator() {
        }

        public Creator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public app.guestaccess.UserRole createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new app.guestaccess.UserRole(parcel);
        }

        @Override
        public app.guestaccess.UserRole[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new app.guestaccess.UserRole[size];
        }
    }
}

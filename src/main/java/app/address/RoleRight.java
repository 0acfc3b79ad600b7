/*
 * Pairs a role id with a right name. Gson maps the capitalised SerializedName keys, while
 * Companion.fromJson reads the lowercase "roleId" and "rightName" keys, giving 0 or "" when
 * absent.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class RoleRight {
    @SerializedName("RoleID")
    private int roleId;
    @SerializedName("RightName")
    private String rightName = "";

    public final String getRightName() {
        return rightName;
    }

    public final int getRoleId() {
        return roleId;
    }

    public final void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public final void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Builds a fresh object on each call; the input object must be non-null.
         */
        public final RoleRight fromJson(JSONObject jsonObject){
            RoleRight roleRight = new RoleRight();
            roleRight.setRoleId(jsonObject.optInt("roleId"));
            roleRight.setRightName(jsonObject.optString("rightName"));
            return roleRight;
        }
    }

    public static final Companion Companion = new Companion();
}

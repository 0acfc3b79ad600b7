/*
 * Holds a role id and name and turns JSON into Role objects. parseList walks an array and hands
 * each object element to fromJson, which reads the lowercase keys "roleId" and "roleName".
 */
package app.address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class Role {
    private String roleName = "";
    private int roleId;

    public final int getRoleId() {
        return roleId;
    }

    public final String getRoleName() {
        return roleName;
    }

    public final void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public static final class Companion {
        private Companion(){}

        public final ArrayList<Role> parseList(JSONArray jsonArray) throws JSONException {
            ArrayList<Role>roleArrayList = new ArrayList<>();
            int i = 0;

            for(int length = jsonArray.length(); i < length; ++i) {
                // Only entries that are JSON objects are parsed
                if(jsonArray.opt(i) instanceof JSONObject) {
                    // Companion.this is this same parser instance, so fromJson runs on the
                    // receiver of parseList.
                    Companion parser = Companion.this;
                    roleArrayList.add(parser.fromJson(jsonArray.optJSONObject(i)));
                }
            }

            // The list can be shorter than the array: [{"roleId":3,"roleName":"Admin"}, 5] yields
            // one Role with id 3.
            return roleArrayList;
        }

        /**
         * Missing keys give 0 and an empty name.
         */
        public final Role fromJson(JSONObject jsonObject){
            Role role = new Role();
            role.setRoleId(jsonObject.optInt("roleId"));
            role.setRoleName(jsonObject.optString("roleName"));
            return role;
        }
    }

    public static final Companion Companion = new Companion();
}

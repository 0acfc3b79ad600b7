/*
 * Turns a numeric role id into a display label. Id 1 is always "Owner". Any other id takes the
 * name of the first guest role cached for it. Ids 3, 6 and 7 have fixed labels used only when the
 * cache has nothing.
 */
package app.util;

import java.util.ArrayList;

import app.address.Role;
import app.data.GuestRoleCache;

public final class RoleLabelProvider {
    public static final RoleLabelProvider INSTANCE = new RoleLabelProvider();

    private RoleLabelProvider() {
    }

    public final String getRoleName(int i11) {
        if (i11 == 1) {
            return "Owner";
        }
        // Cache results take precedence over the fixed labels below, so a cached role for id 3
        // replaces "Admin".
        ArrayList<Role> guestRoles = GuestRoleCache.INSTANCE.getGuestRoles(i11);
        if (!guestRoles.isEmpty()) {
            return kotlin.collections.CollectionsKt.first(guestRoles).getRoleName();
        }
        if (i11 == 1) {
            return "Owner";
        }
        if (i11 == 3) {
            return "Admin";
        }
        if (i11 == 6) {
            return "MyAccount - Administrator";
        }
        // Any other id with no cached role, for example 5, yields an empty string.
        if (i11 != 7) {
            return "";
        }
        return "MyAccount - Viewer";
    }

    public final boolean isOwnerOrAdmin(int i11) {
        return i11 == 1 || i11 == 4;
    }
}

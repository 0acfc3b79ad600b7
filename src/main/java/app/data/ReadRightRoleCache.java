/*
 * Answers whether the current role may read a given right by caching that role's right names in
 * AppCache's read right list, together with the role id they belong to. The list is reloaded from
 * the read right role DAO whenever the role id changes or the list is empty.
 * ServiceAddressRepository.selectAddress empties it through clearReadRightRoles.
 */
package app.data;

import app.address.RoleRight;

import app.preferences.AppCache;

import app.util.SessionManager;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class ReadRightRoleCache {
    public static final ReadRightRoleCache INSTANCE = new ReadRightRoleCache();

    private ReadRightRoleCache() {
    }

    // Access is always granted when no user is logged in.
    public final boolean canRead(int roleId, @NotNull String access) {
        Intrinsics.checkNotNullParameter(access, "access");
        // Example: with rights cached for role 2, canRead(3, "Billing") empties the list, records
        // role 3 and loads that role's rights before checking.
        if (roleId != AppCache.INSTANCE.getRoleId()) {
            AppCache.INSTANCE.getReadRightRoleList().clear();
        }
        AppCache.INSTANCE.setRoleId(roleId);
        // A role with no stored rights leaves the list empty, so every call for it queries the
        // database again.
        if (AppCache.INSTANCE.getReadRightRoleList().size() <= 0) {
            ArrayList<RoleRight> readRightRoles = getReadRightRoles(roleId);
            if (readRightRoles.size() > 0) {
                int size = readRightRoles.size();
                for (int i = 0; i < size; i++) {
                    AppCache.INSTANCE.getReadRightRoleList().add(readRightRoles.get(i).getRightName());
                }
            }
        }
        return AppCache.INSTANCE.getReadRightRoleList().contains(access) || !SessionManager.INSTANCE.isLoggedIn();
    }

    public final void clearReadRightRoles() {
        // Resetting the role id to 0 means the next canRead with any non-zero role also starts
        // from a fresh list.
        AppCache.INSTANCE.setRoleId(0);
        AppCache.INSTANCE.getReadRightRoleList().clear();
    }

    @NotNull
    public final ArrayList<RoleRight> getReadRightRoles(int roleId) {
        return (ArrayList<RoleRight>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    return (ArrayList) instance.getDatabase().readRightRoleDao().getByRoleId(roleId);
                },
                new ArrayList());
    }

    public final void saveReadRightRoles(@NotNull ArrayList<RoleRight> readRightRoleDataList) {
        Intrinsics.checkNotNullParameter(readRightRoleDataList, "readRightRoleDataList");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().readRightRoleDao().insertAll(readRightRoleDataList);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}

/*
 * Reads and writes guest role records through the guest role DAO on TaskRunner background tasks,
 * and keeps the full role list in AppCache's guest role list for getCachedGuestRoles.
 * getGuestRoles always queries the database for one role id and bypasses that list.
 * replaceGuestRoles empties the list, so the next cached read reloads it.
 */
package app.data;

import app.address.Role;

import app.preferences.AppCache;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class GuestRoleCache {
    public static final GuestRoleCache INSTANCE = new GuestRoleCache();

    private GuestRoleCache() {
    }

    private final ArrayList<Role> loadGuestRoles() {
        return (ArrayList<Role>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    ArrayList<Role> roles = (ArrayList) instance.getDatabase().guestRoleDao().getAllRoles();
                    // A null DAO result and a failed task both yield an empty list.
                    return roles == null ? new ArrayList<>() : roles;
                },
                new ArrayList());
    }

    public final void clearGuestRoles() {
        AppCache.INSTANCE.getGuestRoleList().clear();
    }

    @NotNull
    public final ArrayList<Role> getGuestRoles(int roleId) {
        return (ArrayList<Role>) TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    ArrayList<Role> roles = (ArrayList) instance.getDatabase().guestRoleDao().getRoles(roleId);
                    return roles == null ? new ArrayList<>() : roles;
                },
                new ArrayList());
    }

    @NotNull
    public final ArrayList<Role> getCachedGuestRoles() {
        AppCache appCache = AppCache.INSTANCE;
        // Loaded only while the cached list is empty; an empty table leaves it empty, so each call
        // queries again.
        if (appCache.getGuestRoleList().isEmpty()) {
            appCache.getGuestRoleList().addAll(loadGuestRoles());
        }
        return appCache.getGuestRoleList();
    }

    public final void replaceGuestRoles(@NotNull ArrayList<Role> guestRoles) {
        Intrinsics.checkNotNullParameter(guestRoles, "guestRoles");
        // Only the in-memory list is emptied; the stored rows are not deleted before insertAll
        // runs.
        clearGuestRoles();
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().guestRoleDao().insertAll(guestRoles);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}

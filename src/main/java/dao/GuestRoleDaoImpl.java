/*
 * Backs GuestRoleDao with the GuestRole table through EntityTable. getAllRoles passes an empty
 * suffix, so no filter is applied. getRoles binds roleId to the RoleID placeholder and returns
 * every matching row as a list.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.List;

import app.address.Role;

public final class GuestRoleDaoImpl implements GuestRoleDao {
    private final EntityTable<Role> table;

    public GuestRoleDaoImpl(RoomDatabase db) {
        table = new EntityTable<>(db, "GuestRole", Role.class);
    }

    @Override
    public List<Role> getAllRoles() {
        return table.query("");
    }

    @Override
    public List<Role> getRoles(int roleId) {
        return table.query(" WHERE RoleID = ?", roleId);
    }

    @Override
    public void insertAll(List<Role> roles) {
        table.insertAll(roles);
    }
}

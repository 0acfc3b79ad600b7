package dao;

import java.util.List;

import app.address.Role;

/** GuestRole: the roles a guest user can be given. */
public interface GuestRoleDao {
    List<Role> getAllRoles();

    List<Role> getRoles(int roleId);

    void insertAll(List<Role> roles);
}

/*
 * Declares bulk insert of role rights and lookup of all rights for one role id.
 */
package app.dao;

import app.address.RoleRight;

import java.util.ArrayList;
import java.util.List;

public interface ReadRightRoleDao {

    void insertAll(ArrayList<RoleRight> roleRightList);


    List<RoleRight> getByRoleId(int roleId);
}

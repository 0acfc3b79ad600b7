package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.RoleRight;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores right names per role in ReadRightRole. One role can have several rows, which are read
 * back as a list.
 */
@SuppressWarnings("unchecked")
public final class ReadRightRoleDaoImpl implements ReadRightRoleDao {

    private final RoomDatabase __db;

    private final p0.f_2<RoleRight> __insertionAdapterOfReadRightRole;


    public ReadRightRoleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfReadRightRole = new p0.f_2<RoleRight>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE means a row whose key conflicts with an existing one replaces
                // it.
                return "INSERT OR REPLACE INTO `ReadRightRole` (`RoleID`,`RightName`) VALUES (?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, RoleRight value) {
                stmt.a0(1, value.getRoleId());
                if (value.getRightName() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getRightName());
                }
            }
        };
    }

    /**
     * The step after the insert is reached only without an exception. The finally step always
     * runs.
     */
    @Override
    public void insertAll(final ArrayList<RoleRight> roleRightList) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfReadRightRole.h(roleRightList);
            __db.A();
        } finally {
            __db.i();
        }
    }

    @Override
    public List<RoleRight> getByRoleId(final int roleId) {
        // SQLite column names are case-insensitive, so roleID matches RoleID. A role with no rows
        // yields an empty list.
        final String _sql = "SELECT * FROM ReadRightRole WHERE roleID = ?";
        final p0.k_2 _statement = p0.k_2.e(_sql, 1);
        int _argIndex = 1;
        _statement.a0(_argIndex, roleId);
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRoleId = r0.b_2.e(_cursor, "RoleID");
            final int _cursorIndexOfRightName = r0.b_2.e(_cursor, "RightName");
            final List<RoleRight> _result = new ArrayList<RoleRight>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RoleRight _item;
                _item = new RoleRight();
                final int _tmpRoleId;
                _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
                _item.setRoleId(_tmpRoleId);
                final String _tmpRightName;
                _tmpRightName = _cursor.getString(_cursorIndexOfRightName);
                _item.setRightName(_tmpRightName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even if reading a row throws.
            _cursor.close();
            _statement.A();
        }
    }
}

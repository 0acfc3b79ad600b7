/*
 * Stores role-to-right pairs in ReadRightRole through Room. insertAll writes a list of RoleRight
 * items with INSERT OR REPLACE inside one transaction. getByRoleId returns every right name stored
 * for one numeric role id, as new RoleRight objects. Both calls block the caller on the shared
 * RoomDatabase.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.RoleRight;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ReadRightRoleDaoImpl implements ReadRightRoleDao {

    private final RoomDatabase __db;

    private final androidx.room.EntityInsertionAdapter<RoleRight> __insertionAdapterOfReadRightRole;


    public ReadRightRoleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfReadRightRole = new androidx.room.EntityInsertionAdapter<RoleRight>(__db) {
            @Override
            public String createQuery() {
                // RoleID is placeholder 1 and RightName 2. A row that clashes on a key is
                // replaced.
                return "INSERT OR REPLACE INTO `ReadRightRole` (`RoleID`,`RightName`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, RoleRight value) {
                // The role id is bound directly; the right name is null-checked because bindString
                // does not accept null.
                stmt.bindLong(1, value.getRoleId());
                if (value.getRightName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRightName());
                }
            }
        };
    }

    @Override
    public void insertAll(final ArrayList<RoleRight> roleRightList) {
        __db.assertNotSuspendingTransaction();
        // The whole list commits together or not at all.
        __db.beginTransaction();
        try {
            __insertionAdapterOfReadRightRole.insert(roleRightList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<RoleRight> getByRoleId(final int roleId) {
        // roleID matches the RoleID column because SQLite column names ignore case. The int
        // argument is bound directly, and an id with no rows gives an empty list.
        final String _sql = "SELECT * FROM ReadRightRole WHERE roleID = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roleId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRoleId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "RoleID");
            final int _cursorIndexOfRightName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "RightName");
            final List<RoleRight> _result = new ArrayList<RoleRight>(_cursor.getCount());
            // One RoleRight per matching row, in the order SQLite returns them.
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
            // The cursor is closed before the pooled query is released, whether or not reading
            // threw.
            _cursor.close();
            _statement.release();
        }
    }
}

package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import auth.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores User records in LogInUserTable, with six text columns per user.
 */
@SuppressWarnings("unchecked")
public final class LogInUserDaoImpl implements LogInUserDao {

    private final RoomDatabase __db;

    private final p0.f_2<User> __insertionAdapterOfUser;

    private final p0.l_2 __preparedStmtOfDeleteAll;

    public LogInUserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfUser = new p0.f_2<User>(__db) {
            @Override
            public String d() {
                // Placeholder order must match both the column list and the bind positions below.
                // INSERT OR REPLACE overwrites a row whose key already exists.
                return "INSERT OR REPLACE INTO `LogInUserTable` (`id`,`firstName`,`middleName`,`lastName`,`email`,`userName`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, User value) {
                // A null field takes the separate branch for its position instead of being passed
                // as text.
                if (value.getId() == null) {
                    stmt.B(1);
                } else {
                    stmt.r(1, value.getId());
                }
                if (value.getFirstName() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getFirstName());
                }
                if (value.getMiddleName() == null) {
                    stmt.B(3);
                } else {
                    stmt.r(3, value.getMiddleName());
                }
                if (value.getLastName() == null) {
                    stmt.B(4);
                } else {
                    stmt.r(4, value.getLastName());
                }
                if (value.getEmail() == null) {
                    stmt.B(5);
                } else {
                    stmt.r(5, value.getEmail());
                }
                if (value.getUserName() == null) {
                    stmt.B(6);
                } else {
                    stmt.r(6, value.getUserName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LogInUserTable";
                return _query;
            }
        };
    }

    @Override
    public List<User> getAll() {
        final String _sql = "SELECT * FROM LogInUserTable";
        final p0.k_2 _statement = p0.k_2.e(_sql, 0);
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            // Indices are resolved by column name before the loop, so SELECT * column order does
            // not matter.
            final int _cursorIndexOfId = r0.b_2.e(_cursor, "id");
            final int _cursorIndexOfFirstName = r0.b_2.e(_cursor, "firstName");
            final int _cursorIndexOfMiddleName = r0.b_2.e(_cursor, "middleName");
            final int _cursorIndexOfLastName = r0.b_2.e(_cursor, "lastName");
            final int _cursorIndexOfEmail = r0.b_2.e(_cursor, "email");
            final int _cursorIndexOfUserName = r0.b_2.e(_cursor, "userName");
            // An empty table gives an empty list, not null.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final User _item;
                _item = new User();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item.setFirstName(_tmpFirstName);
                final String _tmpMiddleName;
                _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
                _item.setMiddleName(_tmpMiddleName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item.setLastName(_tmpLastName);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item.setEmail(_tmpEmail);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even when reading a row throws.
            _cursor.close();
            _statement.A();
        }
    }

    /**
     * The step after the insert is reached only without an exception. The finally step always
     * runs.
     */
    @Override
    public void insert(final User entry) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfUser.i(entry);
            __db.A();
        } finally {
            __db.i();
        }
    }

    /**
     * The statement taken from __preparedStmtOfDeleteAll is handed back in finally, after the
     * closing call, so it is returned even when the delete throws.
     */
    @Override
    public void deleteAll() {
        __db.d();
        final u0.k_2 _stmt = __preparedStmtOfDeleteAll.a();
        __db.e();
        try {
            _stmt.x();
            __db.A();
        } finally {
            __db.i();
            __preparedStmtOfDeleteAll.f(_stmt);
        }
    }
}

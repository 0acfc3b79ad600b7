/*
 * Stores logged-in User records in LogInUserTable through Room. The constructor prepares two
 * reusable statements: an INSERT OR REPLACE bound from six User string fields, and a DELETE of the
 * whole table. insert and deleteAll each run one of them in its own transaction, while getAll maps
 * every row back into a new User. All calls block the caller's thread and share the RoomDatabase
 * passed in.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import auth.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LogInUserDaoImpl implements LogInUserDao {

    private final RoomDatabase __db;

    /**
     * Column order in its INSERT fixes the bind indexes: id is placeholder 1 and userName is 6. A
     * row that clashes on a key is replaced.
     */
    private final androidx.room.EntityInsertionAdapter<User> __insertionAdapterOfUser;

    /**
     * Compiled DELETE statement that deleteAll borrows with acquire and hands back with release.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LogInUserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfUser = new androidx.room.EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LogInUserTable` (`id`,`firstName`,`middleName`,`lastName`,`email`,`userName`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, User value) {
                // Null fields are bound as SQL NULL, since bindString does not accept null.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFirstName());
                }
                if (value.getMiddleName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMiddleName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLastName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEmail());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUserName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LogInUserTable";
                return _query;
            }
        };
    }

    @Override
    public List<User> getAll() {
        final String _sql = "SELECT * FROM LogInUserTable";
        // Acquired with zero arguments because the query has no placeholders.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once before the loop. A missing column throws before
            // any row is read.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFirstName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfMiddleName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfLastName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfEmail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfUserName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            // Rows come in whatever order SQLite returns, since there is no ORDER BY. An empty
            // table gives an empty list, not null.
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
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final User entry) {
        __db.assertNotSuspendingTransaction();
        // The transaction makes the single replace atomic. Without setTransactionSuccessful, the
        // finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUser.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after endTransaction, in the finally.
        // The shared statement is returned even when the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row in the table; the row count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}

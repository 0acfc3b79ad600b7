/*
 * Keeps one last-updated string per master id in LastApiUpdateTable through Room. A TextPair's
 * primary text maps to the MasterID column and its secondary text to LastUpdated. insert writes a
 * single pair inside its own transaction, replacing a conflicting row. getByMasterId reads the
 * first row for an id back into a new TextPair, or returns null. Both calls block the caller and
 * use the one RoomDatabase given to the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.TextPair;

@SuppressWarnings("unchecked")
public final class LastApiUpdateDaoImpl implements LastApiUpdateDao {

    private final RoomDatabase __db;

    private final androidx.room.EntityInsertionAdapter<TextPair> __insertionAdapterOfTextPair;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LastApiUpdateDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfTextPair = new androidx.room.EntityInsertionAdapter<TextPair>(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the primary text and placeholder 2 the secondary text in
                // bind below.
                return "INSERT OR REPLACE INTO `LastApiUpdateTable` (`MasterID`,`LastUpdated`) VALUES (?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, TextPair value) {
                // Null texts go in as SQL NULL because bindString does not accept null.
                if (value.getPrimaryText() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPrimaryText());
                }
                if (value.getSecondaryText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSecondaryText());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LastApiUpdateTable";
                return _query;
            }
        };
    }



    @Override
    public TextPair getByMasterId(final String masterId) {
        final String _sql = "SELECT * FROM LastApiUpdateTable WHERE MasterID = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which the = comparison never matches, so the method then returns
        // null.
        if (masterId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, masterId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once. A missing column throws before any value is
            // read.
            final int _cursorIndexOfPrimaryText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MasterID");
            final int _cursorIndexOfSecondaryText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
            final TextPair _result;
            // Only the first row is read. When no row matches, the result is null, so callers must
            // check for null.
            if(_cursor.moveToFirst()) {
                _result = new TextPair();
                final String _tmpPrimaryText;
                _tmpPrimaryText = _cursor.getString(_cursorIndexOfPrimaryText);
                _result.setPrimaryText(_tmpPrimaryText);
                final String _tmpSecondaryText;
                _tmpSecondaryText = _cursor.getString(_cursorIndexOfSecondaryText);
                _result.setSecondaryText(_tmpSecondaryText);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closed and released on every path, including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final TextPair entry) {
        __db.assertNotSuspendingTransaction();
        // Even a single-row write is wrapped in a transaction. A failed insert therefore leaves
        // the table untouched, because endTransaction commits only after setTransactionSuccessful.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTextPair.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

}

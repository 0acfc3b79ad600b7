/*
 * Caches label text for UI controls in LabelTable through Room. The constructor builds an
 * insertion adapter that copies nine string fields of a LabelData into INSERT OR REPLACE
 * placeholders. insertAll pushes a whole list through that adapter inside one transaction.
 * getByLanguage reads every row with a matching language code back into new LabelData objects.
 * Both methods run synchronously on the calling thread against the single RoomDatabase passed to
 * the constructor.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.LabelData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LabelDaoImpl implements dao.LabelDao {

    /**
     * Database shared by the insertion adapter and the query; every write here is wrapped in a
     * transaction opened on it.
     */
    private final RoomDatabase __db;

    /**
     * Compiles its INSERT once and reuses it for each item. A row that clashes on a key or unique
     * constraint replaces the stored one instead of failing the insert.
     */
    private final androidx.room.EntityInsertionAdapter<LabelData> __insertionAdapterOfLabelData_1;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LabelDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfLabelData_1 = new androidx.room.EntityInsertionAdapter<LabelData>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used below: ControlGuId is
                // placeholder 1, LanguageCode is 6 and ErrorMessage is 9. Reordering either side
                // without the other stores values in the wrong columns.
                return "INSERT OR REPLACE INTO `LabelTable` (`ControlGuId`,`ControlId`,`ControlText`,`ControlTitle`,`ControlPlaceHolder`,`LanguageCode`,`ModuleGuId`,`LastUpdated`,`ErrorMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, LabelData value) {
                // Each getter is checked because bindString does not accept null; a missing value
                // is stored as SQL NULL. The same pattern repeats for all nine placeholders.
                if (value.getControlGuId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getControlGuId());
                }
                if (value.getControlId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getControlId());
                }
                if (value.getControlText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getControlText());
                }
                if (value.getControlTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getControlTitle());
                }
                if (value.getControlPlaceHolder() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getControlPlaceHolder());
                }
                if (value.getLanguageCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLanguageCode());
                }
                if (value.getModuleGuId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModuleGuId());
                }
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastUpdated());
                }
                if (value.getErrorMessage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getErrorMessage());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LabelTable";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final ArrayList<LabelData> objects) {
        // Room's guard that throws if this blocking call is made from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. If any row fails, the transaction ends without
        // the success mark and none of the rows are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLabelData_1.insert(objects);
            __db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached, otherwise rolls back. The
            // finally closes the transaction even when insert throws.
            __db.endTransaction();
        }
    }

    @Override
    public List<LabelData> getByLanguage(final String languageCode) {
        // SQLite column names ignore case, so languageCode matches the LanguageCode column. A null
        // code binds NULL, and NULL = NULL is not true in SQL, so the method then returns an empty
        // list.
        final String _sql = "SELECT * FROM LabelTable where languageCode= ?";
        // Pooled query object sized for one argument. It must be handed back with release once the
        // cursor is done.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (languageCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, languageCode);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor without copying it, and null passes no cancellation
        // signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop. A missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfControlGuId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ControlGuId");
            final int _cursorIndexOfControlId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ControlId");
            final int _cursorIndexOfControlText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ControlText");
            final int _cursorIndexOfControlTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ControlTitle");
            final int _cursorIndexOfControlPlaceHolder = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ControlPlaceHolder");
            final int _cursorIndexOfLanguageCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
            final int _cursorIndexOfModuleGuId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleGuId");
            final int _cursorIndexOfLastUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
            final int _cursorIndexOfErrorMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ErrorMessage");
            // Presized to the row count so the list does not grow while it is filled.
            final List<LabelData> _result = new ArrayList<LabelData>(_cursor.getCount());
            // Each row becomes a new LabelData, and getString passes NULL columns through as null.
            // There is no ORDER BY, so the list follows whatever order SQLite returns; no match
            // gives an empty list, not null.
            while (_cursor.moveToNext()) {
                final LabelData _item;
                _item = new LabelData();
                final String _tmpControlGuId;
                _tmpControlGuId = _cursor.getString(_cursorIndexOfControlGuId);
                _item.setControlGuId(_tmpControlGuId);
                final String _tmpControlId;
                _tmpControlId = _cursor.getString(_cursorIndexOfControlId);
                _item.setControlId(_tmpControlId);
                final String _tmpControlText;
                _tmpControlText = _cursor.getString(_cursorIndexOfControlText);
                _item.setControlText(_tmpControlText);
                final String _tmpControlTitle;
                _tmpControlTitle = _cursor.getString(_cursorIndexOfControlTitle);
                _item.setControlTitle(_tmpControlTitle);
                final String _tmpControlPlaceHolder;
                _tmpControlPlaceHolder = _cursor.getString(_cursorIndexOfControlPlaceHolder);
                _item.setControlPlaceHolder(_tmpControlPlaceHolder);
                final String _tmpLanguageCode;
                _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                _item.setLanguageCode(_tmpLanguageCode);
                final String _tmpModuleGuId;
                _tmpModuleGuId = _cursor.getString(_cursorIndexOfModuleGuId);
                _item.setModuleGuId(_tmpModuleGuId);
                final String _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final String _tmpErrorMessage;
                _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
                _item.setErrorMessage(_tmpErrorMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object returns to the pool, on both the normal
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

}

/*
 * Stores service records keyed by master id in MasterUrlTable through Room. insertAll writes a
 * list with INSERT OR REPLACE inside one transaction. Its bind step maps master id, service name
 * and last-updated strings to three placeholders. getByMasterId reads the first matching row back
 * into a new ServiceRecord, or returns null. Both calls block the caller and share the given
 * RoomDatabase.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.ServiceRecord;

import java.util.List;

@SuppressWarnings("unchecked")
public final class MasterUrlDaoImpl implements MasterUrlDao {
    private final RoomDatabase __db;

    private final androidx.room.EntityInsertionAdapter<ServiceRecord> __insertionAdapterOfMasterUrlRecord;

    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MasterUrlDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfMasterUrlRecord = new androidx.room.EntityInsertionAdapter<ServiceRecord>(__db) {
            @Override
            public String createQuery() {
                // MasterID is placeholder 1, ServiceName 2 and LastUpdated 3, matching the bind
                // order below. A clashing row is replaced.
                return "INSERT OR REPLACE INTO `MasterUrlTable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ServiceRecord value) {
                // Each null string is stored as SQL NULL because bindString does not accept null.
                if (value.getMasterId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getMasterId());
                }
                if (value.getServiceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceName());
                }
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastUpdated());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MasterUrlTable";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<ServiceRecord> entries) {
        __db.assertNotSuspendingTransaction();
        // The list is written in one transaction, so if one record fails none of them are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMasterUrlRecord.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public ServiceRecord getByMasterId(final String masterId) {
        final String _sql = "SELECT * FROM MasterUrlTable WHERE MasterID = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which never equals anything in SQL, so the result is then null.
        if (masterId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, masterId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once; a missing column throws before any value is
            // read.
            final int _cursorIndexOfMasterId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MasterID");
            final int _cursorIndexOfServiceName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ServiceName");
            final int _cursorIndexOfLastUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
            final ServiceRecord _result;
            // Only the first matching row is used. No match yields null, which callers must
            // handle.
            if(_cursor.moveToFirst()) {
                _result = new ServiceRecord();
                final String _tmpMasterId;
                _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
                _result.setMasterId(_tmpMasterId);
                final String _tmpServiceName;
                _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                _result.setServiceName(_tmpServiceName);
                final String _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                _result.setLastUpdated(_tmpLastUpdated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed and pooled query released on both the normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}

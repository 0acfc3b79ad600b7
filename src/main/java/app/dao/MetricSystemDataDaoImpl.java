/*
 * Keeps ConfigEntry rows in the MetricSystemData table through Room. The constructor compiles an
 * INSERT OR REPLACE bound from six string fields, plus a whole-table DELETE. deleteAll and
 * insertAll each run one of these in a transaction of its own, and getAll turns every row back
 * into a ConfigEntry. Because each commits separately, calling deleteAll and then insertAll does
 * not make the pair atomic.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MetricSystemDataDaoImpl implements MetricSystemDataDao {

    private final RoomDatabase __db;
    /**
     * Placeholders follow the INSERT column order: ConfigId is 1, Key 2, Value 3, Format 4, Type 5
     * and SampleData 6. A clashing row is replaced.
     */
    private final androidx.room.EntityInsertionAdapter<ConfigEntry> __insertionAdapterOfConfigEntry;
    /**
     * Compiled DELETE that deleteAll acquires and releases on each call.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MetricSystemDataDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConfigEntry = new androidx.room.EntityInsertionAdapter<ConfigEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `MetricSystemData` (`ConfigId`,`Key`,`Value`,`Format`,`Type`,`SampleData`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ConfigEntry value) {
                // Null fields become SQL NULL, since bindString does not accept null.
                if (value.getConfigId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getConfigId());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFormat());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                if (value.getSampleData() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSampleData());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MetricSystemData";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the finally after endTransaction, so the
        // shared statement is returned even if the delete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row; the returned count is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insertAll(final ArrayList<ConfigEntry> metricList) {
        __db.assertNotSuspendingTransaction();
        // One transaction for the whole list: either every entry is written or none is.
        __db.beginTransaction();
        try {
            __insertionAdapterOfConfigEntry.insert(metricList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ConfigEntry> getAll() {
        final String _sql = "SELECT * FROM MetricSystemData";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once before the loop. A missing column throws
            // IllegalArgumentException.
            final int _cursorIndexId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigId");
            final int _cursorIndexKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Key");
            final int _cursorIndexValue = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
            final int _cursorIndexFormat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Format");
            final int _cursorIndexType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
            final int _cursorIndexSampleData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "SampleData");
            final List<ConfigEntry> _result = new ArrayList<ConfigEntry>(_cursor.getCount());
            // Rows are read in whatever order SQLite returns. An empty table gives an empty list,
            // and NULL columns give null fields.
            while(_cursor.moveToNext()) {
                final ConfigEntry _item;
                _item = new ConfigEntry();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexId);
                _item.setConfigId(_tmpId);
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexKey);
                _item.setKey(_tmpKey);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexValue);
                _item.setValue(_tmpValue);
                final String _tmpFormat;
                _tmpFormat = _cursor.getString(_cursorIndexFormat);
                _item.setFormat(_tmpFormat);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexType);
                _item.setType(_tmpType);
                final String _tmpSampleData;
                _tmpSampleData = _cursor.getString(_cursorIndexSampleData);
                _item.setSampleData(_tmpSampleData);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on every path.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Persists MaintenanceWindow items in MaintenanceTable through Room. Column names differ from the
 * item's accessors: areaId maps to maintenanceID, timestamp to MaintenanceDuration, message to
 * MaintenanceDetail and enabled to MaintenanceStatus. insertAll writes a whole list in one
 * transaction, replacing conflicting rows. deleteAll empties the table, and getAll rebuilds every
 * row into a new item. The bind and read paths must keep the same mapping, or saved values come
 * back in the wrong fields.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.MaintenanceWindow;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MaintenanceDaoImpl implements MaintenanceDao {

    private final RoomDatabase __db;

    /**
     * Its INSERT turns an id of 0 into NULL; see createQuery below.
     */
    private final androidx.room.EntityInsertionAdapter<MaintenanceWindow> __insertionAdapterOfMaintenanceWindow_1;

    /**
     * Compiled DELETE borrowed by deleteAll and returned after each use.
     */
    private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MaintenanceDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfMaintenanceWindow_1 = new androidx.room.EntityInsertionAdapter<MaintenanceWindow>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) yields NULL when the bound id is 0 and the bound value otherwise.
                // So an areaId of 0 is stored with a NULL maintenanceID, while an areaId of 42 is
                // stored as 42. The other nine placeholders take their values as bound.
                return "INSERT OR REPLACE INTO `MaintenanceTable` (`maintenanceID`,`UtilityId`,`ExperienceId`,`UpdatedBy`,`MaintenanceDuration`,`MaintenanceStartDate`,`MaintenanceEndDate`,`LastUpdated`,`MaintenanceDetail`,`MaintenanceStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MaintenanceWindow value) {
                // Numeric fields are bound directly with bindLong, with no null check. Placeholder
                // 1 feeds the nullif above.
                stmt.bindLong(1, value.getAreaId());
                stmt.bindLong(2, value.getUtilityId());
                stmt.bindLong(3, value.getExperienceId());
                stmt.bindLong(4, value.getUpdatedBy());
                // The timestamp getter fills the MaintenanceDuration column, and getAll reads that
                // column back into setTimestamp.
                stmt.bindLong(5, value.getTimestamp());
                if (value.getMaintenanceStartDate() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMaintenanceStartDate());
                }
                if (value.getMaintenanceEndDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getMaintenanceEndDate());
                }
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getLastUpdated());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMessage());
                }
                // The boolean is stored as an integer: true binds 1 and false binds 0.
                final int _tmp;
                _tmp = value.isEnabled() ? 1 : 0;
                stmt.bindLong(10, (long) _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM MaintenanceTable";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(final List<MaintenanceWindow> entries) {
        __db.assertNotSuspendingTransaction();
        // All entries go into one transaction, so a failure on any one of them rolls back the
        // whole list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMaintenanceWindow_1.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and returned in the finally after endTransaction, on
        // success and failure alike.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<MaintenanceWindow> getAll() {
        final String _sql = "SELECT * FROM MaintenanceTable";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
            // Resolved once before the loop; a renamed or missing column throws here.
            final int _cursorIndexOfAreaId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceID");
            final int _cursorIndexOfUtilityId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityId");
            final int _cursorIndexOfExperienceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "ExperienceId");
            final int _cursorIndexOfUpdatedBy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "UpdatedBy");
            final int _cursorIndexOfMaintenanceDuration = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MaintenanceDuration");
            final int _cursorIndexOfMaintenanceStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MaintenanceStartDate");
            final int _cursorIndexOfMaintenanceEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MaintenanceEndDate");
            final int _cursorIndexOfLastUpdated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
            final int _cursorIndexOfMaintenanceDetail = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MaintenanceDetail");
            final int _cursorIndexOfMaintenanceStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MaintenanceStatus");
            final List<MaintenanceWindow> _result = new ArrayList<MaintenanceWindow>(_cursor.getCount());
            // One new item per row, in the order SQLite returns them. An empty table gives an
            // empty list.
            while (_cursor.moveToNext()) {
                final MaintenanceWindow _item;
                _item = new MaintenanceWindow();
                final int _tmpAreaId;
                // Ids are read with getInt. The MaintenanceDuration value below is read with
                // getLong, to match the long bound on insert.
                _tmpAreaId = _cursor.getInt(_cursorIndexOfAreaId);
                _item.setAreaId(_tmpAreaId);
                final int _tmpUtilityId;
                _tmpUtilityId = _cursor.getInt(_cursorIndexOfUtilityId);
                _item.setUtilityId(_tmpUtilityId);
                final int _tmpExperienceId;
                _tmpExperienceId = _cursor.getInt(_cursorIndexOfExperienceId);
                _item.setExperienceId(_tmpExperienceId);
                final int _tmpUpdatedBy;
                _tmpUpdatedBy = _cursor.getInt(_cursorIndexOfUpdatedBy);
                _item.setUpdatedBy(_tmpUpdatedBy);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfMaintenanceDuration);
                _item.setTimestamp(_tmpTimeStamp);
                final String _tmpMaintenanceStartDate;
                _tmpMaintenanceStartDate = _cursor.getString(_cursorIndexOfMaintenanceStartDate);
                _item.setMaintenanceStartDate(_tmpMaintenanceStartDate);
                final String _tmpMaintenanceEndDate;
                _tmpMaintenanceEndDate = _cursor.getString(_cursorIndexOfMaintenanceEndDate);
                _item.setMaintenanceEndDate(_tmpMaintenanceEndDate);
                final String _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMaintenanceDetail);
                _item.setMessage(_tmpMessage);
                final boolean _tmpEnabled;
                // Any nonzero status reads back as enabled: 1 gives true, 0 gives false, and 2
                // would also give true.
                _tmpEnabled = _cursor.getInt(_cursorIndexOfMaintenanceStatus) != 0;
                _item.setEnabled(_tmpEnabled);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed first, then the pooled query is released, whether or not
            // reading threw.
            _cursor.close();
            _statement.release();
        }
    }
}

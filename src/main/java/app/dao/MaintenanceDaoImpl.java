package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.MaintenanceWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps MaintenanceWindow to MaintenanceTable. Field and column names differ: areaId is
 * maintenanceID, timestamp is MaintenanceDuration, message is MaintenanceDetail, and enabled is
 * MaintenanceStatus.
 */
@SuppressWarnings("unchecked")
public final class MaintenanceDaoImpl implements MaintenanceDao {

    private final RoomDatabase __db;

    private final p0.f_2<MaintenanceWindow> __insertionAdapterOfMaintenanceWindow_1;

    private final p0.l_2 __preparedStmtOfDeleteAll;

    public MaintenanceDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfMaintenanceWindow_1 = new p0.f_2<MaintenanceWindow>(__db) {
            @Override
            public String d() {
                // nullif(?, 0) turns an id of 0 into NULL before the insert. For example, areaId 0
                // is stored as NULL and areaId 7 as 7. INSERT OR REPLACE overwrites a row with a
                // conflicting key.
                return "INSERT OR REPLACE INTO `MaintenanceTable` (`maintenanceID`,`UtilityId`,`ExperienceId`,`UpdatedBy`,`MaintenanceDuration`,`MaintenanceStartDate`,`MaintenanceEndDate`,`LastUpdated`,`MaintenanceDetail`,`MaintenanceStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, MaintenanceWindow value) {
                stmt.a0(1, value.getAreaId());
                stmt.a0(2, value.getUtilityId());
                stmt.a0(3, value.getExperienceId());
                stmt.a0(4, value.getUpdatedBy());
                // getTimestamp() goes into MaintenanceDuration. getAll reads that column back with
                // getLong into setTimestamp, so the two sides must stay paired.
                stmt.a0(5, value.getTimestamp());
                if (value.getMaintenanceStartDate() == null) {
                    stmt.B(6);
                } else {
                    stmt.r(6, value.getMaintenanceStartDate());
                }
                if (value.getMaintenanceEndDate() == null) {
                    stmt.B(7);
                } else {
                    stmt.r(7, value.getMaintenanceEndDate());
                }
                if (value.getLastUpdated() == null) {
                    stmt.B(8);
                } else {
                    stmt.r(8, value.getLastUpdated());
                }
                if (value.getMessage() == null) {
                    stmt.B(9);
                } else {
                    stmt.r(9, value.getMessage());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0. getAll treats any non-zero value as true.
                _tmp = value.isEnabled() ? 1 : 0;
                stmt.a0(10, (long) _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM MaintenanceTable";
                return _query;
            }
        };
    }

    /**
     * The call after the insert runs only if every entry was written without an exception. The
     * finally call runs either way.
     */
    @Override
    public void insertAll(final List<MaintenanceWindow> entries) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfMaintenanceWindow_1.h(entries);
            __db.A();
        } finally {
            __db.i();
        }
    }

    /**
     * The prepared statement is handed back in finally on every path, after the closing call.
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

    @Override
    public List<MaintenanceWindow> getAll() {
        final String _sql = "SELECT * FROM MaintenanceTable";
        final p0.k_2 _statement = p0.k_2.e(_sql, 0);
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            // These names must match the columns in the insert statement. The lookup by name is
            // independent of SELECT * order.
            final int _cursorIndexOfAreaId = r0.b_2.e(_cursor, "maintenanceID");
            final int _cursorIndexOfUtilityId = r0.b_2.e(_cursor, "UtilityId");
            final int _cursorIndexOfExperienceId = r0.b_2.e(_cursor, "ExperienceId");
            final int _cursorIndexOfUpdatedBy = r0.b_2.e(_cursor, "UpdatedBy");
            final int _cursorIndexOfMaintenanceDuration = r0.b_2.e(_cursor, "MaintenanceDuration");
            final int _cursorIndexOfMaintenanceStartDate = r0.b_2.e(_cursor, "MaintenanceStartDate");
            final int _cursorIndexOfMaintenanceEndDate = r0.b_2.e(_cursor, "MaintenanceEndDate");
            final int _cursorIndexOfLastUpdated = r0.b_2.e(_cursor, "LastUpdated");
            final int _cursorIndexOfMaintenanceDetail = r0.b_2.e(_cursor, "MaintenanceDetail");
            final int _cursorIndexOfMaintenanceStatus = r0.b_2.e(_cursor, "MaintenanceStatus");
            // No rows gives an empty list.
            final List<MaintenanceWindow> _result = new ArrayList<MaintenanceWindow>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MaintenanceWindow _item;
                _item = new MaintenanceWindow();
                final int _tmpAreaId;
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
                // Non-zero means enabled. For example, 1 gives true and 0 gives false.
                _tmpEnabled = _cursor.getInt(_cursorIndexOfMaintenanceStatus) != 0;
                _item.setEnabled(_tmpEnabled);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.A();
        }
    }
}

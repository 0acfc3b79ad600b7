package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.ServiceRecord;

import java.util.List;

/**
 * Stores a ServiceName and LastUpdated per MasterID in MasterUrlTable, read and written as
 * ServiceRecord.
 */
@SuppressWarnings("unchecked")
public final class MasterUrlDaoImpl implements MasterUrlDao {
    private final RoomDatabase __db;

    private final p0.f_2<ServiceRecord> __insertionAdapterOfMasterUrlRecord;

    private final p0.l_2 __preparedStmtOfDeleteAll;

    public MasterUrlDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfMasterUrlRecord = new p0.f_2<ServiceRecord>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE means an entry whose key already exists overwrites that row.
                // Placeholders follow the column order.
                return "INSERT OR REPLACE INTO `MasterUrlTable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, ServiceRecord value) {
                // A null field takes the separate branch for its position instead of being passed
                // as text.
                if (value.getMasterId() == null) {
                    stmt.B(1);
                } else {
                    stmt.r(1, value.getMasterId());
                }
                if (value.getServiceName() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getServiceName());
                }
                if (value.getLastUpdated() == null) {
                    stmt.B(3);
                } else {
                    stmt.r(3, value.getLastUpdated());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM MasterUrlTable";
                return _query;
            }
        };
    }

    /**
     * The step after the insert is reached only when all entries were written without an
     * exception. The finally step always runs.
     */
    @Override
    public void insertAll(final List<ServiceRecord> entries) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfMasterUrlRecord.h(entries);
            __db.A();
        } finally {
            __db.i();
        }
    }

    @Override
    public ServiceRecord getByMasterId(final String masterId) {
        final String _sql = "SELECT * FROM MasterUrlTable WHERE MasterID = ?";
        final p0.k_2 _statement = p0.k_2.e(_sql, 1);
        int _argIndex = 1;
        if (masterId == null) {
            _statement.B(_argIndex);
        } else {
            _statement.r(_argIndex, masterId);
        }
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMasterId = r0.b_2.e(_cursor, "MasterID");
            final int _cursorIndexOfServiceName = r0.b_2.e(_cursor, "ServiceName");
            final int _cursorIndexOfLastUpdated = r0.b_2.e(_cursor, "LastUpdated");
            final ServiceRecord _result;
            // Only the first matching row is used. When none matches, the result is null.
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
            // The cursor is closed on every exit, including when a read throws.
            _cursor.close();
            _statement.A();
        }
    }
}

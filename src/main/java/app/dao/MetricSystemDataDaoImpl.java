package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ConfigEntry to the MetricSystemData table, with six text columns per entry.
 */
@SuppressWarnings("unchecked")
public final class MetricSystemDataDaoImpl implements MetricSystemDataDao {

    private final RoomDatabase __db;
    private final p0.f_2<ConfigEntry> __insertionAdapterOfConfigEntry;
    private final p0.l_2 __preparedStmtOfDeleteAll;

    public MetricSystemDataDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConfigEntry = new p0.f_2<ConfigEntry>(__db) {
            @Override
            public String d() {
                // The placeholder order must match the bind positions below. INSERT OR REPLACE
                // overwrites a row whose key already exists.
                return "INSERT OR REPLACE INTO `MetricSystemData` (`ConfigId`,`Key`,`Value`,`Format`,`Type`,`SampleData`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, ConfigEntry value) {
                // A null field takes the separate branch for its position instead of being passed
                // as text.
                if (value.getConfigId() == null) {
                    stmt.B(1);
                } else {
                    stmt.r(1, value.getConfigId());
                }
                if (value.getKey() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getKey());
                }
                if (value.getValue() == null) {
                    stmt.B(3);
                } else {
                    stmt.r(3, value.getValue());
                }
                if (value.getFormat() == null) {
                    stmt.B(4);
                } else {
                    stmt.r(4, value.getFormat());
                }
                if (value.getType() == null) {
                    stmt.B(5);
                } else {
                    stmt.r(5, value.getType());
                }
                if (value.getSampleData() == null) {
                    stmt.B(6);
                } else {
                    stmt.r(6, value.getSampleData());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM MetricSystemData";
                return _query;
            }
        };
    }

    /**
     * The statement from __preparedStmtOfDeleteAll is handed back in finally, even when the delete
     * throws.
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

    /**
     * The step after the insert is reached only without an exception. The finally step always
     * runs.
     */
    @Override
    public void insertAll(final ArrayList<ConfigEntry> metricList) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfConfigEntry.h(metricList);
            __db.A();
        } finally {
            __db.i();
        }
    }

    @Override
    public List<ConfigEntry> getAll() {
        final String _sql = "SELECT * FROM MetricSystemData";
        final p0.k_2 _statement = p0.k_2.e(_sql, 0);
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            // Indices are resolved by column name once, before the loop.
            final int _cursorIndexId = r0.b_2.e(_cursor, "ConfigId");
            final int _cursorIndexKey = r0.b_2.e(_cursor, "Key");
            final int _cursorIndexValue = r0.b_2.e(_cursor, "Value");
            final int _cursorIndexFormat = r0.b_2.e(_cursor, "Format");
            final int _cursorIndexType = r0.b_2.e(_cursor, "Type");
            final int _cursorIndexSampleData = r0.b_2.e(_cursor, "SampleData");
            // An empty table gives an empty list, not null.
            final List<ConfigEntry> _result = new ArrayList<ConfigEntry>(_cursor.getCount());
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
            _cursor.close();
            _statement.A();
        }
    }
}

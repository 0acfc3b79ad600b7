package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.LabelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps LabelData objects to and from rows of LabelTable. Every column is read and written as text.
 */
@SuppressWarnings("unchecked")
public final class LabelDaoImpl implements CachedStatusList {

    private final RoomDatabase __db;

    private final p0.f_2<LabelData> __insertionAdapterOfLabelData_1;

    private final p0.l_2 __preparedStmtOfDeleteAll;

    public LabelDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        // This is the insert statement used by insertAll. Placeholder n belongs to the n-th column
        // in the list, so the bind positions below must follow the same order.
        this.__insertionAdapterOfLabelData_1 = new p0.f_2<LabelData>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE means a row whose key conflicts with an existing row
                // overwrites it instead of failing, so inserting the same labels again refreshes
                // them.
                return "INSERT OR REPLACE INTO `LabelTable` (`ControlGuId`,`ControlId`,`ControlText`,`ControlTitle`,`ControlPlaceHolder`,`LanguageCode`,`ModuleGuId`,`LastUpdated`,`ErrorMessage`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, LabelData value) {
                // Every field may be null. A null value takes the separate branch for its position
                // instead of being passed as text.
                if (value.getControlGuId() == null) {
                    stmt.B(1);
                } else {
                    stmt.r(1, value.getControlGuId());
                }
                if (value.getControlId() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getControlId());
                }
                if (value.getControlText() == null) {
                    stmt.B(3);
                } else {
                    stmt.r(3, value.getControlText());
                }
                if (value.getControlTitle() == null) {
                    stmt.B(4);
                } else {
                    stmt.r(4, value.getControlTitle());
                }
                if (value.getControlPlaceHolder() == null) {
                    stmt.B(5);
                } else {
                    stmt.r(5, value.getControlPlaceHolder());
                }
                if (value.getLanguageCode() == null) {
                    stmt.B(6);
                } else {
                    stmt.r(6, value.getLanguageCode());
                }
                if (value.getModuleGuId() == null) {
                    stmt.B(7);
                } else {
                    stmt.r(7, value.getModuleGuId());
                }
                if (value.getLastUpdated() == null) {
                    stmt.B(8);
                } else {
                    stmt.r(8, value.getLastUpdated());
                }
                if (value.getErrorMessage() == null) {
                    stmt.B(9);
                } else {
                    stmt.r(9, value.getErrorMessage());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LabelTable";
                return _query;
            }
        };
    }

    /**
     * The list is written as one unit. The call after the insert is reached only when every row
     * went in without an exception, and the call in finally runs on every path.
     */
    @Override
    public void insertAll(final ArrayList<LabelData> objects) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfLabelData_1.h(objects);
            __db.A();
        } finally {
            __db.i();
        }
    }

    @Override
    public List<LabelData> getByLanguage(final String languageCode) {
        // SQLite column names are case-insensitive, so languageCode here matches the LanguageCode
        // column.
        final String _sql = "SELECT * FROM LabelTable where languageCode= ?";
        final p0.k_2 _statement = p0.k_2.e(_sql, 1);
        int _argIndex = 1;
        if (languageCode == null) {
            _statement.B(_argIndex);
        } else {
            _statement.r(_argIndex, languageCode);
        }
        __db.d();
        final Cursor _cursor = r0.c_2.b(__db, _statement, false, null);
        try {
            // Columns are looked up by name once, before the loop, so the result does not depend
            // on the column order that SELECT * returns.
            final int _cursorIndexOfControlGuId = r0.b_2.e(_cursor, "ControlGuId");
            final int _cursorIndexOfControlId = r0.b_2.e(_cursor, "ControlId");
            final int _cursorIndexOfControlText = r0.b_2.e(_cursor, "ControlText");
            final int _cursorIndexOfControlTitle = r0.b_2.e(_cursor, "ControlTitle");
            final int _cursorIndexOfControlPlaceHolder = r0.b_2.e(_cursor, "ControlPlaceHolder");
            final int _cursorIndexOfLanguageCode = r0.b_2.e(_cursor, "LanguageCode");
            final int _cursorIndexOfModuleGuId = r0.b_2.e(_cursor, "ModuleGuId");
            final int _cursorIndexOfLastUpdated = r0.b_2.e(_cursor, "LastUpdated");
            final int _cursorIndexOfErrorMessage = r0.b_2.e(_cursor, "ErrorMessage");
            // The list is sized from the row count. When nothing matches, the result is an empty
            // list, never null.
            final List<LabelData> _result = new ArrayList<LabelData>(_cursor.getCount());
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
            _cursor.close();
            _statement.A();
        }
    }

}

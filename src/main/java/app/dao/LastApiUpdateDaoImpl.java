package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.address.TextPair;

/**
 * Stores one LastUpdated string per MasterID in LastApiUpdateTable. In TextPair, the primary text
 * is MasterID and the secondary text is LastUpdated.
 */
@SuppressWarnings("unchecked")
public final class LastApiUpdateDaoImpl implements LastApiUpdateDao {

    private final RoomDatabase __db;

    private final p0.f_2<TextPair> __insertionAdapterOfTextPair;

    private final p0.l_2 __preparedStmtOfDeleteAll;

    public LastApiUpdateDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfTextPair = new p0.f_2<TextPair>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE means an entry whose key already exists replaces the stored
                // row.
                return "INSERT OR REPLACE INTO `LastApiUpdateTable` (`MasterID`,`LastUpdated`) VALUES (?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, TextPair value) {
                if (value.getPrimaryText() == null) {
                    stmt.B(1);
                } else {
                    stmt.r(1, value.getPrimaryText());
                }
                if (value.getSecondaryText() == null) {
                    stmt.B(2);
                } else {
                    stmt.r(2, value.getSecondaryText());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new p0.l_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM LastApiUpdateTable";
                return _query;
            }
        };
    }



    @Override
    public TextPair getByMasterId(final String masterId) {
        final String _sql = "SELECT * FROM LastApiUpdateTable WHERE MasterID = ?";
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
            // Column names map to TextPair fields: MasterID goes to primary and LastUpdated goes
            // to secondary.
            final int _cursorIndexOfPrimaryText = r0.b_2.e(_cursor, "MasterID");
            final int _cursorIndexOfSecondaryText = r0.b_2.e(_cursor, "LastUpdated");
            final TextPair _result;
            // Only the first matching row is read. With no match the method returns null, so
            // callers must check.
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
            _cursor.close();
            _statement.A();
        }
    }

    /**
     * The call in finally runs even if binding or inserting throws.
     */
    @Override
    public void insert(final TextPair entry) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfTextPair.i(entry);
            __db.A();
        } finally {
            __db.i();
        }
    }

}

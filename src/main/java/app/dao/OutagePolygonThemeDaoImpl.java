/*
 * Writes OutagePolygonTheme items into a table of the same name through a Room insertion adapter.
 * Each item binds two numeric ids and three nullable strings. insertAll pushes the whole list
 * through that adapter inside one transaction, replacing any conflicting row.
 */
package app.dao;

import androidx.room.RoomDatabase;

import app.address.OutagePolygonTheme;

import java.util.ArrayList;

/**
 * Only inserts OutagePolygonTheme rows into OutagePolygonTheme.
 */
@SuppressWarnings("unchecked")
public final class OutagePolygonThemeDaoImpl implements OutagePolygonThemeDao {

    private final RoomDatabase __db;

    private final androidx.room.EntityInsertionAdapter<OutagePolygonTheme> __insertionAdapterOfOutagePolygonTheme;

    public OutagePolygonThemeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfOutagePolygonTheme = new androidx.room.EntityInsertionAdapter<OutagePolygonTheme>(__db) {
            @Override
            public String createQuery() {
                // ConfigID and UtilityID are placeholders 1 and 2; ModuleName, ConfigOption and
                // ConfigValue are 3 to 5.
                return "INSERT OR REPLACE INTO `OutagePolygonTheme` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, OutagePolygonTheme value) {
                // The two ids are bound directly with bindLong. The three strings below are
                // null-checked because bindString does not accept null.
                stmt.bindLong(1, value.getConfigId());
                stmt.bindLong(2, value.getUtilityId());
                if (value.getModuleName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getModuleName());
                }
                if (value.getConfigOption() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getConfigOption());
                }
                if (value.getConfigValue() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConfigValue());
                }
            }
        };
    }

    @Override
    public void insertAll(final ArrayList<OutagePolygonTheme> entries) {
        __db.assertNotSuspendingTransaction();
        // Either every entry in the list is written or, if one fails, none is. The finally always
        // ends the transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfOutagePolygonTheme.insert(entries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}

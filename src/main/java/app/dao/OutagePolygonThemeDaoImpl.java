package app.dao;

import androidx.room.RoomDatabase;

import app.address.ConfigEntry2;

import java.util.ArrayList;

/**
 * Only inserts ConfigEntry2 rows into OutagePolygonTheme.
 */
@SuppressWarnings("unchecked")
public final class OutagePolygonThemeDaoImpl implements OutagePolygonThemeDao {

    private final RoomDatabase __db;

    private final p0.f_2<ConfigEntry2> __insertionAdapterOfConfigEntry2;

    public OutagePolygonThemeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfConfigEntry2 = new p0.f_2<ConfigEntry2>(__db) {
            @Override
            public String d() {
                // INSERT OR REPLACE overwrites a row whose key already exists. Placeholders follow
                // the column order.
                return "INSERT OR REPLACE INTO `OutagePolygonTheme` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(u0.k_2 stmt, ConfigEntry2 value) {
                // ConfigID and UtilityID are bound without a null check. The three text fields
                // below each take a null branch.
                stmt.a0(1, value.getConfigId());
                stmt.a0(2, value.getUtilityId());
                if (value.getModuleName() == null) {
                    stmt.B(3);
                } else {
                    stmt.r(3, value.getModuleName());
                }
                if (value.getConfigOption() == null) {
                    stmt.B(4);
                } else {
                    stmt.r(4, value.getConfigOption());
                }
                if (value.getConfigValue() == null) {
                    stmt.B(5);
                } else {
                    stmt.r(5, value.getConfigValue());
                }
            }
        };
    }

    /**
     * The finally step runs even when the insert throws.
     */
    @Override
    public void insertAll(final ArrayList<ConfigEntry2> entries) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfConfigEntry2.h(entries);
            __db.A();
        } finally {
            __db.i();
        }
    }
}

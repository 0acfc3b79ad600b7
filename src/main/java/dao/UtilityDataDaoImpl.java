/*
 * Backs UtilityDataDao with the UtilityData table through EntityTable, and returns at most one
 * UtilityConfig per lookup.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.List;

import app.address.UtilityConfig;

public final class UtilityDataDaoImpl implements UtilityDataDao {
    private final EntityTable<UtilityConfig> table;

    public UtilityDataDaoImpl(RoomDatabase db) {
        table = new EntityTable<>(db, "UtilityData", UtilityConfig.class);
    }

    /** Id 0 asks for the first stored utility. */
    @Override
    public UtilityConfig findUtility(int utilityId) {
        // With no ORDER BY, LIMIT 1 returns whichever row SQLite yields first. Any other id is
        // bound to the UtilityId placeholder, and when no row matches, null is returned instead of
        // a result.
        List<UtilityConfig> found = utilityId == 0 ? table.query(" LIMIT 1") : table.query(" WHERE UtilityId = ?", utilityId);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public void insertUtilities(List<UtilityConfig> utilities) {
        table.insertAll(utilities);
    }
}

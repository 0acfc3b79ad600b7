/*
 * Backs HideShowDao with the HideShowData table through EntityTable: getAll reads every row
 * without a filter, insertAll adds the list in one transaction, and clearAll deletes all rows.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.List;

import app.address.Feature;

public final class HideShowDaoImpl implements HideShowDao {
    private final EntityTable<Feature> table;

    public HideShowDaoImpl(RoomDatabase db) {
        table = new EntityTable<>(db, "HideShowData", Feature.class);
    }

    @Override
    public List<Feature> getAll() {
        return table.query("");
    }

    @Override
    public void insertAll(List<Feature> features) {
        table.insertAll(features);
    }

    @Override
    public void clearAll() {
        table.clear();
    }
}

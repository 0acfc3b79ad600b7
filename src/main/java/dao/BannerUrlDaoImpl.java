/*
 * Backs BannerUrlDao with the BannerURLInfo table through one EntityTable: insertAll writes the
 * whole list in a single transaction, and clearAll deletes every row.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.List;

import app.address.Banner;

public final class BannerUrlDaoImpl implements BannerUrlDao {
    private final EntityTable<Banner> table;

    public BannerUrlDaoImpl(RoomDatabase db) {
        table = new EntityTable<>(db, "BannerURLInfo", Banner.class);
    }

    @Override
    public void insertAll(List<Banner> banners) {
        table.insertAll(banners);
    }

    @Override
    public void clearAll() {
        table.clear();
    }
}

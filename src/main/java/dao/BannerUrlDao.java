package dao;

import java.util.List;

import app.address.Banner;

/** BannerURLInfo: the banners shown on the dashboard. */
public interface BannerUrlDao {
    void insertAll(List<Banner> banners);

    void clearAll();
}

package dao;

import java.util.List;

import app.address.Feature;

/** HideShowData: the features switched on for the utility. */
public interface HideShowDao {
    List<Feature> getAll();

    void insertAll(List<Feature> features);

    void clearAll();
}

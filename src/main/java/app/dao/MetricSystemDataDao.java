/*
 * Declares full read, bulk insert and full clear of ConfigEntry rows.
 */
package app.dao;

import app.address.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

public interface MetricSystemDataDao {

    List<ConfigEntry> getAll();

    void insertAll(ArrayList<ConfigEntry> metricList);

    void deleteAll();

}

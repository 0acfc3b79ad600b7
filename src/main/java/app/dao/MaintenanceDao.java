/*
 * Declares bulk insert, full clear and full read of MaintenanceWindow records.
 */
package app.dao;

import app.address.MaintenanceWindow;

import java.util.List;

public interface MaintenanceDao {

    void insertAll(List<MaintenanceWindow> entries);

    void deleteAll();

    List<MaintenanceWindow> getAll();

}

/*
 * Declares bulk insert and lookup by master id of ServiceRecord entries.
 */
package app.dao;

import app.address.ServiceRecord;

import java.util.List;

public interface MasterUrlDao {

    void insertAll(List<ServiceRecord> entries);

    ServiceRecord getByMasterId(String masterId);
}

/*
 * Declares a lookup of one TextPair by master id and a single-entry insert.
 */
package app.dao;

import app.address.TextPair;

public interface LastApiUpdateDao {

    TextPair getByMasterId(String masterId);


    void insert(TextPair entry);
}

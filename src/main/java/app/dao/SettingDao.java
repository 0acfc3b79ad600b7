/*
 * Declares full read, bulk insert and full clear of Account rows, plus an update keyed by account
 * id.
 */
package app.dao;

import app.address.Account;

import java.util.ArrayList;
import java.util.List;

public interface SettingDao {

    List<Account> getAll();

    void insertAll(ArrayList<Account> entryList);


    void deleteAll();

    void updateValue(String accountId ,String  LastUpdated  );
}

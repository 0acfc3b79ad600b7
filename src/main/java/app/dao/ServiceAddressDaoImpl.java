/*
 * Stores and reads Account rows in the ServiceAddress table through Room. The constructor builds
 * three reusable pieces on the shared database: an insert-or-replace adapter that binds twenty-one
 * Account fields to columns by position, and two shared delete statements. Each write method runs
 * its statement inside its own transaction, which is committed only if the statement returns
 * without throwing. getAll reads every row back into new Account objects by column name. The
 * column order in the INSERT text, the bind indices and the reads in getAll must stay in step
 * whenever a column is added or renamed.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.address.Account;

import java.util.ArrayList;
import java.util.List;

public final class ServiceAddressDaoImpl implements SettingDao {
   private final RoomDatabase __db;
   /**
    * Compiles the INSERT OR REPLACE text once and binds each Account to it; a row that collides
    * with an existing one on a unique key replaces it instead of failing.
    */
   private final EntityInsertionAdapter<Account> __insertionAdapterOfServiceAddress;
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
   /**
    * Shared statement behind updateValue; it deletes the rows that match a given pair of service
    * account number and customer number.
    */
   private final SharedSQLiteStatement __preparedStmtOfUpdateValue;

   public ServiceAddressDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfServiceAddress = new EntityInsertionAdapter<Account>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ServiceAddress` (`RoleId`,`ServiceAccountNumber`,`CustomerNumber`,`Address1`,`Address2`,`City`,`State`,`StateAbbr`,`Country`,`CountryAbbr`,`ZipCode`,`IsDefaultAccount`,`AccountNickName`,`PremiseNumber`,`PremiseId`,`AccountType`,`CustomerType`,`Status`,`AccountId`,`CustomerName`,`CoAppName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Binds fields by 1-based position in the column list above. Nullable strings become SQL
         // NULL when absent, the default-account flag is stored as 1 or 0, and numeric fields are
         // bound as longs. Index 13 takes getNickName for AccountNickName and index 20 takes
         // getBpName for CustomerName, which matches what getAll reads back.
         public void bind(SupportSQLiteStatement stmt, Account value) {
            stmt.bindLong(1, (long)value.getRoleId());
            if (value.getServiceAccountNumber() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getServiceAccountNumber());
            }

            if (value.getCustomerNumber() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getCustomerNumber());
            }

            if (value.getAddress1() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getAddress1());
            }

            if (value.getAddress2() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getAddress2());
            }

            if (value.getCity() == null) {
               stmt.bindNull(6);
            } else {
               stmt.bindString(6, value.getCity());
            }

            if (value.getState() == null) {
               stmt.bindNull(7);
            } else {
               stmt.bindString(7, value.getState());
            }

            if (value.getStateAbbr() == null) {
               stmt.bindNull(8);
            } else {
               stmt.bindString(8, value.getStateAbbr());
            }

            if (value.getCountry() == null) {
               stmt.bindNull(9);
            } else {
               stmt.bindString(9, value.getCountry());
            }

            if (value.getCountryAbbr() == null) {
               stmt.bindNull(10);
            } else {
               stmt.bindString(10, value.getCountryAbbr());
            }

            if (value.getZipCode() == null) {
               stmt.bindNull(11);
            } else {
               stmt.bindString(11, value.getZipCode());
            }

            stmt.bindLong(12, (long)(value.isDefaultAccount() ? 1 : 0));
            if (value.getNickName() == null) {
               stmt.bindNull(13);
            } else {
               stmt.bindString(13, value.getNickName());
            }

            if (value.getPremiseNumber() == null) {
               stmt.bindNull(14);
            } else {
               stmt.bindString(14, value.getPremiseNumber());
            }

            stmt.bindLong(15, value.getPremiseId());
            stmt.bindLong(16, (long)value.getAccountType());
            stmt.bindLong(17, (long)value.getCustomerType());
            stmt.bindLong(18, (long)value.getStatus());
            stmt.bindLong(19, value.getAccountId());
            if (value.getBpName() == null) {
               stmt.bindNull(20);
            } else {
               stmt.bindString(20, value.getBpName());
            }

            if (value.getCoAppName() == null) {
               stmt.bindNull(21);
            } else {
               stmt.bindString(21, value.getCoAppName());
            }

         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ServiceAddress";
         }
      };
      this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ServiceAddress WHERE ServiceAccountNumber = ? AND CustomerNumber = ?";
         }
      };
   }

   /**
    * Removes every row whose ServiceAccountNumber and CustomerNumber both equal the arguments; it
    * changes no row in place. A null argument is bound as NULL, and because `= NULL` is never true
    * in SQL, such a call deletes nothing.
    */
   public void updateValue(String serviceAccountNumber, String customerNumber) {
      // Room rejects this blocking call when it is made inside a coroutine-based transaction.
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateValue.acquire();
      if (serviceAccountNumber == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, serviceAccountNumber);
      }

      if (customerNumber == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, customerNumber);
      }

      // The transaction begins after binding. If executeUpdateDelete throws,
      // setTransactionSuccessful is skipped, so endTransaction rolls back.
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         // Releasing in finally hands the compiled statement back for reuse, even when the delete
         // fails.
         this.__preparedStmtOfUpdateValue.release(_stmt);
      }
   }

   /**
    * Writes each account in list order inside one transaction, so either every row lands or, on an
    * exception, none does. An empty list commits an empty transaction. Two accounts with the same
    * key leave only the later one in the table.
    */
   public void insertAll(ArrayList<Account> accounts) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfServiceAddress.insert(accounts);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Empties the table with one statement; when the table already has no rows, it simply commits.
    */
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }
   }

   /**
    * Reads all rows in the order SQLite returns them, since there is no ORDER BY, into a list
    * sized to the row count. An empty table gives an empty list, never null.
    */
   public List<Account> getAll() {
      String _sql = "SELECT * FROM ServiceAddress";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      this.__db.assertNotSuspendingTransaction();
      // Runs the query without copying the cursor and without a cancellation signal.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<Account> _result;
      try {
         // Column indices are looked up once by name before the loop; a missing column throws
         // instead of reading a wrong index.
         int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "RoleId");
         int _cursorIndexOfServiceAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ServiceAccountNumber");
         int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerNumber");
         int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "Address1");
         int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "Address2");
         int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "City");
         int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "State");
         int _cursorIndexOfStateAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "StateAbbr");
         int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "Country");
         int _cursorIndexOfCountryAbbr = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryAbbr");
         int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ZipCode");
         int _cursorIndexOfIsDefaultAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultAccount");
         int _cursorIndexOfAccountNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNickName");
         int _cursorIndexOfPremiseNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PremiseNumber");
         int _cursorIndexOfPremiseId = CursorUtil.getColumnIndexOrThrow(_cursor, "PremiseId");
         int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountType");
         int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerType");
         int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
         int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountId");
         int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerName");
         int _cursorIndexOfCoAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "CoAppName");
         _result = new ArrayList<>(_cursor.getCount());

         while (_cursor.moveToNext()) {
            Account item = new Account();
            item.setRoleId(_cursor.getInt(_cursorIndexOfRoleId));
            item.setServiceAccountNumber(_cursor.getString(_cursorIndexOfServiceAccountNumber));
            item.setCustomerNumber(_cursor.getString(_cursorIndexOfCustomerNumber));
            item.setAddress1(_cursor.getString(_cursorIndexOfAddress1));
            item.setAddress2(_cursor.getString(_cursorIndexOfAddress2));
            item.setCity(_cursor.getString(_cursorIndexOfCity));
            item.setState(_cursor.getString(_cursorIndexOfState));
            item.setStateAbbr(_cursor.getString(_cursorIndexOfStateAbbr));
            item.setCountry(_cursor.getString(_cursorIndexOfCountry));
            item.setCountryAbbr(_cursor.getString(_cursorIndexOfCountryAbbr));
            item.setZipCode(_cursor.getString(_cursorIndexOfZipCode));
            // Any non-zero stored value reads back as true, so the 1 written by bind round-trips.
            item.setDefaultAccount(_cursor.getInt(_cursorIndexOfIsDefaultAccount) != 0);
            item.setAccountNickName(_cursor.getString(_cursorIndexOfAccountNickName));
            item.setPremiseNumber(_cursor.getString(_cursorIndexOfPremiseNumber));
            item.setPremiseId(_cursor.getLong(_cursorIndexOfPremiseId));
            item.setAccountType(_cursor.getInt(_cursorIndexOfAccountType));
            item.setCustomerType(_cursor.getInt(_cursorIndexOfCustomerType));
            item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            item.setAccountId(_cursor.getLong(_cursorIndexOfAccountId));
            // The CustomerName column fills the BpName property, mirroring bind index 20.
            item.setBpName(_cursor.getString(_cursorIndexOfCustomerName));
            item.setCoAppName(_cursor.getString(_cursorIndexOfCoAppName));
            _result.add(item);
         }
      } finally {
         // Closing the cursor and releasing the query in finally frees both even if a getter
         // throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }
}

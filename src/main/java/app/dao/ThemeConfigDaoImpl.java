/*
 * Implements ThemeConfigDao on Room against the ThemeConfiguration table. The constructor prepares
 * one insert-or-replace adapter that binds a ThemeConfig's two integer ids and three nullable
 * strings by position. insertAll writes a whole list through that adapter in one transaction, and
 * getConfig reads a single row back by ConfigID.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.address.ThemeConfig;

import java.util.ArrayList;

public final class ThemeConfigDaoImpl implements ThemeConfigDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<ThemeConfig> __insertionAdapterOfThemeConfig;

   public ThemeConfigDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfThemeConfig = new EntityInsertionAdapter<ThemeConfig>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ThemeConfiguration` (`ConfigID`,`UtilityID`,`ModuleName`,`ConfigOption`,`ConfigValue`) VALUES (?,?,?,?,?)";
         }

         // Binds by position to match the column list: ConfigID and UtilityID as longs, and the
         // three strings as text or SQL NULL.
         public void bind(SupportSQLiteStatement stmt, ThemeConfig value) {
            stmt.bindLong(1, (long)value.getConfigId());
            stmt.bindLong(2, (long)value.getUtilityId());
            if (value.getModuleName() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getModuleName());
            }

            if (value.getConfigOption() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getConfigOption());
            }

            if (value.getConfigValue() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getConfigValue());
            }

         }
      };
   }

   /**
    * Writes all settings in one transaction. An exception from any row skips
    * setTransactionSuccessful, so endTransaction rolls the whole list back. A later entry replaces
    * an earlier one that has the same key.
    */
   public void insertAll(ArrayList<ThemeConfig> settings) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfThemeConfig.insert(settings);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * Returns the first row with the given ConfigID, or null when none matches. Only moveToFirst is
    * used, so any further matching rows are ignored.
    */
   public ThemeConfig getConfig(int id) {
      String _sql = "SELECT * FROM ThemeConfiguration WHERE ConfigID = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, (long)id);
      this.__db.assertNotSuspendingTransaction();
      RoomDatabase _db = this.__db;
      ThemeConfig _result = null;
      Cursor _cursor = DBUtil.query(_db, _statement, false, null);

      try {
         // Looking up columns by name throws if the table lacks one, instead of reading a wrong
         // column.
         int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigID");
         int _cursorIndexOfUtilityId = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityID");
         int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleName");
         int _cursorIndexOfConfigOption = CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigOption");
         int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ConfigValue");
         if (_cursor.moveToFirst()) {
            _result = new ThemeConfig();
            _result.setConfigId(_cursor.getInt(_cursorIndexOfConfigId));
            _result.setUtilityId(_cursor.getInt(_cursorIndexOfUtilityId));
            _result.setModuleName(_cursor.getString(_cursorIndexOfModuleName));
            _result.setConfigOption(_cursor.getString(_cursorIndexOfConfigOption));
            _result.setConfigValue(_cursor.getString(_cursorIndexOfConfigValue));
         }
      } finally {
         // The cursor and the pooled query are freed even if reading throws.
         _cursor.close();
         _statement.release();
      }

      return _result;
   }
}

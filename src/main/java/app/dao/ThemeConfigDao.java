/*
 * Declares lookup by id and bulk insert of ThemeConfig records.
 */
package app.dao;

import app.address.ThemeConfig;

import java.util.ArrayList;

public interface ThemeConfigDao {
   ThemeConfig getConfig(int id);

   void insertAll(ArrayList<ThemeConfig> settings);
}

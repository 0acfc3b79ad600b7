/*
 * Declares a bulk insert of OutagePolygonTheme entries.
 */
package app.dao;

import app.address.OutagePolygonTheme;

import java.util.ArrayList;

public interface OutagePolygonThemeDao {

    void insertAll(ArrayList<OutagePolygonTheme> entries);
}

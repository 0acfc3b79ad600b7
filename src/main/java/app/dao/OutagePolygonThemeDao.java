package app.dao;

import app.address.ConfigEntry2;

import java.util.ArrayList;

/**
 * insertAll only; rows with conflicting keys replace existing ones.
 */
public interface OutagePolygonThemeDao {

    void insertAll(ArrayList<ConfigEntry2> entries);
}

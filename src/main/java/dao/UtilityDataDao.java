package dao;

import java.util.List;

import app.address.UtilityConfig;

/** UtilityData: the utility's settings and links. */
public interface UtilityDataDao {
    UtilityConfig findUtility(int utilityId);

    void insertUtilities(List<UtilityConfig> utilities);
}

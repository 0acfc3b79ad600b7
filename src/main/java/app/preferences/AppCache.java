/*
 * One shared AppCache, created eagerly as INSTANCE and also returned by Companion.getCache(),
 * holds the configuration tables in mutable maps and lists. Each getter hands out the live
 * collection itself, so callers fill and read it in place and every caller sees the same contents.
 * clear() empties all six collections and sets roleId back to 0.
 */
package app.preferences;

import java.util.ArrayList;
import java.util.HashMap;

import app.address.Role;

/** In-memory copies of the configuration tables: labels, metric settings, features, role rights, guest roles. */
public final class AppCache {
    public static final AppCache INSTANCE = new AppCache();
    public static final Companion Companion = new Companion();
    private final HashMap<String, String> labelMap = new HashMap<>();
    private final HashMap<String, String> mlLabelMap = new HashMap<>();
    private final HashMap<String, String> metricMap = new HashMap<>();
    private final ArrayList<String> featureNameList = new ArrayList<>();
    private final ArrayList<String> readRightRoleList = new ArrayList<>();
    private final ArrayList<Role> guestRoleList = new ArrayList<>();
    /**
     * Starts at 0, the same value clear() sets it back to.
     */
    private int roleId;

    public static final class Companion {
        public AppCache getCache() {
            return INSTANCE;
        }
    }

    /**
     * Returns the held map itself, not a copy, so a caller's put or clear changes what every other
     * reader sees.
     */
    public HashMap<String, String> getLabelMap() {
        return labelMap;
    }

    public HashMap<String, String> getMlLabelMap() {
        return mlLabelMap;
    }

    public HashMap<String, String> getMetricMap() {
        return metricMap;
    }

    public ArrayList<String> getFeatureNameList() {
        return featureNameList;
    }

    public ArrayList<String> getReadRightRoleList() {
        return readRightRoleList;
    }

    public ArrayList<Role> getGuestRoleList() {
        return guestRoleList;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    /** Drops everything held, so the next reads load again from the database. */
    public void clear() {
        labelMap.clear();
        mlLabelMap.clear();
        metricMap.clear();
        featureNameList.clear();
        readRightRoleList.clear();
        guestRoleList.clear();
        roleId = 0;
    }
}

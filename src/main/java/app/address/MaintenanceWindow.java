/*
 * Describes one maintenance notice: an on/off flag, start and end dates, a last-updated string, a
 * message and several numeric ids. It is built from an org.json object by the shared Factory.
 * Missing string keys become "", missing ints become 0 and a missing status becomes false.
 * fromJson does not read timestamp and areaId, so they stay 0 unless their setters are called. The
 * single status flag backs both isEnabled and isOnline.
 */
package app.address;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MaintenanceWindow {

    public static final Factory factory = new Factory(null);

    private long timestamp;
    private int experienceId;
    private int areaId;
    private int utilityId;
    /**
     * setEnabled writes this flag, and isEnabled and isOnline both read it, so those two getters
     * always agree.
     */
    private boolean status;
    private String message = "";
    private String lastUpdated = "";
    private String maintenanceStartDate = "";
    private String maintenanceEndDate = "";
    private int updatedBy;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call returns a new window from the object's top-level keys. A null object fails the
         * non-null check.
         */
        public final MaintenanceWindow fromJson(JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            MaintenanceWindow maintenanceWindow = new MaintenanceWindow();
            // A missing or non-boolean status gives false, so the window reads as off.
            maintenanceWindow.setEnabled(jSONObject.optBoolean("status", false));
            // The date keys are read with exactly this spelling; any JSON that spells them
            // otherwise leaves both dates as "".
            String optString = jSONObject.optString("maintainanceStartDate");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"maintainanceStartDate\")");
            maintenanceWindow.setMaintenanceStartDate(optString);
            String optString2 = jSONObject.optString("maintainanceEndDate");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"maintainanceEndDate\")");
            maintenanceWindow.setMaintenanceEndDate(optString2);
            String optString3 = jSONObject.optString("lastUpdated");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"lastUpdated\")");
            maintenanceWindow.setLastUpdated(optString3);
            String optString4 = jSONObject.optString("message");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"message\")");
            maintenanceWindow.setMessage(optString4);
            // The three ids default to 0 when missing, so a stored 0 cannot be told apart from an
            // absent key.
            maintenanceWindow.setUtilityId(jSONObject.optInt("utilityId", 0));
            maintenanceWindow.setExperienceId(jSONObject.optInt("experienceId", 0));
            maintenanceWindow.setUpdatedBy(jSONObject.optInt("updatedBy", 0));
            return maintenanceWindow;
        }
    }

    public final int getExperienceId() {
        return this.experienceId;
    }

    public final String getLastUpdated() {
        return this.lastUpdated;
    }

    public final String getMessage() {
        return this.message;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getMaintenanceEndDate() {
        return this.maintenanceEndDate;
    }

    public final int getAreaId() {
        return this.areaId;
    }

    public final String getMaintenanceStartDate() {
        return this.maintenanceStartDate;
    }

    public final boolean isEnabled() {
        return this.status;
    }

    public final int getUpdatedBy() {
        return this.updatedBy;
    }

    public final int getUtilityId() {
        return this.utilityId;
    }

    public final boolean isOnline() {
        return this.status;
    }

    public final void setExperienceId(int i) {
        this.experienceId = i;
    }

    public final void setLastUpdated(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastUpdated = str;
    }

    public final void setMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.message = str;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setMaintenanceEndDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.maintenanceEndDate = str;
    }

    public final void setAreaId(int i) {
        this.areaId = i;
    }

    public final void setMaintenanceStartDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.maintenanceStartDate = str;
    }

    public final void setEnabled(boolean z) {
        this.status = z;
    }

    public final void setUpdatedBy(int i) {
        this.updatedBy = i;
    }

    public final void setUtilityId(int i) {
        this.utilityId = i;
    }
}

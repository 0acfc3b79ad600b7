/*
 * Holds a master id, a service name and a last-updated string; the SerializedName keys name these
 * fields for Gson. Factory.create fills only the master id and last-updated value, so serviceName
 * stays "" until setServiceName is called.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceRecord {

    public static final Factory factory = new Factory(null);

    @SerializedName("LastUpdated")
    private String lastUpdated = "";

    @SerializedName("MasterID")
    private String masterId = "";

    @SerializedName("ServiceName")
    private String serviceName = "";

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Both arguments must be non-null or the checks throw; the resulting record has an empty
         * serviceName.
         */
        public final ServiceRecord create(String masterId, String lastUpdated) {
            Intrinsics.checkNotNullParameter(masterId, "masterID");
            Intrinsics.checkNotNullParameter(lastUpdated, "lastUpdated");
            ServiceRecord serviceRecord = new ServiceRecord();
            serviceRecord.setMasterId(masterId);
            serviceRecord.setLastUpdated(lastUpdated);
            return serviceRecord;
        }
    }

    public final String getLastUpdated() {
        return this.lastUpdated;
    }

    public final String getMasterId() {
        return this.masterId;
    }

    public final String getServiceName() {
        return this.serviceName;
    }

    public final void setLastUpdated(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastUpdated = str;
    }

    public final void setMasterId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.masterId = str;
    }

    public final void setServiceName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serviceName = str;
    }

    @Override
    public String toString() {
        // Joins the three fields with single spaces and no trimming, so a record from create, with
        // masterId "A", empty serviceName and lastUpdated "B", prints "A  B" with two spaces.
        return this.masterId + ' ' + this.serviceName + ' ' + this.lastUpdated;
    }
}

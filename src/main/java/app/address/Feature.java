/*
 * Describes one feature with an id, a name and a status flag, deserialized by Gson under the
 * capitalised SerializedName keys or built by Companion.fromJson.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class Feature {
    @SerializedName("FeatureName")
    private String featureName = "";
    @SerializedName("FeatureId")
    private int featureId;
    @SerializedName("Status")
    private boolean status;

    public final int getFeatureId() {
        return featureId;
    }

    public final String getFeatureName() {
        return featureName;
    }

    public final boolean getStatus() {
        return status;
    }

    public final void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public final void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Reads the lowercase keys "featureId" and "featureName", not the capitalised Gson keys,
         * and reads no status from the JSON.
         */
        public final Feature fromJson(JSONObject jsonObject){
            Feature feature = new Feature();
            feature.setFeatureId(jsonObject.optInt("featureId"));
            feature.setFeatureName(jsonObject.optString("featureName"));
            // Every feature built here is marked enabled, whatever the input holds.
            feature.setStatus(true);
            return feature;
        }
    }

    public static final Companion Companion = new Companion();
}

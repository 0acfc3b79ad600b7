/*
 * Models one configuration entry of six string fields. Gson fills it through the SerializedName
 * keys, or Companion.fromJson builds it from an org.json object. fromJson reads the same keys as
 * the annotations, except that the value also accepts a lowercase key. Any absent key gives an
 * empty string.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class ConfigEntry {
    @SerializedName("configId")
    private String configId = "";
    @SerializedName("Key")
    private String key = "";
    @SerializedName("Value")
    private String value = "";
    @SerializedName("format")
    private String format = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("sampleData")
    private String sampleData = "";

    public final String getFormat() {
        return format;
    }

    public final String getKey() {
        return key;
    }

    public final String getConfigId() {
        return configId;
    }

    public final String getSampleData() {
        return sampleData;
    }

    public final String getType() {
        return type;
    }

    public final String getValue() {
        return value;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setConfigId(String configId) {
        this.configId = configId;
    }

    public final void setSampleData(String sampleData) {
        this.sampleData = sampleData;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Leaves out key and value; for configId "M1", format "km" and sampleData "1 km" it
        // returns "M1 Format(km) Sample Data(1 km)".
        return configId + " Format(" + format + ") Sample Data(" + sampleData + ')';
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Returns a new entry on each call; the object must not be null, since it is dereferenced
         * directly.
         */
        public final ConfigEntry fromJson(JSONObject jsonObject){
            ConfigEntry configEntry = new ConfigEntry();
            String value = jsonObject.optString("configId");
            configEntry.setConfigId(value);
            // Prefers "Value", then falls back to "value", then to "": {"value":"km"} gives "km",
            // while {"Value":"mi","value":"km"} gives "mi".
            value = jsonObject.optString("Value", jsonObject.optString("value"));
            configEntry.setValue(value);
            value = jsonObject.optString("format");
            configEntry.setFormat(value);
            value = jsonObject.optString("type");
            configEntry.setType(value);
            value = jsonObject.optString("sampleData");
            configEntry.setSampleData(value);
            value = jsonObject.optString("Key");
            configEntry.setKey(value);
            return configEntry;
        }
    }

    public static final Companion Companion = new Companion();
}

/*
 * Represents one theme setting: two numeric ids plus module, option and value strings. Gson fills
 * it through the SerializedName keys, and Companion.fromJson reads exactly those keys from an
 * org.json object, so both paths accept the same payload. UtilityData.Companion parses theme lists
 * with fromJson and compares configId against stored theme ids.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class ThemeConfig {
    @SerializedName("ConfigID")
    private int configId;
    @SerializedName("UtilityID")
    private int utilityId;
    @SerializedName("ModuleName")
    private String moduleName = "";
    @SerializedName("ConfigOption")
    private String configOption = "";
    @SerializedName("ConfigValue")
    private String configValue = "";

    public final int getConfigId() {
        return configId;
    }

    public final String getConfigOption() {
        return configOption;
    }

    public final String getConfigValue() {
        return configValue;
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final int getUtilityId() {
        return utilityId;
    }

    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    public final void setConfigOption(String configOption) {
        this.configOption = configOption;
    }

    public final void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public final void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public final void setUtilityId(int utilityId) {
        this.utilityId = utilityId;
    }

    public static final class Companion {
        private Companion(){}

        /**
         * optInt gives 0 when ConfigID or UtilityID is missing or not numeric, so an entry without
         * an id looks the same as one with id 0; absent strings become "".
         */
        public final ThemeConfig fromJson(JSONObject jsonObject){
            ThemeConfig themeConfig = new ThemeConfig();
            themeConfig.setConfigId(jsonObject.optInt("ConfigID"));
            themeConfig.setUtilityId(jsonObject.optInt("UtilityID"));
            String value = jsonObject.optString("ModuleName");
            themeConfig.setModuleName(value);
            value = jsonObject.optString("ConfigOption");
            themeConfig.setConfigOption(value);
            value = jsonObject.optString("ConfigValue");
            themeConfig.setConfigValue(value);
            return themeConfig;
        }
    }

    public static final Companion Companion = new Companion();
}

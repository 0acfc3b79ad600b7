/*
 * Models one configuration entry: two ids, a module name, an option and a value. Gson can fill it
 * through the SerializedName keys, or Factory.fromJson can fill it from an org.json object.
 * fromJson goes through the setters, whose null checks keep the three strings non-null. An
 * instance made with the no-arg constructor starts with both ids at 0 and all strings empty.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The Gson annotations and fromJson use the same capitalized keys. Change both together, or the
 * two parsing paths will read different names.
 */
public final class OutagePolygonTheme {

    /**
     * Single shared factory. The marker constructor it uses only forwards to the private one.
     */
    public static final Factory factory = new Factory(null);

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

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker is never read, so passing null is enough to reach the private constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The object must be non-null. Missing ids come back as 0, which cannot be told apart from
         * a real 0. Missing strings come back empty.
         */
        public final OutagePolygonTheme fromJson(JSONObject jSONObject) {
            // Fails at once on a null object, before the first optInt is reached.
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            OutagePolygonTheme outagePolygonTheme = new OutagePolygonTheme();
            outagePolygonTheme.setConfigId(jSONObject.optInt("ConfigID"));
            outagePolygonTheme.setUtilityId(jSONObject.optInt("UtilityID"));
            // Each optString result is checked for null before it reaches a setter that would also
            // reject null.
            String optString = jSONObject.optString("ModuleName");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"ModuleName\")");
            outagePolygonTheme.setModuleName(optString);
            String optString2 = jSONObject.optString("ConfigOption");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"ConfigOption\")");
            outagePolygonTheme.setConfigOption(optString2);
            String optString3 = jSONObject.optString("ConfigValue");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"ConfigValue\")");
            outagePolygonTheme.setConfigValue(optString3);
            return outagePolygonTheme;
        }
    }

    public final int getConfigId() {
        return this.configId;
    }

    public final String getConfigOption() {
        return this.configOption;
    }

    public final String getConfigValue() {
        return this.configValue;
    }

    public final String getModuleName() {
        return this.moduleName;
    }

    public final int getUtilityId() {
        return this.utilityId;
    }

    public final void setConfigId(int i) {
        this.configId = i;
    }

    public final void setConfigOption(String str) {
        // Rejects null, so this string field cannot become null through the setter. setConfigValue
        // and setModuleName apply the same check.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.configOption = str;
    }

    public final void setConfigValue(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.configValue = str;
    }

    public final void setModuleName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.moduleName = str;
    }

    public final void setUtilityId(int i) {
        this.utilityId = i;
    }
}

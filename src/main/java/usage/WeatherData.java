/*
 * Holds one day's weather as strings read from a JSON object, plus a Bitmap slot for its icon.
 * Factory.parse builds an instance key by key. The BitmapHolder methods expose the icon URL as the
 * label and store a bitmap supplied later, which parse never sets.
 */
package usage;

import android.graphics.Bitmap;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WeatherData implements BitmapHolder {
    /**
     * Stays null until setBitmap is called, since parse leaves it unset.
     */
    private Bitmap bitmap;
    /**
     * Every text field defaults to empty, and parse keeps them non-null because optString returns
     * "" for absent keys.
     */
    private String date = "";
    private String highTemp = "";
    private String lowTemp = "";
    private String maxHumidity = "";
    private String minHumidity = "";
    private String icon = "";
    private String iconUrl = "";
    private String avgHumidity = "";
    private String avgTemp = "";

    public WeatherData() {
    }

    public final void setAvgHumidity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.avgHumidity = str;
    }

    public final void setAvgTemp(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.avgTemp = str;
    }

    public final void setHighTemp(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.highTemp = str;
    }

    public final void setIcon(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.icon = str;
    }

    public final void setIconUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.iconUrl = str;
    }

    public final void setLowTemp(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lowTemp = str;
    }

    public final void setMaxHumidity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.maxHumidity = str;
    }

    public final void setMinHumidity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.minHumidity = str;
    }

    @Override // usage.BitmapHolder
    public String getLabel() {
        return this.iconUrl;
    }

    @Override // usage.BitmapHolder
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.date = str;
    }

    @Override // usage.BitmapHolder
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public final String getHighTemp() {
        return this.highTemp;
    }

    /**
     * A shared stateless parser; the marker constructor only delegates to the private one.
     */
    public static final Factory FACTORY = new Factory(null);
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each field maps to one fixed key: Weatherdate, High_fahrenheit, Low_fahrenheit,
         * Maxhumidity, Minhumidity, Icon, Icon_url, Avehumidity and Avgfahrenheit. Values are
         * stored as strings without conversion, so a numeric temperature of 72 is kept as "72". A
         * missing key leaves "" and never throws.
         */
        public final WeatherData parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            WeatherData weatherData = new WeatherData();
            String date = jsonObject.optString("Weatherdate");
            Intrinsics.checkNotNullExpressionValue(date, "jsonObject.optString(\"Weatherdate\")");
            weatherData.setDate(date);
            String highTemp = jsonObject.optString("High_fahrenheit");
            Intrinsics.checkNotNullExpressionValue(highTemp, "jsonObject.optString(\"High_fahrenheit\")");
            weatherData.setHighTemp(highTemp);
            String lowTemp = jsonObject.optString("Low_fahrenheit");
            Intrinsics.checkNotNullExpressionValue(lowTemp, "jsonObject.optString(\"Low_fahrenheit\")");
            weatherData.setLowTemp(lowTemp);
            String maxHumidity = jsonObject.optString("Maxhumidity");
            Intrinsics.checkNotNullExpressionValue(maxHumidity, "jsonObject.optString(\"Maxhumidity\")");
            weatherData.setMaxHumidity(maxHumidity);
            String minHumidity = jsonObject.optString("Minhumidity");
            Intrinsics.checkNotNullExpressionValue(minHumidity, "jsonObject.optString(\"Minhumidity\")");
            weatherData.setMinHumidity(minHumidity);
            String icon = jsonObject.optString("Icon");
            Intrinsics.checkNotNullExpressionValue(icon, "jsonObject.optString(\"Icon\")");
            weatherData.setIcon(icon);
            String iconUrl = jsonObject.optString("Icon_url");
            Intrinsics.checkNotNullExpressionValue(iconUrl, "jsonObject.optString(\"Icon_url\")");
            weatherData.setIconUrl(iconUrl);
            // The humidity average key is spelled Avehumidity while the temperature one is
            // Avgfahrenheit, and each must match the source JSON exactly.
            String avgHumidity = jsonObject.optString("Avehumidity");
            Intrinsics.checkNotNullExpressionValue(avgHumidity, "jsonObject.optString(\"Avehumidity\")");
            weatherData.setAvgHumidity(avgHumidity);
            String avgTemp = jsonObject.optString("Avgfahrenheit");
            Intrinsics.checkNotNullExpressionValue(avgTemp, "jsonObject.optString(\"Avgfahrenheit\")");
            weatherData.setAvgTemp(avgTemp);
            // The JSON object itself is not kept, unlike in Meter and UsageData, so a WeatherData
            // holds only these nine strings.
            return weatherData;
        }
    }
}

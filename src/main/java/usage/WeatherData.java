package usage;

import android.graphics.Bitmap;

import org.json.JSONObject;

import ni.g_2;
import ni.k_2;

/**
 * Weather for one day. Every field is the raw string from JSON, and none is parsed as a number.
 */
public final class WeatherData implements BitmapHolder {
    private Bitmap bitmap;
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
        k_2.f(str, "<set-?>");
        this.avgHumidity = str;
    }

    public final void setAvgTemp(String str) {
        k_2.f(str, "<set-?>");
        this.avgTemp = str;
    }

    public final void setHighTemp(String str) {
        k_2.f(str, "<set-?>");
        this.highTemp = str;
    }

    public final void setIcon(String str) {
        k_2.f(str, "<set-?>");
        this.icon = str;
    }

    public final void setIconUrl(String str) {
        k_2.f(str, "<set-?>");
        this.iconUrl = str;
    }

    public final void setLowTemp(String str) {
        k_2.f(str, "<set-?>");
        this.lowTemp = str;
    }

    public final void setMaxHumidity(String str) {
        k_2.f(str, "<set-?>");
        this.maxHumidity = str;
    }

    public final void setMinHumidity(String str) {
        k_2.f(str, "<set-?>");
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
        k_2.f(str, "<set-?>");
        this.date = str;
    }

    @Override // usage.BitmapHolder
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public final String getHighTemp() {
        return this.highTemp;
    }

    public static final Factory FACTORY = new Factory(null);
    public static final class Factory {
        private Factory() {
        }

        public Factory(g_2 marker) {
            this();
        }

        /**
         * Keys are matched case-sensitively as spelled, for example "Avehumidity" beside
         * "Avgfahrenheit". A missing key leaves that field "". Values under the fahrenheit keys
         * are stored unconverted, and the parsed object itself is not kept.
         */
        public final WeatherData parse(JSONObject jsonObject) {
            k_2.f(jsonObject, "jsonObject");
            WeatherData weatherData = new WeatherData();
            String date = jsonObject.optString("Weatherdate");
            k_2.e(date, "jsonObject.optString(\"Weatherdate\")");
            weatherData.setDate(date);
            String highTemp = jsonObject.optString("High_fahrenheit");
            k_2.e(highTemp, "jsonObject.optString(\"High_fahrenheit\")");
            weatherData.setHighTemp(highTemp);
            String lowTemp = jsonObject.optString("Low_fahrenheit");
            k_2.e(lowTemp, "jsonObject.optString(\"Low_fahrenheit\")");
            weatherData.setLowTemp(lowTemp);
            String maxHumidity = jsonObject.optString("Maxhumidity");
            k_2.e(maxHumidity, "jsonObject.optString(\"Maxhumidity\")");
            weatherData.setMaxHumidity(maxHumidity);
            String minHumidity = jsonObject.optString("Minhumidity");
            k_2.e(minHumidity, "jsonObject.optString(\"Minhumidity\")");
            weatherData.setMinHumidity(minHumidity);
            String icon = jsonObject.optString("Icon");
            k_2.e(icon, "jsonObject.optString(\"Icon\")");
            weatherData.setIcon(icon);
            String iconUrl = jsonObject.optString("Icon_url");
            k_2.e(iconUrl, "jsonObject.optString(\"Icon_url\")");
            weatherData.setIconUrl(iconUrl);
            String avgHumidity = jsonObject.optString("Avehumidity");
            k_2.e(avgHumidity, "jsonObject.optString(\"Avehumidity\")");
            weatherData.setAvgHumidity(avgHumidity);
            String avgTemp = jsonObject.optString("Avgfahrenheit");
            k_2.e(avgTemp, "jsonObject.optString(\"Avgfahrenheit\")");
            weatherData.setAvgTemp(avgTemp);
            return weatherData;
        }
    }
}

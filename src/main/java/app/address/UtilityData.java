/*
 * Gathers the per-utility configuration payload into six typed lists. Companion.fromJson reads six
 * arrays from one JSON object by fixed keys, converts each element with the matching type's parser
 * and stores each list through its setter. A missing array becomes an empty list, so after
 * fromJson no list getter returns null. While reading theme entries it also writes two values to
 * the preferences, comparing each entry's id with the limits held by ThemeConfigStore.instance. A
 * UtilityData created with new has all six lists null until the setters run.
 */
package app.address;

import java.util.ArrayList;

import app.data.ThemeConfigStore;
import app.preferences.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UtilityData {
    /**
     * The getters return these lists themselves, so a caller that modifies one changes this
     * object's state.
     */
    private ArrayList<Banner>banners;
    private ArrayList<UtilityConfig>utilities;
    private ArrayList<ConfigEntry>metricSystems;
    private ArrayList<RoleRight>readRightRoles;
    private ArrayList<ThemeConfig>themeConfigs;
    private ArrayList<OutagePolygonTheme>outagePolygonThemes;

    public final ArrayList<Banner> getBanners(){
        return banners;
    }

    public final ArrayList<ConfigEntry> getMetricSystems(){
        return metricSystems;
    }

    public final ArrayList<OutagePolygonTheme> getOutagePolygonThemes(){
        return outagePolygonThemes;
    }

    public final ArrayList<RoleRight> getReadRightRoles(){
        return readRightRoles;
    }

    public final ArrayList<ThemeConfig> getThemeConfigs(){
        return themeConfigs;
    }

    public final ArrayList<UtilityConfig> getUtilities(){
        return utilities;
    }

    public final void setBanners(ArrayList<Banner> banners){
        this.banners = banners;
    }

    public final void setMetricSystems(ArrayList<ConfigEntry> metricSystems){
        this.metricSystems = metricSystems;
    }

    public final void setOutagePolygonThemes(ArrayList<OutagePolygonTheme> outagePolygonThemes){
        this.outagePolygonThemes = outagePolygonThemes;
    }

    public final void setReadRightRoles(ArrayList<RoleRight> readRightRoles){
        this.readRightRoles = readRightRoles;
    }

    public final void setThemeConfigs(ArrayList<ThemeConfig> themeConfigs){
        this.themeConfigs = themeConfigs;
    }

    public final void setUtilities(ArrayList<UtilityConfig> utilities){
        this.utilities = utilities;
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Each section follows the same steps. optJSONArray returns null for an absent or
         * non-array key, which leaves that list empty; otherwise every element is parsed in index
         * order. For {"GetUtilityData":[{...},{...}]} alone, utilities has two entries and the
         * other five lists are empty.
         */
        public final UtilityData fromJson(JSONObject jsonObject){
            UtilityData data=new UtilityData();
            JSONArray allUtilityJsonArray=jsonObject.optJSONArray("GetUtilityData");
            ArrayList<UtilityConfig>utilities=new ArrayList<>();

            if(allUtilityJsonArray!=null){
                int i=0;
                // Every element must be a JSON object: optJSONObject returns null otherwise, and
                // its result goes straight to fromJson.
                for(int length=allUtilityJsonArray.length();i<length;++i){
                    UtilityConfig.Companion companion=UtilityConfig.Companion;
                    utilities.add(companion.fromJson(allUtilityJsonArray.optJSONObject(i)));
                }
            }

            data.setUtilities(utilities);
            JSONArray metricSystemJsonArray=jsonObject.optJSONArray("GetMetricSystemData");
            ArrayList<ConfigEntry>metricSystems=new ArrayList<>();

            if(metricSystemJsonArray!=null){
                int i = 0;
                for (int length = metricSystemJsonArray.length(); i < length; ++i) {
                    ConfigEntry.Companion companion = ConfigEntry.Companion;
                    metricSystems.add(companion.fromJson(metricSystemJsonArray.optJSONObject(i)));
                }
            }

            data.setMetricSystems(metricSystems);
            JSONArray readRightRoleJsonArray = jsonObject.optJSONArray("GetReadRightRoleData");
            ArrayList<RoleRight>readRightRoles = new ArrayList<>();
            if(readRightRoleJsonArray != null) {
                int i = 0;

                for(int length = readRightRoleJsonArray.length(); i < length; ++i) {
                    RoleRight.Companion companion = RoleRight.Companion;
                    readRightRoles.add(companion.fromJson(readRightRoleJsonArray.optJSONObject(i)));
                }
            }

            data.setReadRightRoles(readRightRoles);
            JSONArray themeConfigurationJsonArray = jsonObject.optJSONArray("GetThemeConfiguration");
            ArrayList<ThemeConfig>themeConfigs = new ArrayList<>();
            if(themeConfigurationJsonArray != null) {
                int i = 0;

                for(int length = themeConfigurationJsonArray.length(); i < length; ++i) {
                    ThemeConfig.Companion companion = ThemeConfig.Companion;
                    ThemeConfig themeConfig = companion.fromJson(themeConfigurationJsonArray.optJSONObject(i));
                    // Button and theme colours are also stored in the preferences
                    if(themeConfig.getConfigId() == ThemeConfigStore.instance.getMinThemeId()) {
                        // Runs for each matching entry in array order, so several entries with
                        // this id each save the key in turn.
                        PreferenceHelper.savePreference("com.pelnelio.scm.button_color", themeConfig.getConfigValue(), null, 4, null);
                    }

                    if(themeConfig.getConfigId() == ThemeConfigStore.instance.getMaxThemeId()) {
                        PreferenceHelper.savePreference("com.pelnelio.scm.theme_color", themeConfig.getConfigValue(), null, 4, null);
                    }

                    // The entry is added whether or not it matched a stored id, so themeConfigs
                    // keeps the full array.
                    themeConfigs.add(themeConfig);
                }
            }

            data.setThemeConfigs(themeConfigs);
            JSONArray bannerInfoJsonArray = jsonObject.optJSONArray("GetBannerURLInfo");
            ArrayList<Banner>banners = new ArrayList<>();
            if(bannerInfoJsonArray != null) {
                int i = 0;

                for(int length = bannerInfoJsonArray.length(); i < length; ++i) {
                    Banner.Companion companion = Banner.Companion;
                    JSONObject item = bannerInfoJsonArray.optJSONObject(i);
                    banners.add(companion.fromJson(item));
                }
            }

            data.setBanners(banners);
            JSONArray outagePolygonThemeJsonArray = jsonObject.optJSONArray("OuatgePolygonTheme");
            ArrayList<OutagePolygonTheme>outagePolygonThemes = new ArrayList<>();
            if(outagePolygonThemeJsonArray != null) {
                int i = 0;

                for(int length = outagePolygonThemeJsonArray.length(); i < length; ++i) {
                    // Outage polygon themes go through OutagePolygonTheme's factory field rather
                    // than a Companion, but are parsed the same way.
                    OutagePolygonTheme.Factory factory = OutagePolygonTheme.factory;
                    outagePolygonThemes.add(factory.fromJson(outagePolygonThemeJsonArray.optJSONObject(i)));
                }
            }

            data.setOutagePolygonThemes(outagePolygonThemes);
            return data;
        }
    }

    /**
     * Single shared parser; the private constructor makes this field the only instance.
     */
    public static final UtilityData.Companion Companion = new Companion();
}

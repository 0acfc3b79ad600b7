/*
 * Holds one banner entry (its content text, link and navigation flag). Gson builds it through the
 * SerializedName keys, and Companion.fromJson builds it from an org.json object. Both paths use
 * the same capitalised keys, and a missing key leaves an empty string or false.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class Banner {
    /**
     * Has no setter and no SerializedName, so only Gson fills it, under its field name "id";
     * fromJson leaves it at 0.
     */
    private int id;
    @SerializedName("BannerContent")
    private String bannerContent = "";
    @SerializedName("LinkURL")
    private String linkURL= "";
    @SerializedName("NavigationMode")
    private boolean navigationMode;

    public final String getBannerContent() {
        return bannerContent;
    }

    public final String getLinkUrl() {
        return linkURL;
    }

    public final int getId() {
        return id;
    }

    public final boolean getNavigationMode() {
        return navigationMode;
    }

    public final void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public final void setLinkUrl(String linkUrl) {
        linkURL = linkUrl;
    }

    public final void setNavigationMode(boolean navigationMode) {
        this.navigationMode = navigationMode;
    }

    public static final class Companion {
        private Companion(){}

        /**
         * Reads each key with opt methods, so an absent key gives "" or false instead of throwing.
         */
        public final Banner fromJson(JSONObject jsonObject){
            Banner banner = new Banner();
            String value = jsonObject.optString("BannerContent");
            banner.setBannerContent(value);
            value = jsonObject.optString("LinkURL");
            banner.setLinkUrl(value);
            banner.setNavigationMode(jsonObject.optBoolean("NavigationMode"));
            return banner;
        }
    }

    public static final Banner.Companion Companion = new Companion();
}

/*
 * Holds one flat record of configuration values (contact strings, social and service links,
 * coordinates, chart and display switches, template ids and URLs) and offers two ways to fill it.
 * Gson can build it by reflection, matching each @SerializedName key to its field, while
 * Companion.fromJson reads an org.json JSONObject key by key and passes every value through the
 * matching setter. The two paths differ on absent keys: Gson leaves the field initializers (empty
 * strings, 0, false, 0.0), whereas fromJson stores empty strings, 0, false and NaN for doubles,
 * and it always replaces FAQ with a fixed link. Accessors only read or write their own field, so
 * there is no required call order and no validation anywhere.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class UtilityConfig {

    /**
     * The single Companion instance is the entry point for parsing, called as
     * UtilityConfig.Companion.fromJson(json); Companion has no fields, so sharing this one object
     * between callers carries no state.
     */
    public static final Companion Companion = new Companion();
    @SerializedName("CalendarOrBilling")
    private int calendarOrBilling;
    /**
     * String fields start as "" so a new instance, or a Gson read lacking the key, reports an
     * empty string rather than null; the setters assign whatever they get, null included, so that
     * holds only until a caller passes null.
     */
    @SerializedName("CopyRight")
    private String copyRight = "";
    @SerializedName("CustomerServiceNumber")
    private String customerServiceNumber = "";
    @SerializedName("CustomerServiceEmail")
    private String customerServiceEmail = "";
    @SerializedName("BillingEnquiriesNumber")
    private String billingEnquiriesNumber = "";
    @SerializedName("BillingEnquiriesEmail")
    private String billingEnquiriesEmail = "";
    /**
     * DefaultLatitude/DefaultLongitude and Latitude/Longitude are separate pairs read from
     * separate keys, and nothing relates one pair to the other; no range is checked either, so a
     * Latitude of 200 is stored as 200.0.
     */
    @SerializedName("DefaultLatitude")
    private double defaultLatitude;
    @SerializedName("DefaultLongitude")
    private double defaultLongitude;
    @SerializedName("Facebook")
    private String facebook = "";
    @SerializedName("Twitter")
    private String twitter = "";
    @SerializedName("Youtube")
    private String youtube = "";
    @SerializedName("LinkedIn")
    private String linkedIn = "";
    @SerializedName("TwitterWidgetId")
    private String twitterWidgetId = "";
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("RegistrationTermCond")
    private String registrationTermCond = "";
    @SerializedName("RegistrationPrivacyPol")
    private String registrationPrivacyPolicy = "";
    @SerializedName("DefaultLoginPage")
    private String defaultLoginPage = "";
    @SerializedName("CompareChartType")
    private String compareChartType = "";
    /**
     * Stored as a bare int with no allowed set of values checked here; fromJson turns a missing
     * key into 0, and a JSON number such as 2.9 into 2 because optInt truncates.
     */
    @SerializedName("ChartOrientation")
    private int chartOrientation;
    /**
     * Each external rate link is a flag plus a URL string in separate fields; no setter ties them,
     * so the flag can be true while the link is still empty, and readers have to check both.
     */
    @SerializedName("IsExternalPowerRateLink")
    private boolean externalPowerRateLinkEnabled;
    @SerializedName("ExternalPowerRateLink")
    private String externalPowerRateLink = "";
    @SerializedName("IsExternalWaterRateLink")
    private boolean externalWaterRateLinkEnabled;
    @SerializedName("ExternalWaterRateLink")
    private String externalWaterRateLink = "";
    @SerializedName("IsExternalGasRateLink")
    private boolean externalGasRateLinkEnabled;
    @SerializedName("ExternalGasRateLink")
    private String externalGasRateLink = "";
    @SerializedName("IsExternalCrashLog")
    private boolean externalCrashLog;
    /**
     * A plain int with no checked range; it is 0 after construction and after fromJson when
     * EmailOption is absent, so 0 cannot be told apart from a missing key.
     */
    @SerializedName("EmailOption")
    private int emailOption;
    @SerializedName("WaterAllocationUnit")
    private String waterAllocationUnit = "";
    @SerializedName("CopyRightES")
    private String copyRightEs = "";
    @SerializedName("UtilityName")
    private String utilityName = "";
    /**
     * Service account strings are kept as plain fields. Several, including the Twillio values, the
     * Facebook client pair, the Twitter consumer pair, the Instagram id and token and YoutubeKey,
     * are set by fromJson and their setters but have no getter in this class.
     */
    @SerializedName("TwillioSID")
    private String twillioSid = "";
    @SerializedName("TwillioToken")
    private String twillioToken = "";
    @SerializedName("FacebookClientID")
    private String facebookClientId = "";
    @SerializedName("FacebookClientSecret")
    private String facebookClientSecret = "";
    @SerializedName("TwitterConsumerKey")
    private String twitterConsumerKey = "";
    @SerializedName("TwitterConSumerSecret")
    private String twitterConSumerSecret = "";
    @SerializedName("FacebookPageName")
    private String facebookPageName = "";
    @SerializedName("TwitterScreenName")
    private String twitterScreenName = "";
    @SerializedName("InstagramUserId")
    private String instagramUserId = "";
    @SerializedName("InstagramToken")
    private String instagramToken = "";
    @SerializedName("InstagramURL")
    private String instagramUrl = "";
    @SerializedName("TwillioPhoneNo")
    private String twillioPhoneNo = "";
    @SerializedName("TwillioAppSid")
    private String twillioAppSid = "";
    /**
     * Each template type comes as an id plus a name from separate keys; both are stored without
     * cross-checking, so a payload may change one and not the other.
     */
    @SerializedName("AMHTemplateTypeID")
    private int amhTemplateTypeId;
    @SerializedName("AMHTemplateTypeName")
    private String amhTemplateTypeName = "";
    @SerializedName("AMBTemplateTypeID")
    private int ambTemplateTypeId;
    @SerializedName("AMBTemplateTypeName")
    private String ambTemplateTypeName = "";
    @SerializedName("YoutubeKey")
    private String youtubeKey = "";
    @SerializedName("Captcha")
    private String captcha = "";
    /**
     * Unlike the other flags, this field itself carries the is prefix, and its accessors keep it
     * after get and set, so the reader is getIsExternalPaymentLink rather than an
     * isExternalPaymentLink method.
     */
    @SerializedName("IsExternalPaymentLink")
    private boolean isExternalPaymentLink;
    @SerializedName("ExternalPaymentLink")
    private String externalPaymentLink = "";
    @SerializedName("UploadURL")
    private String uploadUrl = "";
    @SerializedName("DownloadURL")
    private String downloadUrl = "";
    @SerializedName("Logo")
    private String logo = "";
    @SerializedName("MapId")
    private int mapId;
    @SerializedName("TemplateMasterID")
    private int templateMasterId;
    @SerializedName("IsModernStyle")
    private boolean modernStyle;
    /**
     * showDecimal and uptoDecimalPlaces are independent: the flag is not derived from the count,
     * and a count is stored even when the flag is false.
     */
    @SerializedName("ShowDecimal")
    private boolean showDecimal;
    @SerializedName("UptoDecimalPlaces")
    private int uptoDecimalPlaces;
    @SerializedName("PdfBillUrl")
    private String pdfBillUrl = "";
    /**
     * Kept as raw text and never parsed or validated here, so whatever format the payload uses
     * reaches callers unchanged.
     */
    @SerializedName("TimeOffset")
    private String timeOffset = "";
    @SerializedName("SolarDays")
    private int solarDays;
    @SerializedName("HelpUrl")
    private String helpUrl = "";
    @SerializedName("CompanyUrl")
    private String companyUrl = "";
    @SerializedName("TermsAndCondition")
    private String termsAndCondition = "";
    @SerializedName("PrivacyPolicy")
    private String privacyPolicy = "";
    @SerializedName("GreenButtonUrl")
    private String greenButtonUrl = "";
    @SerializedName("NetUsageInversion")
    private boolean netUsageInversion;
    /**
     * Two budget limits come from two keys, MonthlyBudgetMaxLimit and IMonthlyBudgetMaxLimit; they
     * are stored side by side with no ordering or range check between them.
     */
    @SerializedName("MonthlyBudgetMaxLimit")
    private int monthlyBudgetMaxLimit;
    @SerializedName("IMonthlyBudgetMaxLimit")
    private int iMonthlyBudgetMaxLimit;
    @SerializedName("UtilityId")
    private int utilityId;
    /**
     * Gson fills this from the FAQ key, while fromJson ignores that key and stores a constant, so
     * the value depends on which path built the instance.
     */
    @SerializedName("FAQ")
    private String faq = "";

    public final int getChartOrientation() {
        return this.chartOrientation;
    }

    public final String getExternalWaterRateLink() {
        return this.externalWaterRateLink;
    }

    /**
     * Reports the flag alone; a caller opening the link still needs getExternalWaterRateLink,
     * which may be empty even when this returns true.
     */
    public final boolean isExternalWaterRateLinkEnabled() {
        return this.externalWaterRateLinkEnabled;
    }

    public final void setChartOrientation(int i) {
        this.chartOrientation = i;
    }

    public final void setExternalWaterRateLink(String str) {
        this.externalWaterRateLink = str;
    }

    /**
     * Writes the flag field only; the setter name follows the IsExternalWaterRateLink key, while
     * the matching reader is isExternalWaterRateLinkEnabled.
     */
    public final void setIsExternalWaterRateLink(boolean value) {
        this.externalWaterRateLinkEnabled = value;
    }

    public final void setCompareChartType(String str) {
        this.compareChartType = str;
    }

    public final int getMonthlyBudgetMaxLimit() {
        return this.monthlyBudgetMaxLimit;
    }

    public final String getGreenButtonUrl() {
        return this.greenButtonUrl;
    }

    public final void setPdfBillUrl(String str) {
        this.pdfBillUrl = str;
    }

    /**
     * Returns downloadUrl; the accessor spelling with URL follows the DownloadURL key rather than
     * the field name, and getUploadURL does the same for uploadUrl.
     */
    public final String getDownloadURL() {
        return this.downloadUrl;
    }

    public final void setFacebookClientSecret(String str) {
        this.facebookClientSecret = str;
    }

    public final boolean isShowDecimal() {
        return this.showDecimal;
    }

    public final String getCustomerServiceNumber() {
        return this.customerServiceNumber;
    }

    public final void setHelpUrl(String str) {
        this.helpUrl = str;
    }

    /**
     * AMH and AMB ids are plain ints; 0 comes back both when the payload had 0 and when it had no
     * key, so callers cannot tell the two apart.
     */
    public final int getAMHTemplateTypeID() {
        return this.amhTemplateTypeId;
    }

    public final String getAMHTemplateTypeName() {
        return this.amhTemplateTypeName;
    }

    public final void setCalendarOrBilling(int i) {
        this.calendarOrBilling = i;
    }

    public final String getWaterAllocationUnit() {
        return this.waterAllocationUnit;
    }

    public final String getTermsAndCondition() {
        return this.termsAndCondition;
    }

    public final void setUtilityName(String str) {
        this.utilityName = str;
    }

    public final String getCopyRight() {
        return this.copyRight;
    }

    public final String getRegistrationTermCond() {
        return this.registrationTermCond;
    }

    public final void setRegistrationTermCond(String str) {
        this.registrationTermCond = str;
    }

    public final String getRegistrationPrivacyPol() {
        return this.registrationPrivacyPolicy;
    }

    public final void setAMBTemplateTypeName(String str) {
        this.ambTemplateTypeName = str;
    }

    public final String getAMBTemplateTypeName() {
        return this.ambTemplateTypeName;
    }

    public final void setIsModernStyle(boolean value) {
        this.modernStyle = value;
    }

    public final boolean isModernStyle() {
        return this.modernStyle;
    }

    public final String getDefaultLoginPage() {
        return this.defaultLoginPage;
    }

    public final int getTemplateMasterID() {
        return this.templateMasterId;
    }

    /**
     * Returns the raw int from CalendarOrBilling; this class attaches no meaning to its values and
     * does not check them.
     */
    public final int getCalendarOrBilling() {
        return this.calendarOrBilling;
    }

    public final void setTwillioSID(String str) {
        this.twillioSid = str;
    }

    public final void setDefaultLongitude(double d) {
        this.defaultLongitude = d;
    }

    public final String getLinkedIn() {
        return this.linkedIn;
    }

    public final int getAMBTemplateTypeID() {
        return this.ambTemplateTypeId;
    }

    public final String getCompanyUrl() {
        return this.companyUrl;
    }

    public final void setCompanyUrl(String str) {
        this.companyUrl = str;
    }

    public final String getTwitterScreenName() {
        return this.twitterScreenName;
    }

    public final void setTimeOffset(String str) {
        this.timeOffset = str;
    }

    public final void setFAQ(String str) {
        this.faq = str;
    }

    public final void setIMonthlyBudgetMaxLimit(int i) {
        this.iMonthlyBudgetMaxLimit = i;
    }

    /**
     * The JSON key for this flag is NetUsageInversion, without the Is prefix the external link
     * flags use, so a payload must use that spelling on both paths.
     */
    public final boolean isNetUsageInversion() {
        return this.netUsageInversion;
    }

    public final String getHelpUrl() {
        return this.helpUrl;
    }

    public final String getBillingEnquiriesNumber() {
        return this.billingEnquiriesNumber;
    }

    public final String getBillingEnquiriesEmail() {
        return this.billingEnquiriesEmail;
    }

    public final void setBillingEnquiriesEmail(String str) {
        this.billingEnquiriesEmail = str;
    }

    public final void setIsExternalPaymentLink(boolean value) {
        this.isExternalPaymentLink = value;
    }

    public final int getEmailOption() {
        return this.emailOption;
    }

    public final void setCustomerServiceEmail(String str) {
        this.customerServiceEmail = str;
    }

    public final void setUtilityId(int i) {
        this.utilityId = i;
    }

    /**
     * No range check: a negative or very large count is stored as given, so code that uses it as a
     * number of digits has to handle such values itself.
     */
    public final void setUptoDecimalPlaces(int i) {
        this.uptoDecimalPlaces = i;
    }

    public final int getSolarDays() {
        return this.solarDays;
    }

    public final String getFacebookPageName() {
        return this.facebookPageName;
    }

    public final void setCopyRight(String str) {
        this.copyRight = str;
    }

    /**
     * As with water, this flag and getExternalPowerRateLink are read separately and may disagree.
     */
    public final boolean isExternalPowerRateLinkEnabled() {
        return this.externalPowerRateLinkEnabled;
    }

    public final void setIsExternalPowerRateLink(boolean value) {
        this.externalPowerRateLinkEnabled = value;
    }

    public final String getExternalPowerRateLink() {
        return this.externalPowerRateLink;
    }

    public final String getCompareChartType() {
        return this.compareChartType;
    }

    public final String getUploadURL() {
        return this.uploadUrl;
    }

    public final int getMapId() {
        return this.mapId;
    }

    public final void setRegistrationPrivacyPol(String str) {
        this.registrationPrivacyPolicy = str;
    }

    public final String getFacebook() {
        return this.facebook;
    }

    public final void setTwitter(String str) {
        this.twitter = str;
    }

    public final String getTwitter() {
        return this.twitter;
    }

    public final void setTermsAndCondition(String str) {
        this.termsAndCondition = str;
    }

    public final String getCaptcha() {
        return this.captcha;
    }

    public final void setExternalPowerRateLink(String str) {
        this.externalPowerRateLink = str;
    }

    public final int getUtilityId() {
        return this.utilityId;
    }

    public final String getFAQ() {
        return this.faq;
    }

    public final void setMapId(int i) {
        this.mapId = i;
    }

    public final void setIsExternalCrashLog(boolean value) {
        this.externalCrashLog = value;
    }

    public final void setAMBTemplateTypeID(int i) {
        this.ambTemplateTypeId = i;
    }

    public final String getCopyRightES() {
        return this.copyRightEs;
    }

    public final void setCustomerServiceNumber(String str) {
        this.customerServiceNumber = str;
    }

    public final void setEmailOption(int i) {
        this.emailOption = i;
    }

    /**
     * After fromJson with no DefaultLongitude key this returns NaN, and NaN compares unequal to
     * every value, itself included, so test it with Double.isNaN rather than == 0.0.
     */
    public final double getDefaultLongitude() {
        return this.defaultLongitude;
    }

    public final int getIMonthlyBudgetMaxLimit() {
        return this.iMonthlyBudgetMaxLimit;
    }

    public final void setPrivacyPolicy(String str) {
        this.privacyPolicy = str;
    }

    public final String getPrivacyPolicy() {
        return this.privacyPolicy;
    }

    /**
     * Gas follows the same split: the flag here and getExternalGasRateLink are stored and read
     * apart.
     */
    public final boolean isExternalGasRateLinkEnabled() {
        return this.externalGasRateLinkEnabled;
    }

    public final void setIsExternalGasRateLink(boolean value) {
        this.externalGasRateLinkEnabled = value;
    }

    public final String getExternalGasRateLink() {
        return this.externalGasRateLink;
    }

    public final void setDownloadURL(String str) {
        this.downloadUrl = str;
    }

    public final int getUptoDecimalPlaces() {
        return this.uptoDecimalPlaces;
    }

    public final String getTimeOffset() {
        return this.timeOffset;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setTwillioToken(String str) {
        this.twillioToken = str;
    }

    public final String getCustomerServiceEmail() {
        return this.customerServiceEmail;
    }

    public final void setBillingEnquiriesNumber(String str) {
        this.billingEnquiriesNumber = str;
    }

    public final void setSolarDays(int i) {
        this.solarDays = i;
    }

    public final void setExternalGasRateLink(String str) {
        this.externalGasRateLink = str;
    }

    public final void setLogo(String str) {
        this.logo = str;
    }

    public final void setAMHTemplateTypeID(int i) {
        this.amhTemplateTypeId = i;
    }

    /**
     * Reads the payment link flag only; the link comes from getExternalPaymentLink, and a true
     * flag with an empty link is possible since neither setter checks the other.
     */
    public final boolean getIsExternalPaymentLink() {
        return this.isExternalPaymentLink;
    }

    public final String getExternalPaymentLink() {
        return this.externalPaymentLink;
    }

    public final void setTwitterWidgetId(String str) {
        this.twitterWidgetId = str;
    }

    public final String getTwitterWidgetId() {
        return this.twitterWidgetId;
    }

    public final void setAMHTemplateTypeName(String str) {
        this.amhTemplateTypeName = str;
    }

    public final void setCaptcha(String str) {
        this.captcha = str;
    }

    public final void setFacebookClientID(String str) {
        this.facebookClientId = str;
    }

    public final void setLinkedIn(String str) {
        this.linkedIn = str;
    }

    public final void setIsNetUsageInversion(boolean value) {
        this.netUsageInversion = value;
    }

    public final void setIsShowDecimal(boolean value) {
        this.showDecimal = value;
    }

    public final void setMonthlyBudgetMaxLimit(int i) {
        this.monthlyBudgetMaxLimit = i;
    }

    public final String getYoutube() {
        return this.youtube;
    }

    public final void setTemplateMasterID(int i) {
        this.templateMasterId = i;
    }

    public final boolean isExternalCrashLog() {
        return this.externalCrashLog;
    }

    public final double getDefaultLatitude() {
        return this.defaultLatitude;
    }

    public final void setYoutubeKey(String str) {
        this.youtubeKey = str;
    }

    public final void setTwillioPhoneNo(String str) {
        this.twillioPhoneNo = str;
    }

    /**
     * Worked case: fromJson on {"Latitude": "12.5"} stores 12.5 because optDouble parses numeric
     * strings, on {} it stores NaN, while a Gson read of {} leaves 0.0.
     */
    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setTwitterScreenName(String str) {
        this.twitterScreenName = str;
    }

    public final void setExternalPaymentLink(String str) {
        this.externalPaymentLink = str;
    }

    public final void setDefaultLatitude(double d) {
        this.defaultLatitude = d;
    }

    public final void setYoutube(String str) {
        this.youtube = str;
    }

    public final void setTwillioAppSid(String str) {
        this.twillioAppSid = str;
    }

    public final String getPdfBillUrl() {
        return this.pdfBillUrl;
    }

    public final void setCopyRightES(String str) {
        this.copyRightEs = str;
    }

    public final void setTwitterConsumerKey(String str) {
        this.twitterConsumerKey = str;
    }

    public final void setWaterAllocationUnit(String str) {
        this.waterAllocationUnit = str;
    }

    public final void setUploadURL(String str) {
        this.uploadUrl = str;
    }

    public final void setTwitterConSumerSecret(String str) {
        this.twitterConSumerSecret = str;
    }

    public final void setFacebook(String str) {
        this.facebook = str;
    }

    public final void setInstagramToken(String str) {
        this.instagramToken = str;
    }

    public final void setInstagramUserId(String str) {
        this.instagramUserId = str;
    }

    public final void setInstagramURL(String str) {
        this.instagramUrl = str;
    }

    public final void setFacebookPageName(String str) {
        this.facebookPageName = str;
    }

    public final void setGreenButtonUrl(String str) {
        this.greenButtonUrl = str;
    }

    public final void setDefaultLoginPage(String str) {
        this.defaultLoginPage = str;
    }

    /**
     * The only reader of utilityName in this class; the value is whatever UtilityName held, or ""
     * if the key was absent.
     */
    public final String getTitleSP() {
        return this.utilityName;
    }

    public final String getInstagramURL() {
        return this.instagramUrl;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    /**
     * Like every setter here it assigns without checks; fromJson calls it with NaN when Longitude
     * is missing.
     */
    public final void setLongitude(double d) {
        this.longitude = d;
    }

    /**
     * Stateless holder for the parsing factory; its constructor is private, so it is reached
     * through the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds a fresh instance on every call, so results are never shared or cached, then
         * copies each key with the org.json opt getter matching the field type. Absent or
         * unconvertible values fall back to "" for strings, 0 for ints, false for booleans and NaN
         * for doubles instead of throwing; a null jsonObject throws NullPointerException at the
         * first read.
         */
        public final UtilityConfig fromJson(JSONObject jsonObject) {
            UtilityConfig utilityConfig = new UtilityConfig();
            // optInt accepts numbers and numeric strings, so "42" and 42 both give 42, while "abc"
            // gives 0.
            utilityConfig.setUtilityId(jsonObject.optInt("UtilityId"));
            utilityConfig.setLogo(jsonObject.optString("Logo"));
            utilityConfig.setCopyRight(jsonObject.optString("Copyright"));
            utilityConfig.setCustomerServiceNumber(jsonObject.optString("CustomerServiceNumber"));
            utilityConfig.setCustomerServiceEmail(jsonObject.optString("CustomerServiceEmail"));
            utilityConfig.setBillingEnquiriesNumber(jsonObject.optString("BillingEnquiriesNumber"));
            utilityConfig.setBillingEnquiriesEmail(jsonObject.optString("BillingEnquiriesEmail"));
            utilityConfig.setFacebook(jsonObject.optString("Facebook"));
            utilityConfig.setTwitter(jsonObject.optString("Twitter"));
            utilityConfig.setYoutube(jsonObject.optString("Youtube"));
            utilityConfig.setLinkedIn(jsonObject.optString("LinkedIn"));
            utilityConfig.setMapId(jsonObject.optInt("MapId"));
            utilityConfig.setTwitterWidgetId(jsonObject.optString("TwitterWidgetId"));
            utilityConfig.setRegistrationTermCond(jsonObject.optString("RegistrationTermCond"));
            utilityConfig.setRegistrationPrivacyPol(jsonObject.optString("RegistrationPrivacyPol"));
            utilityConfig.setDefaultLoginPage(jsonObject.optString("DefaultLoginPage"));
            utilityConfig.setCompareChartType(jsonObject.optString("CompareChartType"));
            utilityConfig.setChartOrientation(jsonObject.optInt("ChartOrientation"));
            // optBoolean takes a JSON boolean or the strings "true" and "false" in any case;
            // anything else, such as the number 1, yields false.
            utilityConfig.setIsExternalPowerRateLink(jsonObject.optBoolean("IsExternalPowerRateLink"));
            utilityConfig.setExternalPowerRateLink(jsonObject.optString("ExternalPowerRateLink"));
            utilityConfig.setIsExternalWaterRateLink(jsonObject.optBoolean("IsExternalWaterRateLink"));
            utilityConfig.setExternalWaterRateLink(jsonObject.optString("ExternalWaterRateLink"));
            utilityConfig.setIsExternalGasRateLink(jsonObject.optBoolean("IsExternalGasRateLink"));
            utilityConfig.setExternalGasRateLink(jsonObject.optString("ExternalGasRateLink"));
            utilityConfig.setIsExternalCrashLog(jsonObject.optBoolean("IsExternalCrashLog"));
            // The order of these calls carries no meaning: each setter writes only its own field
            // and none reads another, so lines can be moved or added without changing results.
            utilityConfig.setEmailOption(jsonObject.optInt("EmailOption"));
            utilityConfig.setIsModernStyle(jsonObject.optBoolean("IsModernStyle"));
            utilityConfig.setMonthlyBudgetMaxLimit(jsonObject.optInt("MonthlyBudgetMaxLimit"));
            utilityConfig.setIsNetUsageInversion(jsonObject.optBoolean("NetUsageInversion"));
            utilityConfig.setIMonthlyBudgetMaxLimit(jsonObject.optInt("IMonthlyBudgetMaxLimit"));
            utilityConfig.setIsShowDecimal(jsonObject.optBoolean("ShowDecimal"));
            utilityConfig.setUptoDecimalPlaces(jsonObject.optInt("UptoDecimalPlaces"));
            utilityConfig.setWaterAllocationUnit(jsonObject.optString("WaterAllocationUnit"));
            utilityConfig.setSolarDays(jsonObject.optInt("SolarDays"));
            utilityConfig.setCalendarOrBilling(jsonObject.optInt("CalendarOrBilling"));
            utilityConfig.setCopyRightES(jsonObject.optString("CopyRightES"));
            utilityConfig.setUtilityName(jsonObject.optString("UtilityName"));
            utilityConfig.setTwillioSID(jsonObject.optString("TwillioSID"));
            utilityConfig.setTwillioToken(jsonObject.optString("TwillioToken"));
            utilityConfig.setFacebookClientID(jsonObject.optString("FacebookClientID"));
            utilityConfig.setFacebookClientSecret(jsonObject.optString("FacebookClientSecret"));
            utilityConfig.setTwitterConsumerKey(jsonObject.optString("TwitterConsumerKey"));
            utilityConfig.setTwitterConSumerSecret(jsonObject.optString("TwitterConSumerSecret"));
            utilityConfig.setFacebookPageName(jsonObject.optString("FacebookPageName"));
            utilityConfig.setTwitterScreenName(jsonObject.optString("TwitterScreenName"));
            utilityConfig.setInstagramUserId(jsonObject.optString("InstagramUserId"));
            utilityConfig.setInstagramToken(jsonObject.optString("InstagramToken"));
            utilityConfig.setInstagramURL(jsonObject.optString("InstagramURL"));
            // optDouble yields NaN for a missing or non-numeric value, so a payload without
            // DefaultLatitude produces NaN here, not 0.0 as on the Gson path.
            utilityConfig.setDefaultLatitude(jsonObject.optDouble("DefaultLatitude"));
            utilityConfig.setDefaultLongitude(jsonObject.optDouble("DefaultLongitude"));
            utilityConfig.setTwillioPhoneNo(jsonObject.optString("TwillioPhoneNo"));
            utilityConfig.setTwillioAppSid(jsonObject.optString("TwillioAppSid"));
            utilityConfig.setLatitude(jsonObject.optDouble("Latitude"));
            utilityConfig.setLongitude(jsonObject.optDouble("Longitude"));
            utilityConfig.setTemplateMasterID(jsonObject.optInt("TemplateMasterID"));
            utilityConfig.setAMHTemplateTypeID(jsonObject.optInt("AMHTemplateTypeID"));
            utilityConfig.setAMHTemplateTypeName(jsonObject.optString("AMHTemplateTypeName"));
            utilityConfig.setAMBTemplateTypeID(jsonObject.optInt("AMBTemplateTypeID"));
            utilityConfig.setAMBTemplateTypeName(jsonObject.optString("AMBTemplateTypeName"));
            utilityConfig.setYoutubeKey(jsonObject.optString("YoutubeKey"));
            utilityConfig.setCaptcha(jsonObject.optString("Captcha"));
            // The flag and the payment link are read from separate keys and stored as they come; a
            // payload with IsExternalPaymentLink true but no ExternalPaymentLink gives a true flag
            // and an empty link.
            utilityConfig.setIsExternalPaymentLink(jsonObject.optBoolean("IsExternalPaymentLink"));
            utilityConfig.setExternalPaymentLink(jsonObject.optString("ExternalPaymentLink"));
            utilityConfig.setUploadURL(jsonObject.optString("UploadURL"));
            utilityConfig.setDownloadURL(jsonObject.optString("DownloadURL"));
            utilityConfig.setPdfBillUrl(jsonObject.optString("PdfBillUrl"));
            // The FAQ link is fixed and not taken from the JSON.
            utilityConfig.setFAQ("https://help.example/FAQS/");
            // Unlike FAQ, the help, company, terms, privacy and Green Button links come from the
            // payload and are stored without any URL check; a missing key yields "".
            utilityConfig.setHelpUrl(jsonObject.optString("HelpUrl"));
            utilityConfig.setCompanyUrl(jsonObject.optString("CompanyUrl"));
            utilityConfig.setTermsAndCondition(jsonObject.optString("TermsAndCondition"));
            utilityConfig.setPrivacyPolicy(jsonObject.optString("PrivacyPolicy"));
            utilityConfig.setGreenButtonUrl(jsonObject.optString("GreenButtonUrl"));
            // optString renders non-string values as text, so a numeric offset like -5 is stored
            // as "-5" and left for callers to parse.
            utilityConfig.setTimeOffset(jsonObject.optString("TimeOffset"));
            // The caller receives the only reference to this new instance; later setter calls on
            // it do not affect any other instance.
            return utilityConfig;
        }
    }
}

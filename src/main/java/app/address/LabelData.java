/*
 * Holds one localized label that Companion.fromJson fills from JSON, setting all nine string
 * fields at once. After that, callers read the fields through the getters or overwrite them one at
 * a time with the setters. Each field starts as "" and optString returns "" for a missing key, so
 * a parsed label has no null fields. Only a setter given null can make a field null. getLabelValue
 * and getMlLabelValue read the same fields as getControlTitle and getControlText.
 */
package app.address;

import org.json.JSONObject;

/** One text of the app in one language (LabelTable, and the Table entries of LoadApplicationLabels). */
public final class LabelData {
    /**
     * Shared parser instance. LabelData has no static fromJson of its own, so callers go through
     * LabelData.Companion.fromJson.
     */
    public static final Companion Companion = new Companion();
    private String controlGuId = "";
    private String controlId = "";
    private String controlText = "";
    private String controlTitle = "";
    private String controlPlaceHolder = "";
    private String languageCode = "";
    private String moduleGuId = "";
    private String lastUpdated = "";
    private String errorMessage = "";

    public static final class Companion {
        /**
         * json must be non-null. Each key is read on its own, so a payload missing some keys still
         * gives a label with those fields empty. Extra keys are ignored.
         */
        public LabelData fromJson(JSONObject json) {
            LabelData label = new LabelData();
            label.controlGuId = json.optString("ControlGuId");
            label.controlId = json.optString("ControlId");
            label.controlText = json.optString("ControlText");
            label.controlTitle = json.optString("ControlTitle");
            label.controlPlaceHolder = json.optString("ControlPlaceHolder");
            label.languageCode = json.optString("LanguageCode");
            label.moduleGuId = json.optString("ModuleGuId");
            label.lastUpdated = json.optString("LastUpdated");
            label.errorMessage = json.optString("ErrorMessage");
            return label;
        }
    }

    /** The title of the control. */
    public String getLabelValue() {
        // Reads the same field as getControlTitle, so a change made through setControlTitle shows
        // here too.
        return controlTitle;
    }

    /** The text of the control in its language. */
    public String getMlLabelValue() {
        // Reads the same field as getControlText.
        return controlText;
    }

    public String getControlGuId() {
        return controlGuId;
    }

    public void setControlGuId(String controlGuId) {
        this.controlGuId = controlGuId;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getControlText() {
        return controlText;
    }

    public void setControlText(String controlText) {
        this.controlText = controlText;
    }

    public String getControlTitle() {
        return controlTitle;
    }

    public void setControlTitle(String controlTitle) {
        this.controlTitle = controlTitle;
    }

    public String getControlPlaceHolder() {
        return controlPlaceHolder;
    }

    public void setControlPlaceHolder(String controlPlaceHolder) {
        this.controlPlaceHolder = controlPlaceHolder;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getModuleGuId() {
        return moduleGuId;
    }

    public void setModuleGuId(String moduleGuId) {
        this.moduleGuId = moduleGuId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}

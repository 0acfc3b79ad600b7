/*
 * Describes one form field's validation rules, built by Factory.parse from a JSON object whose
 * keys are lower-case ("maxlength", "validatemessage") except "inputType". parse cleans the two
 * messages, reads the lengths as integers and stores the mandatory flag as raw text, which
 * isMandatory interprets on each call. parse never sets the hidden flag; it is read and written
 * through both the hidden and the showError accessor pairs. The full source JSON is kept as a
 * string next to the parsed values.
 */
package form;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.text.StringsKt;

public final class ValidatedField {
    public static final Factory factory = new Factory(null);
    private boolean disabled;
    private String invalidErrorMessage = "";
    private int maxLength;
    private int minLength;

    /**
     * Kept as raw text; isMandatory decides what counts as mandatory.
     */
    private String mandatory = "";
    private boolean hidden;
    private String validateMessage = "";

    /**
     * Default for a fresh instance only; parse replaces it with the upper-cased source value,
     * which may be "".
     */
    private String inputType = "TEXT";
    private String validationType = "";
    private String rawJson = "";

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final String getInputType() {
        String str = this.inputType;
        // A blank stored value, such as the "" that parse stores when "inputType" is missing,
        // reads back as "TEXT".
        return ViewUtilsKt.isBlank(str) ? "TEXT" : str;
    }

    public final int getMinLength() {
        return this.minLength;
    }

    public final boolean isMandatory() {
        // True for exactly "1", or for "true" in any letter case. "TRUE" counts; "yes", "0" and ""
        // do not.
        return Intrinsics.areEqual(this.mandatory, "1") || StringsKt.equals(this.mandatory, "true", true);
    }

    public final String getInvalidErrorMessage() {
        return this.invalidErrorMessage;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public final boolean getHidden() { return hidden; }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setInputType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.inputType = str;
    }

    public final void setInvalidErrorMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.invalidErrorMessage = str;
    }

    public final void setRawJson(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rawJson = str;
    }

    public final void setMandatory(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mandatory = str;
    }

    public final void setMaxLength(int i) {
        this.maxLength = i;
    }

    public final void setMinLength(int i) {
        this.minLength = i;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setValidateMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.validateMessage = str;
    }

    public final String getValidateMessage() {
        return this.validateMessage;
    }

    public final void setValidationType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.validationType = str;
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ValidatedField parse(JSONObject jsonObject) {
            // A null argument is treated as an empty object, so every key falls back to its
            // optString default.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            ValidatedField validatedField = new ValidatedField();
            String invalidErrorMessage = jsonObject.optString("invaliderrormessage");
            validatedField.setInvalidErrorMessage(ViewUtilsKt.trimOrEmpty(invalidErrorMessage));
            String validateMessage = jsonObject.optString("validatemessage");
            validatedField.setValidateMessage(ViewUtilsKt.trimOrEmpty(validateMessage));
            // Trimming happens first, then each "<br/>" in any letter case becomes a newline: "Too
            // short<BR/>Try again" becomes "Too short\nTry again".
            validatedField.setInvalidErrorMessage(StringsKt.replace(validatedField.getInvalidErrorMessage(), "<br/>", "\n", true));
            validatedField.setValidateMessage(StringsKt.replace(validatedField.getValidateMessage(), "<br/>", "\n", true));
            String maxLength = jsonObject.optString("maxlength");
            validatedField.setMaxLength(ViewUtilsKt.parseIntOrDefault(ViewUtilsKt.trimOrEmpty(maxLength), 0, 1, null));
            String minLength = jsonObject.optString("minlength");
            validatedField.setMinLength(ViewUtilsKt.parseIntOrDefault(ViewUtilsKt.trimOrEmpty(minLength), 0, 1, null));
            String mandatory = jsonObject.optString("mandatory");
            validatedField.setMandatory(ViewUtilsKt.trimOrEmpty(ViewUtilsKt.trimOrEmpty(mandatory)));
            String inputType = jsonObject.optString("inputType");
            Intrinsics.checkNotNullExpressionValue(inputType, "innerJsonObject.optString(\"inputType\")");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Upper-cased with the device's default locale, so "number" is stored as "NUMBER".
            String upperCase = inputType.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            validatedField.setInputType(upperCase);
            String validationType = jsonObject.optString("validationtype");
            validatedField.setValidationType(ViewUtilsKt.trimOrEmpty(validationType));
            // Disabled only when "disable" reads "true" ignoring case; a missing key gives false.
            validatedField.setDisabled(StringsKt.equals(jsonObject.optString("disable"), "true", true));
            // The whole object is kept, including keys that this method does not read.
            String json = jsonObject.toString();
            Intrinsics.checkNotNullExpressionValue(json, "innerJsonObject.toString()");
            validatedField.setRawJson(json);
            return validatedField;
        }
    }

    /** The stop and transfer forms' name for the hidden flag: set once the user tried to go on with this field invalid. */
    public final boolean isShowError() { return hidden; }
    /**
     * Shares the hidden field, so setShowError(true) also makes isHidden and getHidden return
     * true.
     */
    public final void setShowError(boolean value) { hidden = value; }
}

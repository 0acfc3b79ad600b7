/*
 * Holds one address range record read from JSON and checks a user-entered number against it. The
 * companion turns a JSON array or object into instances, filling each string field and defaulting
 * rangeType to "UNIT". As a FormValidator, getValidations wraps the rules from buildValidators
 * under the title. Those rules require a non-empty value. When both range bounds are filled, they
 * also require the value to lie within rangeLow..rangeHigh and to have any required odd or even
 * parity. For non-numeric ranges, the value's character sum must also fall between the bounds'
 * sums.
 */
package app.account;

import app.error.ValidationRule;
import app.validation.ValidationInput;
import app.form.FormValidator;
import app.util.LogUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.validation.NotEmptyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AddressRange extends FormValidator implements Serializable {
    public static final Companion companion = new Companion(null);
    private String houseNumber = "";
    private String street = "";
    private String poBox = "";
    private String apartmentNumber = "";
    private String city = "";
    private String region = "";
    private String postalCode = "";
    private String country = "";
    private String description = "";
    private String selectedLine = "";
    /**
     * "O" or "E" here limits a "PRIM" range to odd or even numbers; any other value adds no parity
     * limit.
     */
    private String primarySide = "";
    /**
     * Holds the same "O"/"E" parity marker as primarySide, but it is only read when rangeType is
     * "UNIT".
     */
    private String secondarySide = "";
    /**
     * How this bound is classified by isNumericRange decides how the value and both bounds are
     * converted to numbers in the range rule.
     */
    private String rangeLow = "";
    private String rangeHigh = "";
    /**
     * Chooses the side field for the parity rule: "PRIM" reads primarySide, "UNIT" reads
     * secondarySide, and any other value reads neither. "PRIM" also switches the label to "Street
     * Number".
     */
    private String rangeType = "UNIT";
    private String note = "";
    /**
     * Names the single ValidationInput built in getValidations. parse does not read it, so it
     * stays empty unless setTitle is called.
     */
    private String title = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * optJSONObject returns null for entries that are not JSON objects, and those entries are
         * skipped. The result can therefore be shorter than the array, and an empty array gives an
         * empty list.
         */
        public final ArrayList<AddressRange> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<AddressRange> arrayList = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    arrayList.add(parse(item));
                }
            }
            return arrayList;
        }

        /**
         * A null argument is treated as an empty object, which yields an instance with every
         * parsed field at its default: empty strings and rangeType "UNIT".
         */
        public final AddressRange parse(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            AddressRange addressRange = new AddressRange();
            String houseNumber = json.optString("houseNumber", "");
            Intrinsics.checkNotNullExpressionValue(houseNumber, "innerJsonObject.optString(\"houseNumber\", \"\")");
            addressRange.setHouseNumber(houseNumber);
            String street = json.optString("street", "");
            Intrinsics.checkNotNullExpressionValue(street, "innerJsonObject.optString(\"street\", \"\")");
            addressRange.setStreet(street);
            String poBox = json.optString("poBox", "");
            Intrinsics.checkNotNullExpressionValue(poBox, "innerJsonObject.optString(\"poBox\", \"\")");
            addressRange.setPoBox(poBox);
            String apartmentNumber = json.optString("apartmentNumber", "");
            Intrinsics.checkNotNullExpressionValue(apartmentNumber, "innerJsonObject.optString(\"apartmentNumber\", \"\")");
            addressRange.setApartmentNumber(apartmentNumber);
            // optString without a fallback gives an empty string for a missing key, the same
            // result as the explicit "" used for the first four fields.
            String city = json.optString("city");
            Intrinsics.checkNotNullExpressionValue(city, "innerJsonObject.optString(\"city\")");
            addressRange.setCity(city);
            String region = json.optString("region");
            Intrinsics.checkNotNullExpressionValue(region, "innerJsonObject.optString(\"region\")");
            addressRange.setRegion(region);
            String country = json.optString("country");
            Intrinsics.checkNotNullExpressionValue(country, "innerJsonObject.optString(\"country\")");
            addressRange.setCountry(country);
            String postalCode = json.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(postalCode, "innerJsonObject.optString(\"postalCode\")");
            addressRange.setPostalCode(postalCode);
            String description = json.optString("description");
            Intrinsics.checkNotNullExpressionValue(description, "innerJsonObject.optString(\"description\")");
            addressRange.setDescription(description);
            String selectedLine = json.optString("selectedLine");
            Intrinsics.checkNotNullExpressionValue(selectedLine, "innerJsonObject.optString(\"selectedLine\")");
            addressRange.setSelectedLine(selectedLine);
            String primarySide = json.optString("primarySide");
            Intrinsics.checkNotNullExpressionValue(primarySide, "innerJsonObject.optString(\"primarySide\")");
            addressRange.setPrimarySide(primarySide);
            String secondarySide = json.optString("secondarySide");
            Intrinsics.checkNotNullExpressionValue(secondarySide, "innerJsonObject.optString(\"secondarySide\")");
            addressRange.setSecondarySide(secondarySide);
            String rangeHigh = json.optString("rangeHigh");
            Intrinsics.checkNotNullExpressionValue(rangeHigh, "innerJsonObject.optString(\"rangeHigh\")");
            addressRange.setRangeHigh(rangeHigh);
            String rangeLow = json.optString("rangeLow");
            Intrinsics.checkNotNullExpressionValue(rangeLow, "innerJsonObject.optString(\"rangeLow\")");
            addressRange.setRangeLow(rangeLow);
            // The fallback matches the field initializer, so a record without rangeType reads
            // secondarySide for parity.
            String rangeType = json.optString("rangeType", "UNIT");
            Intrinsics.checkNotNullExpressionValue(rangeType, "innerJsonObject.optStrin\u2026\", RANGE_SECONDARY_HOUSE)");
            addressRange.setRangeType(rangeType);
            return addressRange;
        }
    }

    public final void setDescription(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.description = str;
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public final void setHouseNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.houseNumber = str;
    }

    public final void setPoBox(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.poBox = str;
    }

    public final void setPostalCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.postalCode = str;
    }

    public final void setPrimarySide(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primarySide = str;
    }

    public final void setRangeHigh(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rangeHigh = str;
    }

    public final void setRangeLow(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rangeLow = str;
    }

    public final void setRangeType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.rangeType = str;
    }

    public final void setRegion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.region = str;
    }

    public final void setSecondarySide(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondarySide = str;
    }

    public final void setSelectedLine(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.selectedLine = str;
    }

    public final void setStreet(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.street = str;
    }

    @Override
    public List<ValidationRule> getValidations() {
        ArrayList<ValidationRule> arrayList = new ArrayList<>();
        ValidationInput fieldValidation = new ValidationInput(this.title);
        Iterator<ValidationRule> it = buildValidators().iterator();
        while (it.hasNext()) {
            fieldValidation.addRule(it.next());
        }
        arrayList.add(fieldValidation);
        return arrayList;
    }

    public final String getApartmentNumber() {
        return this.apartmentNumber;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns true only when both rangeHigh and rangeLow are non-blank. The range rule skips all
     * of its checks unless this holds.
     */
    public final boolean isRangeBlank() {
        return ViewUtilsKt.isNotBlank(this.rangeHigh) && ViewUtilsKt.isNotBlank(this.rangeLow);
    }

    public final String getHouseNumber() {
        return this.houseNumber;
    }

    public final String getPoBox() {
        return this.poBox;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getPrimarySide() {
        return this.primarySide;
    }

    public final String getRangeHigh() {
        return this.rangeHigh;
    }

    public final String getRangeLow() {
        return this.rangeLow;
    }

    public final String getRangeType() {
        return this.rangeType;
    }

    public final String getRegion() {
        return this.region;
    }

    /**
     * Builds the error label from poBox, rangeType and the chosen side. It then returns two rules
     * that share the same message. For example, rangeType "UNIT", an empty poBox and secondarySide
     * "E" give "Enter only even Apartment Number/Unit Number from selected range."
     */
    public final ArrayList<ValidationRule> buildValidators() {
        ArrayList<ValidationRule> arrayList = new ArrayList<>();
        boolean z = true;
        String label = "Apartment Number/Unit Number";
        // A non-empty poBox takes priority over rangeType when choosing the label.
        if (this.poBox.length() > 0) {
            label = "P.O. Box";
        } else if (Intrinsics.areEqual(this.rangeType, "PRIM")) {
            label = "Street Number";
        }
        // side is captured by the anonymous rule below, so the parity used during validation is
        // fixed when buildValidators runs.
        String side = Intrinsics.areEqual(this.rangeType, "PRIM") ? this.primarySide : Intrinsics.areEqual(this.rangeType, "UNIT") ? this.secondarySide : "";
        if (Intrinsics.areEqual(side, "O")) {
            label = "only odd " + label;
        } else if (Intrinsics.areEqual(side, "E")) {
            label = "only even " + label;
        }
        // Because both rules carry the same text, the user sees one message whether the value is
        // missing or out of range.
        arrayList.add(new NotEmptyValidator("Enter " + label + " from selected range."));
        arrayList.add(new ValidationRule("Enter " + label + " from selected range.") {
            @Override
            public boolean validate(String value) {
                boolean valid;
                // Without both bounds there is nothing to compare against, so any value passes
                // this rule. An empty value is still caught by NotEmptyValidator.
                if (!AddressRange.this.isRangeBlank()) {
                    return true;
                }
                StringResources.Companion companion = StringResources.companion;
                // Only the form of rangeLow decides the parsing mode; value and rangeHigh are
                // converted the same way even if they look different.
                boolean isNumeric = companion.isNumericRange(AddressRange.this.rangeLow);
                int number = isNumeric ? companion.toInt(ViewUtilsKt.trimOrEmpty(value)) : ViewUtilsKt.parseIntWithDefaults$default(value, 0, 1, null);
                String high = AddressRange.this.rangeHigh;
                int highNumber = isNumeric ? companion.toInt(high) : ViewUtilsKt.parseIntWithDefaults$default(high, 0, 1, null);
                AddressRange addressRange = AddressRange.this;
                int lowNumber = isNumeric ? companion.toInt(addressRange.rangeLow) : ViewUtilsKt.parseIntWithDefaults$default(addressRange.rangeLow, 0, 1, null);
                // In numeric mode, a value that is not numeric fails here, before its converted
                // number is compared with the bounds.
                if (isNumeric && !companion.isNumeric(value == null ? "" : value)) {
                    return false;
                }
                // Both bounds are inclusive. With low 10 and high 20, "10" through "20" pass this
                // step and "21" fails. If side is "O", 15 then passes the parity step and 14 fails
                // it.
                if (lowNumber > number || number > highNumber) {
                    return false;
                }
                // "E" allows only even numbers, "O" only odd ones
                if ((!Intrinsics.areEqual(side, "E") || number % 2 == 0) && (!Intrinsics.areEqual(side, "O") || number % 2 == 1)) {
                    valid = true;
                } else {
                    valid = false;
                }
                // Numeric ranges stop here. Non-numeric ones that passed also get the
                // character-sum check below.
                if (!valid || isNumeric) {
                    return valid;
                }
                // The value and both bounds are normalized and lower-cased with the default locale
                // before summing, so letters that differ only in case give the same sum.
                String normalizedValue = companion.normalize(value == null ? "" : value);
                Locale valueLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(valueLocale, "getDefault()");
                String lowerCase = normalizedValue.toLowerCase(valueLocale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                int valueSum = ViewUtilsKt.getCharSum(lowerCase);
                String normalizedLow = companion.normalize(AddressRange.this.rangeLow);
                Locale lowLocale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(lowLocale, "getDefault()");
                String lowerCase2 = normalizedLow.toLowerCase(lowLocale);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(locale)");
                int lowSum = ViewUtilsKt.getCharSum(lowerCase2);
                String normalizedHigh = companion.normalize(AddressRange.this.rangeHigh);
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String lowerCase3 = normalizedHigh.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "this as java.lang.String).toLowerCase(locale)");
                int highSum = ViewUtilsKt.getCharSum(lowerCase3);
                // If either bound's character sum is negative, the parity result is returned
                // without the sum comparison.
                if (lowSum <= -1 || highSum <= -1) {
                    return valid;
                }
                // Logs the three sums so that a rejected non-numeric value can be traced.
                LogUtils.Companion.debug("Range", "Low:" + lowSum + ", High: " + highSum + ", Value: " + valueSum);
                // The value's character sum must lie between the low and high sums inclusive. z is
                // set to true and never reassigned, so it does not change the result.
                return valid && lowSum <= valueSum && valueSum <= highSum && z;
            }
        });
        return arrayList;
    }

    @Override
    public String toString() {
        // Converting an instance to a string yields only description, not the address fields.
        return this.description;
    }

    public final String getSecondarySide() {
        return this.secondarySide;
    }

    public final String getSelectedLine() {
        return this.selectedLine;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setApartmentNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.apartmentNumber = str;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.country = str;
    }

    /** The line still to be completed by the user; empty when the match is complete. */
    public final String getMissingInfo() { return getSelectedLine(); }
}

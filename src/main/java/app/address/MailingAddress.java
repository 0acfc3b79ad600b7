/*
 * Holds one postal address (a type code, three address lines, city, state, postal code, country
 * and nick name) and builds it from an org.json object through the shared Factory, which treats a
 * null object as empty. The accessors that depend on the type read a number that parseIntOrDefault
 * derives from addressType. For code 1 they give the P.O. box form; for codes 0 and 3 they return
 * single lines; and for code 2 getFormattedAddress joins all three lines. fromJson does not read
 * district and region, so they stay empty unless their setters are called.
 */
package app.address;

import java.io.Serializable;

import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MailingAddress implements Serializable {

    public static final Factory factory = new Factory(null);

    private String addressType = "";
    private String address1 = "";
    private String address2 = "";
    private String address3 = "";
    private String city = "";
    private String state = "";
    private String postalCode = "";
    private String country = "";
    private String nickName = "";
    private String district = "";
    private String region = "";
    private String poBox = "";

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null argument is replaced by an empty object, so the call never fails on null and
         * every field becomes "". Missing keys also give "" through optString. Account.fromJson
         * relies on this to always receive a non-null address.
         */
        public final MailingAddress fromJson(JSONObject jSONObject) {
            if (jSONObject == null) {
                jSONObject = new JSONObject();
            }
            MailingAddress mailingAddress = new MailingAddress();
            String optString = jSONObject.optString("addressType");
            Intrinsics.checkNotNullExpressionValue(optString, "innerJsonObject.optString(\"addressType\")");
            mailingAddress.setAddressType(optString);
            String optString2 = jSONObject.optString("address1", "");
            Intrinsics.checkNotNullExpressionValue(optString2, "innerJsonObject.optString(\"address1\", \"\")");
            mailingAddress.setAddress1(optString2);
            String optString3 = jSONObject.optString("address2", "");
            Intrinsics.checkNotNullExpressionValue(optString3, "innerJsonObject.optString(\"address2\", \"\")");
            mailingAddress.setAddress2(optString3);
            String optString4 = jSONObject.optString("address3", "");
            Intrinsics.checkNotNullExpressionValue(optString4, "innerJsonObject.optString(\"address3\", \"\")");
            mailingAddress.setAddress3(optString4);
            String optString5 = jSONObject.optString("city");
            Intrinsics.checkNotNullExpressionValue(optString5, "innerJsonObject.optString(\"city\")");
            mailingAddress.setCity(optString5);
            String optString6 = jSONObject.optString("state");
            Intrinsics.checkNotNullExpressionValue(optString6, "innerJsonObject.optString(\"state\")");
            mailingAddress.setState(optString6);
            String optString7 = jSONObject.optString("country");
            Intrinsics.checkNotNullExpressionValue(optString7, "innerJsonObject.optString(\"country\")");
            mailingAddress.setCountry(optString7);
            String optString8 = jSONObject.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(optString8, "innerJsonObject.optString(\"postalCode\")");
            mailingAddress.setPostalCode(optString8);
            String optString9 = jSONObject.optString("nickName");
            Intrinsics.checkNotNullExpressionValue(optString9, "innerJsonObject.optString(\"nickName\")");
            mailingAddress.setNickName(optString9);
            return mailingAddress;
        }
    }

    public final String getAddress1() {
        return this.address1;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final String getAddress3() {
        return this.address3;
    }

    public final String getAddressType() {
        return this.addressType;
    }

    /**
     * Returns address3 only for type codes 0 or 3; for any other code, for example addressType
     * "2", it returns "".
     */
    public final String getAddress3ForType() {
        int parseIntOrDefault = ViewUtilsKt.parseIntOrDefault(this.addressType, 0, 1, null);
        if (parseIntOrDefault == 0 || parseIntOrDefault == 3) {
            return this.address3;
        }
        return "";
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getRegion() {
        return this.region;
    }

    /**
     * Returns address1 only for type code 1, the code for which toString adds the "P.O. BOX "
     * prefix; otherwise it returns "".
     */
    public final String getPoBoxLine() {
        return ViewUtilsKt.parseIntOrDefault(this.addressType, 0, 1, null) == 1 ? this.address1 : "";
    }

    public final String getState() {
        return this.state;
    }

    public final String getDistrict() {
        return this.district;
    }

    /**
     * Codes 0 and 3 give address2 alone. Code 2 joins the three lines with single spaces and trims
     * only the ends, so address1 "A", address2 "" and address3 "C" give "A  C" with two inner
     * spaces. Every other code, including 1, gives "".
     */
    public final String getFormattedAddress() {
        int parseIntOrDefault = ViewUtilsKt.parseIntOrDefault(this.addressType, 0, 1, null);
        if (parseIntOrDefault == 0 || parseIntOrDefault == 3) {
            return this.address2;
        }
        if (parseIntOrDefault != 2) {
            return "";
        }
        return kotlin.text.StringsKt.trim(this.address1 + " " + this.address2 + " " + this.address3).toString();
    }

    /**
     * Returns address1 only for type codes 0 or 3; for any other code it returns "".
     */
    public final String getAddress1ForType() {
        int parseIntOrDefault = ViewUtilsKt.parseIntOrDefault(this.addressType, 0, 1, null);
        if (parseIntOrDefault == 0 || parseIntOrDefault == 3) {
            return this.address1;
        }
        return "";
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final void setNickName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.nickName = str;
    }

    public final void setAddress1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address1 = str;
    }

    public final void setAddress2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address2 = str;
    }

    public final void setAddress3(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address3 = str;
    }

    public final void setAddressType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.addressType = str;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.country = str;
    }

    public final void setRegion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.region = str;
    }

    public final void setState(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.state = str;
    }

    public final void setDistrict(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.district = str;
    }

    public final void setPostalCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.postalCode = str;
    }

    @Override
    public String toString() {
        // Adds "P.O. BOX " for code 1, then each non-blank address line followed by a comma, then
        // city, state and postal code (always included, even when blank), then ", country" only
        // when country is non-blank. For example, code 1 with address1 "123", blank address2 and
        // address3, city "X", state "Y", postal code "Z" and blank country gives "P.O. BOX 123, X,
        // Y, Z".
        return ViewUtilsKt.trimOrEmpty((ViewUtilsKt.parseIntOrDefault(this.addressType, 0, 1, null) == 1 ? "P.O. BOX " : "") + (ViewUtilsKt.isNotBlank(this.address1) ? this.address1 + "," : "") + (ViewUtilsKt.isNotBlank(this.address2) ? " " + this.address2 + "," : "") + (ViewUtilsKt.isNotBlank(this.address3) ? " " + this.address3 + "," : "") + ' ' + this.city + ", " + this.state + ", " + this.postalCode + (ViewUtilsKt.isNotBlank(this.country) ? ", " + this.country : ""));
    }
}

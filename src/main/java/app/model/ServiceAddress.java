/*
 * Holds one service address as a set of strings and produces a display line from them. Instances
 * come from Companion.parse, which copies every key it knows from a JSON object as is. They can
 * also come from fromAccount (also reachable as create), which first writes an Address and its
 * first Meter into a new JSONObject and then runs it through parse. The parsed object is kept by
 * reference in rawJson, and setAccountNumber and setMeterNumber write their new value back into it
 * through putQuietly, so those two keys stay in step with the fields. getFormattedAddress either
 * returns the stored serviceAddress text or rebuilds a line from the street, city, state and
 * postal code.
 */
package app.model;

import java.util.ArrayList;

import form.Address;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import usage.Meter;
import kotlin.text.StringsKt;

/**
 * A new ServiceAddress has empty strings everywhere and a null rawJson, so until rawJson is set
 * its account and meter setters change only the fields.
 */
public final class ServiceAddress {

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a service address from the given account data and the first of its meters
         * @param validateAccountData {@link Address}: the account data
         * @param meters {@link ArrayList<Meter>}: the account's meters data
         * @return {@link ServiceAddress}:
         */
        public final ServiceAddress fromAccount(Address validateAccountData, ArrayList<Meter> meters) {
            // Everything, including the two null checks, sits inside the try, so the exception
            // from a null argument is also routed through rethrow and comes out unchanged.
            try {
                Intrinsics.checkNotNullParameter(validateAccountData, "validateAccountData");
                Intrinsics.checkNotNullParameter(meters, "meters");
                JSONObject obj = new JSONObject();
                // The Address's own toString becomes serviceAddress; getFormattedAddress returns
                // that text verbatim only when it ends with a comma.
                obj.put("serviceAddress", validateAccountData.toString());
                obj.put("address1", validateAccountData.getAddress1());
                // address2 and accountType are always empty for an address built this way.
                obj.put("address2", "");
                obj.put("accountType", "");
                obj.put("state", validateAccountData.getRegion());
                obj.put("city", validateAccountData.getCity());
                obj.put("postalCode", validateAccountData.getPostalCode());
                obj.put("country", validateAccountData.getCountry());
                // firstOrNull returns null for an empty meters list, so latitude, longitude and
                // meter number come from the first meter only when there is one; each of the three
                // lookups reads that same element.
                Meter latitudeMeter = CollectionsKt.firstOrNull(meters);
                obj.put("latitude", ViewUtilsKt.orDefault(latitudeMeter != null ? latitudeMeter.getLatitude() : null, null, 1, null));
                Meter longitudeMeter = CollectionsKt.firstOrNull(meters);
                obj.put("longitude", ViewUtilsKt.orDefault(longitudeMeter != null ? longitudeMeter.getLongitude() : null, null, 1, null));
                // premiseId and premiseNumber both take the Address's premise number, so the two
                // fields are equal after this path.
                obj.put("premiseId", validateAccountData.getPremiseNumber());
                obj.put("premiseNumber", validateAccountData.getPremiseNumber());
                obj.put("accountNumber", validateAccountData.getAccountNumber());

            Meter firstMeter = CollectionsKt.firstOrNull(meters);
            String meterNumber = firstMeter != null ? firstMeter.getMeterNumber() : null;
            // An empty list or a meter without a number stores "" so that parse reads back an
            // empty meter number.
            obj.put("meterNumber", meterNumber != null ? meterNumber : "");

                // Every key written above is one parse reads, so this path shares parse's field
                // mapping. The built object becomes rawJson, and the account and meter setters
                // inside parse write into it again.
                return parse(obj);
            } catch (Throwable throwable) {
                // JSONObject.put declares JSONException; pass it on unchecked
                throw rethrow(throwable);
            }
        }

        /**
         * parse the given {@param JSONObject serviceAddressJsonObject}
         * @param serviceAddressJsonObject {@link JSONObject}:
         * @return {@link ServiceAddress}:
         */
        public final ServiceAddress parse(final JSONObject serviceAddressJsonObject) {
            // Unlike the ServiceOrder and ConnectCheckReport parsers, this one stores values
            // exactly as optString returns them, without trimOrEmpty; a missing key gives "".
            ServiceAddress serviceAddress = new ServiceAddress();
            JSONObject innerJsonObject = serviceAddressJsonObject != null ? serviceAddressJsonObject : new JSONObject();
            // Must stay ahead of setAccountNumber and setMeterNumber, which write into rawJson.
            // Because the caller's object is stored by reference, parsing an object that lacks
            // "accountNumber" or "meterNumber" adds those keys to it with empty values.
            serviceAddress.setRawJson(innerJsonObject);
            String serviceAddress2 = innerJsonObject.optString("serviceAddress");
            Intrinsics.checkNotNullExpressionValue(serviceAddress2, "innerJsonObject.optString(\"serviceAddress\")");
            serviceAddress.setServiceAddress(serviceAddress2);
            String address1 = innerJsonObject.optString("address1");
            Intrinsics.checkNotNullExpressionValue(address1, "innerJsonObject.optString(\"address1\")");
            serviceAddress.setAddress1(address1);
            String address2 = innerJsonObject.optString("address2");
            Intrinsics.checkNotNullExpressionValue(address2, "innerJsonObject.optString(\"address2\")");
            serviceAddress.setAddress2(address2);
            String accountType = innerJsonObject.optString("accountType");
            Intrinsics.checkNotNullExpressionValue(accountType, "innerJsonObject.optString(\"accountType\")");
            serviceAddress.setAccountType(accountType);
            String state = innerJsonObject.optString("state");
            Intrinsics.checkNotNullExpressionValue(state, "innerJsonObject.optString(\"state\")");
            serviceAddress.setState(state);
            String city = innerJsonObject.optString("city");
            Intrinsics.checkNotNullExpressionValue(city, "innerJsonObject.optString(\"city\")");
            serviceAddress.setCity(city);
            String postalCode = innerJsonObject.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(postalCode, "innerJsonObject.optString(\"postalCode\")");
            serviceAddress.setPostalCode(postalCode);
            String country = innerJsonObject.optString("country");
            Intrinsics.checkNotNullExpressionValue(country, "innerJsonObject.optString(\"country\")");
            serviceAddress.setCountry(country);
            String latitude = innerJsonObject.optString("latitude");
            Intrinsics.checkNotNullExpressionValue(latitude, "innerJsonObject.optString(\"latitude\")");
            serviceAddress.setLatitude(latitude);
            String longitude = innerJsonObject.optString("longitude");
            Intrinsics.checkNotNullExpressionValue(longitude, "innerJsonObject.optString(\"longitude\")");
            serviceAddress.setLongitude(longitude);
            String premiseId = innerJsonObject.optString("premiseId");
            Intrinsics.checkNotNullExpressionValue(premiseId, "innerJsonObject.optString(\"premiseId\")");
            serviceAddress.setPremiseId(premiseId);
            String premiseNumber = innerJsonObject.optString("premiseNumber");
            Intrinsics.checkNotNullExpressionValue(premiseNumber, "innerJsonObject.optString(\"premiseNumber\")");
            serviceAddress.setPremiseNumber(premiseNumber);
            String accountNumber = innerJsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "innerJsonObject.optString(\"accountNumber\")");
            serviceAddress.setAccountNumber(accountNumber);
            String meterNumber = innerJsonObject.optString("meterNumber");
            Intrinsics.checkNotNullExpressionValue(meterNumber, "innerJsonObject.optString(\"meterNumber\")");
            serviceAddress.setMeterNumber(meterNumber);
            return serviceAddress;
        }

        /**
         * Throws the given throwable unchanged while letting callers treat it as unchecked. After
         * erasure the cast to T does nothing at runtime, and at the call site T is inferred as an
         * unchecked type. It never returns, so the throw in front of the call only lets the
         * calling method's body type-check.
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final Companion Companion = new Companion(null);

    private String serviceAddress = "";
    private String address1 = "";
    private String address2 = "";
    private String accountType = "";
    private String state = "";
    private String city = "";
    private String postalCode = "";
    private String country = "";
    private String premiseId = "";
    private String premiseNumber = "";
    private String latitude = "";
    private String longitude = "";
    private String accountNumber = "";
    private String meterNumber = "";

    /**
     * After parse this is the caller's JSONObject itself, shared rather than copied;
     * setAccountNumber and setMeterNumber write into it.
     */
    private JSONObject rawJson;

    /**
     * Mirrors a field change into the JSON. A null object, as on an instance never parsed, is
     * skipped, and a JSONException from put is printed and swallowed, so the setter still finishes
     * with its field updated.
     */
    private final void putQuietly(JSONObject jsonObject, String key, Object value) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the premiseId
     * @param premiseId {@link String}:
     */
    public final void setPremiseId(String premiseId) {
        Intrinsics.checkNotNullParameter(premiseId, "<set-?>");
        this.premiseId = premiseId;
    }

    public final void setPremiseNumber(String premiseNumber) {
        Intrinsics.checkNotNullParameter(premiseNumber, "<set-?>");
        this.premiseNumber = premiseNumber;
    }

    public final void setState(String state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public final void setPostalCode(String postalCode) {
        Intrinsics.checkNotNullParameter(postalCode, "<set-?>");
        this.postalCode = postalCode;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final String getAddress1() {
        return this.address1;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    /**
     * Returns serviceAddress untouched when it ends with a comma. Otherwise it returns "" when
     * address1, address2 and city are all blank, or builds "address1 address2, city, state
     * postalCode" and tidies it with three replacements.
     */
    public final String getFormattedAddress() {
        if (StringsKt.endsWith(this.serviceAddress, ",", true)) {
            return this.serviceAddress;
        }
        // State and postal code alone are not enough: when all three of these are blank the result
        // is "" even if those two are set.
        if (ViewUtilsKt.isBlank(ViewUtilsKt.trimOrEmpty(this.address1)) && ViewUtilsKt.isBlank(ViewUtilsKt.trimOrEmpty(this.address2)) && ViewUtilsKt.isBlank(ViewUtilsKt.trimOrEmpty(this.city))) {
            return "";
        }
        // Each replace runs once over the whole string, in this order: double spaces to one, ", ,"
        // to ",", then " ," to ",". Example: address1 "A", address2 "", city "C", state "S",
        // postalCode "P" builds "A , C, S P"; the first two steps find nothing and the third gives
        // "A, C, S P". With address2 "B" and an empty city, "A B, , S P" becomes "A B, S P". A
        // single pass turns three spaces into two, not one.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(this.address1 + " " + this.address2 + ", " + this.city + ", " + this.state + " " + this.postalCode, "  ", " ", false), ", ,", ",", false), " ,", ",", false);
    }

    public final JSONObject getRawJson() {
        return this.rawJson;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getMeterNumber() {
        return this.meterNumber;
    }

    public final String getPremiseId() {
        return this.premiseId;
    }

    public final String getPremiseNumber() {
        return this.premiseNumber;
    }

    public final String getState() {
        return this.state;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    /**
     * Keeps rawJson in step with the field; the other setters change only their field, so rawJson
     * keeps the parsed value for those keys.
     */
    public final void setAccountNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.accountNumber = value;
        putQuietly(this.rawJson, "accountNumber", value);
    }

    /**
     * Sets accountType
     * @param accountType {@link String}:
     */
    public final void setAccountType(String accountType) {
        Intrinsics.checkNotNullParameter(accountType, "<set-?>");
        this.accountType = accountType;
    }
    
    public final void setAddress1(String address1) {
        Intrinsics.checkNotNullParameter(address1, "<set-?>");
        this.address1 = address1;
    }

    public final void setAddress2(String address2) {
        Intrinsics.checkNotNullParameter(address2, "<set-?>");
        this.address2 = address2;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "<set-?>");
        this.country = country;
    }
    
    public final void setServiceAddress(String serviceAddress) {
        Intrinsics.checkNotNullParameter(serviceAddress, "<set-?>");
        this.serviceAddress = serviceAddress;
    }

    /**
     * No null guard; setting null here turns off the write-back in the account and meter setters.
     */
    public final void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setLatitude(String latitude) {
        Intrinsics.checkNotNullParameter(latitude, "<set-?>");
        this.latitude = latitude;
    }

    public final void setLongitude(String longitude) {
        Intrinsics.checkNotNullParameter(longitude, "<set-?>");
        this.longitude = longitude;
    }

    /**
     * Same write-back as setAccountNumber, under the "meterNumber" key that parse and fromAccount
     * use.
     */
    public final void setMeterNumber(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.meterNumber = value;
        putQuietly(this.rawJson, "meterNumber", value);
    }

    /**
     * Static shortcut to Companion.fromAccount for callers that want a plain static method.
     */
    public static ServiceAddress create(Address validateAccountData, ArrayList<Meter> meters) { return Companion.fromAccount(validateAccountData, meters); }
}

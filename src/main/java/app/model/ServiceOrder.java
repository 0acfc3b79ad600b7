/*
 * Parses a service-order JSON object into a ServiceOrder whose twenty string fields come from
 * matching keys passed through trimOrEmpty, and keeps the object itself in rawJson. Two derived
 * views sit on top: isBusinessHours checks the scheduled time fields against two fixed strings,
 * and toString lays out the address on two lines.
 */
package app.model;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class ServiceOrder {

    /**
     * Stateless parser holder, reached as ServiceOrder.Companion.parse(obj) through the static
     * field below.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null argument gives an order read from an empty object: every field then holds what
         * trimOrEmpty makes of a missing key, and rawJson holds that empty object.
         */
        public final ServiceOrder parse(JSONObject serviceOrderJsonObject) {
            ServiceOrder serviceOrder = new ServiceOrder();
            JSONObject json = serviceOrderJsonObject != null ? serviceOrderJsonObject : new JSONObject();

            serviceOrder.setCustomerNumber(ViewUtilsKt.trimOrEmpty(json.optString("customerNumber")));
            serviceOrder.setPostalCode(ViewUtilsKt.trimOrEmpty(json.optString("postalCode")));
            serviceOrder.setPostalCode2(ViewUtilsKt.trimOrEmpty(json.optString("postalCode2")));
            serviceOrder.setOrderType(ViewUtilsKt.trimOrEmpty(json.optString("orderType")));
            serviceOrder.setStartDate(ViewUtilsKt.trimOrEmpty(json.optString("startDate")));
            serviceOrder.setEndDate(ViewUtilsKt.trimOrEmpty(json.optString("endDate")));
            serviceOrder.setCity(ViewUtilsKt.trimOrEmpty(json.optString("city")));
            serviceOrder.setPoBox(ViewUtilsKt.trimOrEmpty(json.optString("poBox")));
            serviceOrder.setStreet(ViewUtilsKt.trimOrEmpty(json.optString("street")));
            serviceOrder.setHouseNumber(ViewUtilsKt.trimOrEmpty(json.optString("houseNumber")));
            serviceOrder.setHouseNumber2(ViewUtilsKt.trimOrEmpty(json.optString("houseNumber2")));
            serviceOrder.setRegion(ViewUtilsKt.trimOrEmpty(json.optString("region")));
            serviceOrder.setServiceOrderDescription(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderDescription")));
            serviceOrder.setServiceOrderScheduledFrom(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderScheduledFrom")));
            serviceOrder.setServiceOrderScheduledTo(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderScheduledTo")));
            // These two time keys spell "scheduled" with a lowercase s, unlike the date keys and
            // the field names; lookups are case sensitive, so they must keep this spelling to
            // match the payload.
            serviceOrder.setServiceOrderScheduledTimeFrom(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderscheduledTimeFrom")));
            serviceOrder.setServiceOrderScheduledTimeTo(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderscheduledTimeTo")));
            serviceOrder.setServiceOrderStatusCode(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderStatusCode")));
            serviceOrder.setServiceOrderStatusDescription(ViewUtilsKt.trimOrEmpty(json.optString("serviceOrderStatusDescription")));
            serviceOrder.setName(ViewUtilsKt.trimOrEmpty(json.optString("name")));
            // Passes the substitute, never the raw argument, because setRawJson rejects null.
            serviceOrder.setRawJson(json);
            return serviceOrder;
        }
    }

    /**
     * The one shared Companion instance through which orders are parsed.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The "" defaults keep every field non-null on an instance made without parse.
     */
    private String customerNumber = "";
    private String postalCode = "";
    private String postalCode2 = "";
    private String orderType = "";
    private String startDate = "";
    private String endDate = "";
    private String city = "";
    private String poBox = "";
    private String street = "";
    private String houseNumber = "";
    private String houseNumber2 = "";
    private String region = "";
    private String serviceOrderDescription = "";
    private String serviceOrderScheduledFrom = "";
    private String serviceOrderScheduledTo = "";
    private String serviceOrderScheduledTimeFrom = "";
    private String serviceOrderScheduledTimeTo = "";
    private String serviceOrderStatusCode = "";
    private String serviceOrderStatusDescription = "";
    private String name = "";

    /**
     * Public and held by reference: after parse it is the input object itself when one was given.
     */
    public JSONObject rawJson;
    
    public final void setStreet(String street) {
        Intrinsics.checkNotNullParameter(street, "<set-?>");
        this.street = street;
    }

    public final String getOrderType() {
        return this.orderType;
    }

    public final String getServiceOrderScheduledFrom() {
        return this.serviceOrderScheduledFrom;
    }

    public final String getServiceOrderStatusCode() {
        return this.serviceOrderStatusCode;
    }

    public final String getServiceOrderStatusDescription() {
        return this.serviceOrderStatusDescription;
    }
    
    public final String getServiceOrderScheduledTimeFrom() {
        return this.serviceOrderScheduledTimeFrom;
    }

    /**
     * True only when both fields equal these exact strings; a difference in either one gives
     * false. Values set through the setters are compared as given, while parse passes them through
     * trimOrEmpty first.
     */
    public final boolean isBusinessHours() {
        return Intrinsics.areEqual(this.serviceOrderScheduledTimeFrom, "070000") && Intrinsics.areEqual(this.serviceOrderScheduledTimeTo, "220000");
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "<set-?>");
        this.city = city;
    }

    public final void setCustomerNumber(String customerNumber) {
        Intrinsics.checkNotNullParameter(customerNumber, "<set-?>");
        this.customerNumber = customerNumber;
    }

    public final void setEndDate(String endDate) {
        Intrinsics.checkNotNullParameter(endDate, "<set-?>");
        this.endDate = endDate;
    }

    public final void setHouseNumber(String houseNumber) {
        Intrinsics.checkNotNullParameter(houseNumber, "<set-?>");
        this.houseNumber = houseNumber;
    }

    public final void setHouseNumber2(String houseNumber2) {
        Intrinsics.checkNotNullParameter(houseNumber2, "<set-?>");
        this.houseNumber2 = houseNumber2;
    }

    /**
     * Rejects null, which is why parse hands over its substitute object.
     */
    public final void setRawJson(JSONObject rawJson) {
        Intrinsics.checkNotNullParameter(rawJson, "<set-?>");
        this.rawJson = rawJson;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }
    
    public final void setOrderType(String orderType) {
        Intrinsics.checkNotNullParameter(orderType, "<set-?>");
        this.orderType = orderType;
    }

    public final void setPoBox(String poBox) {
        Intrinsics.checkNotNullParameter(poBox, "<set-?>");
        this.poBox = poBox;
    }

    public final void setPostalCode(String postalCode) {
        Intrinsics.checkNotNullParameter(postalCode, "<set-?>");
        this.postalCode = postalCode;
    }

    public final void setPostalCode2(String postalCode2) {
        Intrinsics.checkNotNullParameter(postalCode2, "<set-?>");
        this.postalCode2 = postalCode2;
    }

    public final void setRegion(String region) {
        Intrinsics.checkNotNullParameter(region, "<set-?>");
        this.region = region;
    }

    public final void setServiceOrderDescription(String serviceOrderDescription) {
        Intrinsics.checkNotNullParameter(serviceOrderDescription, "<set-?>");
        this.serviceOrderDescription = serviceOrderDescription;
    }

    public final void setServiceOrderScheduledFrom(String serviceOrderScheduledFrom) {
        Intrinsics.checkNotNullParameter(serviceOrderScheduledFrom, "<set-?>");
        this.serviceOrderScheduledFrom = serviceOrderScheduledFrom;
    }

    public final void setServiceOrderScheduledTo(String serviceOrderScheduledTo) {
        Intrinsics.checkNotNullParameter(serviceOrderScheduledTo, "<set-?>");
        this.serviceOrderScheduledTo = serviceOrderScheduledTo;
    }

    public final void setServiceOrderStatusCode(String serviceOrderStatusCode) {
        Intrinsics.checkNotNullParameter(serviceOrderStatusCode, "<set-?>");
        this.serviceOrderStatusCode = serviceOrderStatusCode;
    }

    public final void setServiceOrderStatusDescription(String serviceOrderStatusDescription) {
        Intrinsics.checkNotNullParameter(serviceOrderStatusDescription, "<set-?>");
        this.serviceOrderStatusDescription = serviceOrderStatusDescription;
    }

    public final void setServiceOrderScheduledTimeFrom(String serviceOrderScheduledTimeFrom) {
        Intrinsics.checkNotNullParameter(serviceOrderScheduledTimeFrom, "<set-?>");
        this.serviceOrderScheduledTimeFrom = serviceOrderScheduledTimeFrom;
    }

    public final void setServiceOrderScheduledTimeTo(String serviceOrderScheduledTimeTo) {
        Intrinsics.checkNotNullParameter(serviceOrderScheduledTimeTo, "<set-?>");
        this.serviceOrderScheduledTimeTo = serviceOrderScheduledTimeTo;
    }

    public final void setStartDate(String startDate) {
        Intrinsics.checkNotNullParameter(startDate, "<set-?>");
        this.startDate = startDate;
    }

    @Override
    public String toString() {
        // Line one joins houseNumber, street and houseNumber2 with spaces, and line two joins
        // city, region and postalCode with ", ". Empty parts keep their separators, so houseNumber
        // "1", street "A St", houseNumber2 "", city "C", region "R", postalCode "P" gives "1 A St
        // " followed by a newline and "C, R, P". Arrays.copyOf with length 6 passes a same-size
        // copy as the varargs array. Fields such as poBox and name do not appear.
        return String.format("%s %s %s\n%s, %s, %s", Arrays.copyOf(new Object[]{this.houseNumber, this.street, this.houseNumber2, this.city, this.region, this.postalCode}, 6));
    }
}

/*
 * Turns a customer JSON object, possibly null, into a CustomerRegistration holding the raw object,
 * the customer number and a registered flag.
 */
package app.model;

import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CustomerRegistration {

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final CustomerRegistration parse(JSONObject customerJsonObject) {
            CustomerRegistration customer = new CustomerRegistration();
            JSONObject json = customerJsonObject != null ? customerJsonObject : new JSONObject();
            // Stored before any field is read; a null argument leaves the empty substitute here
            // rather than null.
            customer.setRawJson(json);
            String customerNumber = json.optString("customerNumber");
            // optString gives "" for a missing key, so this check passes; the number is stored
            // without trimOrEmpty, unlike the flag below.
            Intrinsics.checkNotNullExpressionValue(customerNumber, "innerJsonObject.optString(\"customerNumber\")");
            customer.setCustomerNumber(customerNumber);
            // The flag is true when the trimOrEmpty result equals "Y" ignoring case, so both "Y"
            // and "y" count, while "N" and "Yes" give false.
            customer.setRegistered(StringsKt.equals(ViewUtilsKt.trimOrEmpty(json.optString("isRegistered")), "Y", true));
            return customer;
        }
    }

    public static final Companion Companion = new Companion(null);

    private boolean registered;
    private JSONObject rawJson;
    private String customerNumber = "";

    public final String getCustomerNumber() {
        return this.customerNumber;
    }

    public final void setCustomerNumber(String customerNumber) {
        Intrinsics.checkNotNullParameter(customerNumber, "<set-?>");
        this.customerNumber = customerNumber;
    }

    public final void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }

}

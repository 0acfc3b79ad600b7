/*
 * Models one scheduled payment: its date, type, status, channel and amount, built from JSON by the
 * nested parser. parseList walks an array and passes each object element to parse. parse reads
 * each field with optString, so missing keys become empty strings, converts the amount to a double
 * and keeps the source object.
 */
package app.billing2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class ScheduledPayment {
    public static final PaymentParser PARSER = new PaymentParser();
    private double amount;
    private int position = -1;
    private JSONObject rawJson;
    private String channel = "";
    private String paymentDate = "";
    private String status = "";
    private String type = "";

    public final String getChannel() {
        return this.channel;
    }

    public final double getAmount() {
        return this.amount;
    }

    public final String getPaymentDate() {
        return this.paymentDate;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getType() {
        return this.type;
    }

    public final void setChannel(String sampleDefaultName) {
        channel = sampleDefaultName;
    }

    public final void setRawJson(JSONObject jsonObject) {
        this.rawJson = jsonObject;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setPaymentDate(String sampleDefaultName) {
        paymentDate = sampleDefaultName;
    }

    public final void setStatus(String sampleDefaultName) {
        status = sampleDefaultName;
    }

    public final void setType(String sampleDefaultName) {
        type = sampleDefaultName;
    }

    public static final class PaymentParser {
        private PaymentParser() {
        }

        /**
         * Skips elements that are not JSON objects, so the list can be shorter than the array. For
         * example, [{...}, 5, null, {...}] gives two payments, kept in array order. An empty array
         * gives an empty list.
         */
        public final ArrayList<ScheduledPayment> parseList(JSONArray jsonArray) {
            ArrayList<ScheduledPayment> list = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                // The type check must come first: optJSONObject returns null for an element that
                // is not an object, and parse would then throw on the null argument.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    list.add(parse(jsonArray.optJSONObject(i)));
                }
            }

            return list;
        }

        public final ScheduledPayment parse(JSONObject jsonObject) {
            ScheduledPayment payment = new ScheduledPayment();
            payment.setPaymentDate(jsonObject.optString("paymentDate"));
            payment.setType(jsonObject.optString("type"));
            payment.setStatus(jsonObject.optString("status"));
            payment.setChannel(jsonObject.optString("channel"));
            payment.setAmount(ViewUtilsKt.toDoubleOrDefault(jsonObject.optString("amount"), 0.0d, 1, (Object) null));
            payment.setRawJson(jsonObject);
            return payment;
        }
    }
}

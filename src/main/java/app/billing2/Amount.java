/*
 * Holds a monetary value and a currency string, and builds one from a JSON object through the
 * shared PARSER. Transaction uses it for both its txnAmount and its feeAmount.
 */
package app.billing2;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Amount {

    public static final AmountParser PARSER = new AmountParser(null);
    @NonNull
    private String currency = "";
    private double value;

    public double getValue() {
        return this.value;
    }

    public void setValue(double d) {
        this.value = d;
    }

    public void setCurrency(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.currency = str;
    }

    public static final class AmountParser {
        private AmountParser() {
        }

        public AmountParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull
        public final Amount parse(@NonNull JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            Amount amount = new Amount();
            // optDouble yields NaN when "amount" is missing or not numeric, so a parsed Amount can
            // hold NaN rather than 0.
            amount.setValue(jSONObject.optDouble("amount"));
            // optString gives an empty string for a missing key, which keeps currency non-null.
            String optString = jSONObject.optString("currency");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"currency\")");
            amount.setCurrency(optString);
            return amount;
        }
    }
}

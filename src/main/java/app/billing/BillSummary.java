/*
 * Holds three bill amounts read from a JSON object and answers two questions about them.
 * Companion.parse reads each amount as a string and converts it with
 * ViewUtilsKt.parseDoubleOrDefault, passing 0.0 as the default. hasValidBills and isEmpty then
 * compare the stored values with zero.
 */
package app.billing;

import org.json.JSONObject;

import app.util.ViewUtilsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BillSummary {
    public static final Companion Companion = new Companion(null);
    private double lastBill;
    private double lastYear;
    private double projectedBill;


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }


        public final BillSummary parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            BillSummary billSummary = new BillSummary();
            // optString returns an empty string for a missing key and the text form of a number,
            // so an amount can arrive either as "12.5" or as 12.5 in the JSON.
            String strOptString = jsonObject.optString("projectedBill");
            Intrinsics.checkNotNullExpressionValue(strOptString, "jsonObject.optString(\"projectedBill\")");
            billSummary.setProjectedBill(ViewUtilsKt.parseDoubleOrDefault(strOptString, 0.0d));
            String strOptString2 = jsonObject.optString("lastBill");
            Intrinsics.checkNotNullExpressionValue(strOptString2, "jsonObject.optString(\"lastBill\")");
            billSummary.setLastBill(ViewUtilsKt.parseDoubleOrDefault(strOptString2, 0.0d));
            String strOptString3 = jsonObject.optString("lastYear");
            Intrinsics.checkNotNullExpressionValue(strOptString3, "jsonObject.optString(\"lastYear\")");
            billSummary.setLastYear(ViewUtilsKt.parseDoubleOrDefault(strOptString3, 0.0d));
            return billSummary;
        }
    }

    /**
     * Needs a positive projected amount plus at least one positive past amount. Projected 80, last
     * bill 0 and last year 95 gives true, while projected 0 gives false whatever the others hold.
     */
    public final boolean hasValidBills() {
        return this.projectedBill > 0.0d && (this.lastBill > 0.0d || this.lastYear > 0.0d);
    }

    /**
     * Uses exact comparison with zero. A negative amount such as -5 makes both this and
     * hasValidBills false, so a summary can be neither empty nor valid.
     */
    public final boolean isEmpty() {
        return this.projectedBill == 0.0d && this.lastBill == 0.0d && this.lastYear == 0.0d;
    }

    public final double getLastBill() {
        return this.lastBill;
    }

    public final double getLastYear() {
        return this.lastYear;
    }

    public final double getProjectedBill() {
        return this.projectedBill;
    }

    public final void setLastBill(double d) {
        this.lastBill = d;
    }

    public final void setLastYear(double d) {
        this.lastYear = d;
    }

    public final void setProjectedBill(double d) {
        this.projectedBill = d;
    }
}

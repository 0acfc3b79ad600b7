/*
 * Turns billing records held as org.json objects into Bill values carrying dates, invoice id,
 * billing days, two amounts and two flags. The nested parser walks an array, hands each object
 * element to the single-object parse, and marks the bill taken from index zero. Each field is
 * filled from one object through setters that reject null strings, so the text fields are never
 * null.
 */
package app.billing2;

import java.util.ArrayList;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Bill {
    /**
     * Single parser instance exposed on the class; the public constructor taking a marker only
     * delegates to the private no-argument one.
     */
    @NotNull
    public static final BillParser PARSER = new BillParser(null);

    @NotNull
    private String billDate = "";

    @NotNull
    private String dueDate = "";

    @NotNull
    private String invoiceId = "";

    @NotNull
    private String billingDays = "";
    /**
     * Both amounts are parsed from the JSON's string values, not read directly as JSON numbers.
     */
    private double currentCharges;
    private double amountDue;
    private boolean legacy;
    /**
     * True only for the bill parsed from array index 0; set by parseAll, and left false when
     * parseBill is called alone.
     */
    private boolean first;

    /**
     * Keeps the whole JSON object the bill was parsed from, alongside the extracted fields.
     */
    @Nullable
    private JSONObject source;

    public static final class BillParser {
        private BillParser() {
        }

        public BillParser(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ArrayList<Bill> parseAll(@NotNull JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<Bill> outList = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Non-object elements are skipped, so the list can be shorter than the array, and
                // if index 0 is skipped no bill is marked first; for example ["x", {}] yields one
                // bill with first false.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    Bill parseBill = parseBill(optJSONObject);
                    parseBill.setFirst(i == 0);
                    outList.add(parseBill);
                }
            }
            return outList;
        }

        @NotNull
        public final Bill parseBill(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Bill bill = new Bill();
            // optString returns an empty string for a missing key, so absent fields keep the empty
            // defaults rather than becoming null.
            String optString = jsonObject.optString("billDate");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"billDate\")");
            bill.setBillDate(optString);
            String optString2 = jsonObject.optString("dueDate");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"dueDate\")");
            bill.setDueDate(optString2);
            String optString3 = jsonObject.optString("invoiceId");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"invoiceId\")");
            bill.setInvoiceId(optString3);
            String optString4 = jsonObject.optString("billingDays");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"billingDays\")");
            bill.setBillingDays(optString4);
            // default-argument form: mask 1 uses the function's own fallback value
            bill.setCurrentCharges(ViewUtilsKt.parseDouble(jsonObject.optString("currentCharges"), 0.0d, 1, null));
            bill.setAmountDue(ViewUtilsKt.parseDouble(jsonObject.optString("amountDue"), 0.0d, 1, null));
            // Legacy is a case-insensitive match on status, so "LEG" or "leg" sets it, while a
            // missing status gives an empty string and false.
            bill.setLegacy(StringsKt.equals(jsonObject.optString("status"), "LEG", true));
            bill.setSource(jsonObject);
            return bill;
        }
    }

    public final double getAmountDue() {
        return this.amountDue;
    }

    @NotNull
    public final String getBillDate() {
        return this.billDate;
    }

    @NotNull
    public final String getBillingDays() {
        return this.billingDays;
    }

    public final double getCurrentCharges() {
        return this.currentCharges;
    }

    @NotNull
    public final String getInvoiceId() {
        return this.invoiceId;
    }

    public final boolean isLegacy() {
        return this.legacy;
    }

    public final boolean isFirst() {
        return this.first;
    }

    public final void setAmountDue(double d) {
        this.amountDue = d;
    }

    public final void setBillDate(@NotNull String str) {
        // Throws at once on a null argument, which keeps the non-null string fields valid after
        // any setter call.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.billDate = str;
    }

    public final void setBillingDays(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.billingDays = str;
    }

    public final void setCurrentCharges(double d) {
        this.currentCharges = d;
    }

    public final void setDueDate(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.dueDate = str;
    }

    public final void setInvoiceId(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.invoiceId = str;
    }

    public final void setSource(@Nullable JSONObject jSONObject) {
        this.source = jSONObject;
    }

    public final void setLegacy(boolean z) {
        this.legacy = z;
    }

    public final void setFirst(boolean z) {
        this.first = z;
    }
}

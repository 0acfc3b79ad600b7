/*
 * Parses invoices from JSON. Each Invoice carries its number, an amount and a list of
 * PaymentDetail lines built by PaymentDetail.PARSER. InvoiceParser.parse fills the invoice first
 * and then stamps its number onto every detail, so each detail carries its parent's invoiceNumber.
 */
package app.billing2;

import androidx.annotation.NonNull;
import app.util.ViewUtilsKt;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Invoice {
    public static final InvoiceParser PARSER = new InvoiceParser(null);
    @NonNull
    private String invoiceNumber = "";
    private double amount;

    /**
     * Starts empty with capacity zero, so getDetails never returns null.
     */
    private ArrayList<PaymentDetail> details = new ArrayList<>(0);

    @NonNull
    public ArrayList<PaymentDetail> getDetails() {
        return this.details;
    }

    @NonNull
    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public void setAmount(double d) {
        this.amount = d;
    }

    public void setDetails(@NonNull ArrayList<PaymentDetail> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.details = arrayList;
    }

    public void setInvoiceNumber(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.invoiceNumber = str;
    }

    public static final class InvoiceParser {
        private InvoiceParser() {
        }

        public InvoiceParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull
        public final ArrayList<Invoice> parseList(@NonNull JSONArray jSONArray) {
            Intrinsics.checkNotNullParameter(jSONArray, "jsonArray");
            // Capacity is the array length, but non-object entries are skipped, so [{...}, 5,
            // {...}] yields two invoices.
            ArrayList<Invoice> arrayList = new ArrayList<>(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                if (jSONArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(optJSONObject));
                }
            }
            return arrayList;
        }

        @NonNull
        public final Invoice parse(@NonNull JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            Invoice invoice = new Invoice();
            String optString = jSONObject.optString("invoiceNumber");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"invoiceNumber\")");
            invoice.setInvoiceNumber(optString);
            // The amount is read as a string and passed to parseDoubleOrDefault with 0.0 as the
            // default.
            invoice.setAmount(ViewUtilsKt.parseDoubleOrDefault(jSONObject.optString("amount"), 0.0d, 1, null));
            PaymentDetail.PaymentDetailParser paymentDetailParser = PaymentDetail.PARSER;
            JSONArray optJSONArray = jSONObject.optJSONArray("details");
            // A missing or non-array "details" becomes an empty array, giving an empty detail list
            // instead of null.
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
            }
            invoice.setDetails(paymentDetailParser.parseList(optJSONArray));
            ArrayList<PaymentDetail> arrayList = invoice.getDetails();
            // Runs after setInvoiceNumber, so each detail gets the number just parsed;
            // PaymentDetail.parse never reads an invoice number from the detail's own JSON.
            for (PaymentDetail paymentDetail : arrayList) {
                paymentDetail.setInvoiceNumber(invoice.getInvoiceNumber());
            }
            return invoice;
        }
    }
}

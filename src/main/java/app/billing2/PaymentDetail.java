/*
 * Parses the detail lines attached to an invoice. Each PaymentDetail holds name, title, ebiNumber
 * and priority strings read from JSON, plus an invoiceNumber that the JSON never supplies.
 * PaymentDetailParser.parseList keeps only object entries whose ebiNumber passes isNotBlank.
 * Invoice's parser later sets invoiceNumber on each kept detail.
 */
package app.billing2;

import androidx.annotation.NonNull;
import app.util.ViewUtilsKt;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentDetail {
    public static final PaymentDetailParser PARSER = new PaymentDetailParser(null);

    /**
     * All four start empty, and parse replaces them with optString results, so none of them holds
     * null.
     */
    @NonNull
    private String name = "", title = "", ebiNumber = "", priority = "";

    /**
     * Set only from outside, by Invoice's parser after parsing; it starts empty in the
     * constructor.
     */
    private String invoiceNumber;

    @NonNull
    public String getEbiNumber() {
        return this.ebiNumber;
    }

    @NonNull
    public String getTitle() {
        return this.title;
    }

    @NonNull
    public String getPriority() {
        return this.priority;
    }

    public PaymentDetail() {
        this.invoiceNumber = "";
    }

    public void setEbiNumber(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.ebiNumber = str;
    }

    public void setName(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    public void setTitle(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.title = str;
    }

    public void setInvoiceNumber(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.invoiceNumber = str;
    }

    public void setPriority(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.priority = str;
    }

    public static final class PaymentDetailParser {
        private PaymentDetailParser() {
        }

        public PaymentDetailParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull
        public final ArrayList<PaymentDetail> parseList(@NonNull JSONArray jSONArray) {
            Intrinsics.checkNotNullParameter(jSONArray, "jsonArray");
            // Capacity matches the array length, but the result can be shorter.
            ArrayList<PaymentDetail> arrayList = new ArrayList<>(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                // Non-object entries, such as numbers or nested arrays, are skipped without error.
                if (jSONArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    PaymentDetail parse = parse(optJSONObject);
                    // Details whose ebiNumber fails isNotBlank are parsed but then dropped.
                    // Because the check runs after parse, each kept item is fully filled.
                    if (ViewUtilsKt.isNotBlank(parse.getEbiNumber())) {
                        arrayList.add(parse);
                    }
                }
            }
            return arrayList;
        }

        @NonNull
        public final PaymentDetail parse(@NonNull JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            PaymentDetail paymentDetail = new PaymentDetail();
            // Name and title come from the "insertOnsertName" and "insertOnsertTitle" keys. Each
            // missing key yields an empty string through optString.
            String optString = jSONObject.optString("insertOnsertName");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"insertOnsertName\")");
            paymentDetail.setName(optString);
            String optString2 = jSONObject.optString("insertOnsertTitle");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"insertOnsertTitle\")");
            paymentDetail.setTitle(optString2);
            String optString3 = jSONObject.optString("ebiNumber");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"ebiNumber\")");
            paymentDetail.setEbiNumber(optString3);
            // priority is kept as text; nothing here parses it as a number or sorts by it.
            String optString4 = jSONObject.optString("priority");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"priority\")");
            paymentDetail.setPriority(optString4);
            return paymentDetail;
        }
    }
}

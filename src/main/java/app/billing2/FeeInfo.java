/*
 * Holds a fee quote parsed from a JSON object by Companion.parse: a status code, a message, a
 * convenience-fee flag, a payment amount, the convenience fee, and minimum and maximum amounts.
 * Only the convenience fee has a getter; parse fills the other values through their setters.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class FeeInfo {

    @NotNull
    public static final Companion Companion = new Companion(null);

    private int status;

    private double paymentAmount;
    private double convenienceFee;
    private double minAmount;
    private double maxAmount;
    private boolean cfee;

    @NotNull
    private String message = "";

    public final double getConvenienceFee() {
        return this.convenienceFee;
    }

    public final void setCfee(boolean cfee) {
        this.cfee = cfee;
    }

    public final void setConvenienceFee(double convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public final void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public final void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final FeeInfo parse(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            FeeInfo feeInfo = new FeeInfo();
            // A missing status gives 0 and a missing message gives "", following the optInt and
            // optString defaults.
            feeInfo.setStatus(jsonObject.optInt("status"));
            String message = jsonObject.optString("message");
            Intrinsics.checkNotNullExpressionValue(message, "jsonObject.optString(\"message\")");
            feeInfo.setMessage(message);
            // Read from the key "isCfee" and false when absent.
            feeInfo.setCfee(jsonObject.optBoolean("isCfee"));
            feeInfo.setPaymentAmount(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("paymentAmount"), 0.0d, 1, (Object) null));
            feeInfo.setConvenienceFee(jsonObject.optDouble("convenienceFee", 0.0d));
            feeInfo.setMaxAmount(jsonObject.optDouble("maxAmount", 0.0d));
            feeInfo.setMinAmount(jsonObject.optDouble("minAmount", 0.0d));
            return feeInfo;
        }
    }
}

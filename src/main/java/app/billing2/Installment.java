/*
 * Models one installment of a payment plan, built from JSON. parseList walks a JSONArray and hands
 * each object element to fromJson, which copies the number, due date, amount and status and keeps
 * the source object. The due date and installment number stay as the strings received, with no
 * date parsing here.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Installment {

    @NotNull
    public static final Companion Companion = new Companion(null);
    private double amount;

    @NotNull
    private String installmentNumber = "";

    @NotNull
    private String dueDate = "";

    @NotNull
    private String status = "";

    @Nullable
    private JSONObject rawJson;

    @NotNull
    public final String getDueDate() {
        return this.dueDate;
    }

    public final double getAmount() {
        return this.amount;
    }

    @NotNull
    public final String getInstallmentNumber() {
        return this.installmentNumber;
    }

    public final void setDueDate(@NotNull String dueDate) {
        Intrinsics.checkNotNullParameter(dueDate, "<set-?>");
        this.dueDate = dueDate;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setInstallmentNumber(@NotNull String installmentNumber) {
        Intrinsics.checkNotNullParameter(installmentNumber, "<set-?>");
        this.installmentNumber = installmentNumber;
    }

    public final void setRawJson(@Nullable JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setStatus(@NotNull String status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.status = status;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ArrayList<Installment> parseList(@NotNull JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // The list starts empty, so an empty array, or one with no object elements, yields an
            // empty list rather than null.
            ArrayList<Installment> installments = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Non-object elements are skipped without error: for [{...}, 5, "x", {...}] the
                // result holds two installments, in array order.
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // The instanceof check above guarantees optJSONObject returns non-null for
                    // this index, so this check cannot fail.
                    Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
                    installments.add(fromJson(item));
                }
            }
            return installments;
        }

        @NotNull
        public final Installment fromJson(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Installment installment = new Installment();
            String installmentNumber = jsonObject.optString("installmentNumber");
            Intrinsics.checkNotNullExpressionValue(installmentNumber, "jsonObject.optString(\"installmentNumber\")");
            installment.setInstallmentNumber(installmentNumber);
            String dueDate = jsonObject.optString("dueDate");
            Intrinsics.checkNotNullExpressionValue(dueDate, "jsonObject.optString(\"dueDate\")");
            installment.setDueDate(dueDate);
            installment.setAmount(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("installmentAmount"), 0.0d, 1, (Object) null));
            // Missing keys become "" through optString. The status is stored but has no getter.
            String status = jsonObject.optString("status");
            Intrinsics.checkNotNullExpressionValue(status, "jsonObject.optString(\"status\")");
            installment.setStatus(status);
            installment.setRawJson(jsonObject);
            return installment;
        }
    }
}

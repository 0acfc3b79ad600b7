/*
 * Describes an installment plan option parsed from JSON. parseList keeps only the object elements
 * of an array and passes each to fromJson. fromJson reads the plan code, description, and first
 * and last amounts, and stores the source object. getPlanNumber derives a number from the code.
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

public final class InstallmentPlan {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private String planCode = "";

    @Nullable
    private JSONObject rawJson;
    private double firstAmount;
    private double lastAmount;

    @NotNull
    private String description = "";

    public final double getFirstAmount() {
        return this.firstAmount;
    }

    // The plan number follows the two-character prefix of the plan code
    public final int getPlanNumber() {
        // Codes of two characters or fewer give 0. For "IP12" the substring is "12" and the result
        // is 12; a non-numeric tail such as "IPx" yields toIntOrDefault's default.
        if (this.planCode.length() > 2) {
            String substring = this.planCode.substring(2);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            return ViewUtilsKt.toIntOrDefault$default(substring, 0, 1, (Object) null);
        }
        return 0;
    }

    @NotNull
    public final String getPlanCode() {
        return this.planCode;
    }

    public final double getLastAmount() {
        return this.lastAmount;
    }

    public final void setFirstAmount(double firstAmount) {
        this.firstAmount = firstAmount;
    }

    public final void setPlanCode(@NotNull String planCode) {
        Intrinsics.checkNotNullParameter(planCode, "<set-?>");
        this.planCode = planCode;
    }

    public final void setDescription(@NotNull String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setRawJson(@Nullable JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setLastAmount(double lastAmount) {
        this.lastAmount = lastAmount;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ArrayList<InstallmentPlan> parseList(@NotNull JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            // Empty or object-free input yields an empty list, and non-object elements are skipped
            // without error.
            ArrayList<InstallmentPlan> plans = new ArrayList<>(0);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                if (jsonArray.opt(i) instanceof JSONObject) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(item, "jsonArray.optJSONObject(index)");
                    plans.add(fromJson(item));
                }
            }
            return plans;
        }

        @NotNull
        public final InstallmentPlan fromJson(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            InstallmentPlan installmentPlan = new InstallmentPlan();
            // The keys are "installmentPlanCode" and "installmentPlanDescription". An absent code
            // gives "", so getPlanNumber then returns 0.
            String planCode = jsonObject.optString("installmentPlanCode");
            Intrinsics.checkNotNullExpressionValue(planCode, "jsonObject.optString(\"installmentPlanCode\")");
            installmentPlan.setPlanCode(planCode);
            String description = jsonObject.optString("installmentPlanDescription");
            Intrinsics.checkNotNullExpressionValue(description, "jsonObject.optString(\"installmentPlanDescription\")");
            installmentPlan.setDescription(description);
            // Here optDouble is called without a fallback, unlike in FeeInfo. A missing or
            // non-numeric firstAmount or lastAmount therefore becomes Double.NaN, which propagates
            // through any arithmetic.
            installmentPlan.setFirstAmount(jsonObject.optDouble("firstAmount"));
            installmentPlan.setLastAmount(jsonObject.optDouble("lastAmount"));
            installmentPlan.setRawJson(jsonObject);
            return installmentPlan;
        }
    }
}

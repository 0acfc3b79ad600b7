/*
 * Holds one installment-plan response. Companion.parse reads the account number, two flags coded
 * by "N", three amounts sent as strings and three JSON arrays, then keeps the source object for
 * getRawJson. The two due-amount arrays go through InstallmentPlan.Companion.parseList, and the
 * plan list goes through Installment.Companion.parseList. The list getters return the stored lists
 * themselves, so a caller that changes one changes the summary. The no-arg constructor leaves both
 * flags false and the amounts 0, while parse treats missing flags as true.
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

/**
 * Account balances plus three installment lists. The lists start empty and are never null.
 */
public final class InstallmentPlanSummary {

    /**
     * Shared parser. The marker constructor only forwards to the private one.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Read through isEnrolled. parse sets it to true unless enrollStatus is exactly "N".
     */
    private boolean enrolled;
    private boolean ssaFlag;
    private double planAmount;
    private double totalDue;
    private double pastDue;

    @NotNull
    private String accountNumber = "";

    @NotNull
    private ArrayList<InstallmentPlan> totalDueInstallments = new ArrayList<>(0);

    @NotNull
    private ArrayList<InstallmentPlan> pastDueInstallments = new ArrayList<>(0);

    @NotNull
    private ArrayList<Installment> installments = new ArrayList<>(0);

    /**
     * Stays null until parse or setRawJson sets it, and getRawJson hides that null from callers.
     */
    @Nullable
    private JSONObject rawJson;

    public final boolean isSsaFlag() {
        return this.ssaFlag;
    }

    public final boolean isEnrolled() {
        return this.enrolled;
    }

    @NotNull
    public final ArrayList<InstallmentPlan> getPastDueInstallments() {
        // Returns the stored list, not a copy, so entries added or removed through it show up in
        // later reads.
        return this.pastDueInstallments;
    }

    @NotNull
    public final ArrayList<InstallmentPlan> getTotalDueInstallments() {
        return this.totalDueInstallments;
    }

    @NotNull
    public final ArrayList<Installment> getInstallments() {
        return this.installments;
    }

    /**
     * When nothing was parsed, each call returns a new empty JSONObject, so changes made to that
     * result are not kept.
     */
    @NotNull
    public final JSONObject getRawJson() {
        JSONObject json = this.rawJson;
        return json == null ? new JSONObject() : json;
    }

    public final double getPastDue() {
        return this.pastDue;
    }

    public final double getPlanAmount() {
        return this.planAmount;
    }

    public final double getTotalDue() {
        return this.totalDue;
    }

    public final void setAccountNumber(@NotNull String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "<set-?>");
        this.accountNumber = accountNumber;
    }

    public final void setSsaFlag(boolean ssaFlag) {
        this.ssaFlag = ssaFlag;
    }

    public final void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    /**
     * Swaps in a new list reference without clearing the old list, so anyone still holding the old
     * one keeps its entries. Null is rejected.
     */
    public final void setPastDueInstallments(@NotNull ArrayList<InstallmentPlan> pastDueInstallments) {
        Intrinsics.checkNotNullParameter(pastDueInstallments, "<set-?>");
        this.pastDueInstallments = pastDueInstallments;
    }

    public final void setTotalDueInstallments(@NotNull ArrayList<InstallmentPlan> totalDueInstallments) {
        Intrinsics.checkNotNullParameter(totalDueInstallments, "<set-?>");
        this.totalDueInstallments = totalDueInstallments;
    }

    public final void setInstallments(@NotNull ArrayList<Installment> installments) {
        Intrinsics.checkNotNullParameter(installments, "<set-?>");
        this.installments = installments;
    }

    /**
     * Accepts null, which makes getRawJson fall back to a new empty object again.
     */
    public final void setRawJson(@Nullable JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setPastDue(double pastDue) {
        this.pastDue = pastDue;
    }

    public final void setPlanAmount(double planAmount) {
        this.planAmount = planAmount;
    }

    public final void setTotalDue(double totalDue) {
        this.totalDue = totalDue;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final InstallmentPlanSummary parse(@NotNull JSONObject jsonObject) {
            // Fails on a null object before any key is read.
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            InstallmentPlanSummary installmentPlanSummary = new InstallmentPlanSummary();
            // A missing accountNumber gives an empty string, which the setter accepts.
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            installmentPlanSummary.setAccountNumber(accountNumber);
            // enrolled and ssaFlag are false only for the exact string "N". A missing key yields
            // "" and therefore true.
            installmentPlanSummary.setEnrolled(!Intrinsics.areEqual(jsonObject.optString("enrollStatus"), "N"));
            installmentPlanSummary.setSsaFlag(!Intrinsics.areEqual(jsonObject.optString("ssA_Code"), "N"));
            // These amounts arrive as strings and are converted through ViewUtilsKt rather than
            // read with optDouble.
            installmentPlanSummary.setPlanAmount(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("planAmount"), 0.0d, 1, (Object) null));
            installmentPlanSummary.setTotalDue(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("totalDue"), 0.0d, 1, (Object) null));
            installmentPlanSummary.setPastDue(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("pastDue"), 0.0d, 1, (Object) null));
            InstallmentPlan.Companion companion = InstallmentPlan.Companion;
            // optJSONArray returns null for a missing or non-array value. An empty array is
            // substituted, so the resulting list is empty rather than null.
            JSONArray totalDueArray = jsonObject.optJSONArray("installmentPlanTotalDueAmounts");
            if (totalDueArray == null) {
                totalDueArray = new JSONArray();
            }
            // Both due-amount lists are parsed as InstallmentPlan entries, while
            // installmentPlanList below is parsed as Installment entries.
            installmentPlanSummary.setTotalDueInstallments(companion.parseList(totalDueArray));
            // The past-due array gets the same empty-array fallback as the total-due array above.
            JSONArray pastDueArray = jsonObject.optJSONArray("installmentPlanPastDueAmounts");
            if (pastDueArray == null) {
                pastDueArray = new JSONArray();
            }
            installmentPlanSummary.setPastDueInstallments(companion.parseList(pastDueArray));
            Installment.Companion installmentCompanion = Installment.Companion;
            // The plan list gets the same fallback, so each of the three lists is parsed on its
            // own and a missing array does not affect the others.
            JSONArray installmentArray = jsonObject.optJSONArray("installmentPlanList");
            if (installmentArray == null) {
                installmentArray = new JSONArray();
            }
            installmentPlanSummary.setInstallments(installmentCompanion.parseList(installmentArray));
            // Stores the same JSONObject that was parsed, so getRawJson returns that object rather
            // than a copy.
            installmentPlanSummary.setRawJson(jsonObject);
            // Missing keys never make parse fail. Each field ends up with either its parsed value
            // or its default.
            return installmentPlanSummary;
        }
    }
}

/*
 * Builds an account's enrollment record from a JSON object through Companion.parse. Parse reads
 * the account number, two yes/no flags and two amounts, and keeps the source object in rawJson.
 * All fields have public setters, so values can be changed after parsing.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class EnrollmentInfo {

    @NotNull
    public static final Companion Companion = new Companion(null);

    private double enrollPlanAmount;
    private double unEnrollCancelAmount;

    @NotNull
    private String accountNumber = "";
    private boolean enrolledFlag;
    private boolean eligibilityFlag;

    @Nullable
    private JSONObject rawJson;

    @NotNull
    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final boolean getEligibilityFlag() {
        return this.eligibilityFlag;
    }

    public final double getEnrollPlanAmount() {
        return this.enrollPlanAmount;
    }

    public final boolean getEnrolledFlag() {
        return this.enrolledFlag;
    }

    public final double getUnEnrollCancelAmount() {
        return this.unEnrollCancelAmount;
    }

    public final void setAccountNumber(@NotNull String accountNumber) {
        Intrinsics.checkNotNullParameter(accountNumber, "<set-?>");
        this.accountNumber = accountNumber;
    }

    public final void setEligibilityFlag(boolean eligibilityFlag) {
        this.eligibilityFlag = eligibilityFlag;
    }

    public final void setEnrollPlanAmount(double enrollPlanAmount) {
        this.enrollPlanAmount = enrollPlanAmount;
    }

    public final void setEnrolledFlag(boolean enrolledFlag) {
        this.enrolledFlag = enrolledFlag;
    }

    public final void setRawJson(@Nullable JSONObject rawJson) {
        this.rawJson = rawJson;
    }

    public final void setUnEnrollCancelAmount(double unEnrollCancelAmount) {
        this.unEnrollCancelAmount = unEnrollCancelAmount;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final EnrollmentInfo parse(@NotNull JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            EnrollmentInfo enrollmentInfo = new EnrollmentInfo();
            // A missing accountNumber becomes "" because optString returns an empty string for
            // absent keys.
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            enrollmentInfo.setAccountNumber(accountNumber);
            // Only the exact string "N" gives false. A missing key yields "" from optString, so
            // "", "Y", "n" or any other value all give true.
            enrollmentInfo.setEnrolledFlag(!Intrinsics.areEqual(jsonObject.optString("enrolledFlag"), "N"));
            enrollmentInfo.setEligibilityFlag(!Intrinsics.areEqual(jsonObject.optString("eligibilityFlag"), "N"));
            enrollmentInfo.setEnrollPlanAmount(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("enrollPlanAmount"), 0.0d, 1, (Object) null));
            enrollmentInfo.setUnEnrollCancelAmount(ViewUtilsKt.toDoubleOrDefault$default(jsonObject.optString("unEnrollCancelAmount"), 0.0d, 1, (Object) null));
            // rawJson is assigned the same JSONObject that was parsed, so later edits to that
            // object show through.
            enrollmentInfo.setRawJson(jsonObject);
            return enrollmentInfo;
        }
    }
}

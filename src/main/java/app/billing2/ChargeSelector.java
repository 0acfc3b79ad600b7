/*
 * Chooses which amount of an installment plan summary to report. getValue returns its total due
 * while mode is "T" and its past due for any other mode, with 0.0 when no summary is set. A fee
 * plan can be stored alongside it but plays no part in getValue.
 */
package app.billing2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChargeSelector {
	@NotNull public static final Companion Companion = new Companion(null);
	  
	  @NotNull private String mode = "T";
	  
	  @Nullable private InstallmentPlanSummary charge;
	  
	  @Nullable private InstallmentPlan fee;
	  
	  @NotNull 
	  public final String getMode() {
	    return this.mode;
	  }
	  
	  @Nullable 
	  public final InstallmentPlanSummary getCharge() {
	    return this.charge;
	  }
	  
	  /**
	   * Mode is compared by exact equality, so "t", "" or any other string selects the past-due
	   * amount; with mode "T" and a summary whose total due is 120.0, the result is 120.0.
	   */
	  public final double getValue() {
	    double value;
	    if (Intrinsics.areEqual(mode, "T")) {
	      InstallmentPlanSummary summary = this.charge;
	      value = (summary != null) ? summary.getTotalDue() : 0.0D;
	    } else {
	      InstallmentPlanSummary summary = this.charge;
	      value = (summary != null) ? summary.getPastDue() : 0.0D;
	    }
	    return value;
	  }
	  
	  @Nullable 
	  public final InstallmentPlan getFee() {
	    return this.fee;
	  }
	  
	  public final void setMode(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.mode = value;
	  }
	  
	  
	  public final void setCharge(@Nullable  InstallmentPlanSummary value) {
	    this.charge = value;
	  }
	  
	  
	  public final void setFee(@Nullable InstallmentPlan value) {
	    this.fee = value;
	  }
	  

	  public static final class Companion {
	    private Companion() {}

	    public Companion(DefaultConstructorMarker marker) {
	        this();
	    }

	  }

}

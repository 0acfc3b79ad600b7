/*
 * Picks one amount from an account balance: getValue gives the total balance while mode is exactly
 * "T" and the past balance for any other mode, returning 0.0 when no balance source is set.
 */
package app.billing2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UsageSelector {
	  @NotNull public static final Companion Companion = new Companion(null);
	  
	  @NotNull private String mode = "T";
	  
	  @Nullable private AccountBalance source;
	  
	  @NotNull 
	  public final String getMode() {
	    return this.mode;
	  }
	  
	  @Nullable 
	  public final AccountBalance getSource() {
	    return this.source;
	  }
    
	  /**
	   * The comparison is exact, so "t" or "" selects the past balance; with mode "T" and a total
	   * balance of 80.0 the result is 80.0.
	   */
	  public final double getValue() {
		    double value;
		    if (Intrinsics.areEqual(mode, "T")) {
		      AccountBalance balance = this.source;
		      value = (balance != null) ? balance.getBalanceTotal() : 0.0D;
		    }else {
		      AccountBalance balance = this.source;
		      value = ( balance != null) ? balance.getPastBalance() : 0.0D;
		    }
		    return value;
		  }
    public final void setMode(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.mode = value;
    }

    public final void setSource(@Nullable AccountBalance value) {
        this.source = value;
    }
   

	public static final class Companion {
	    private Companion() {}

	    public Companion(DefaultConstructorMarker marker) {
	        this();
	    }
	  }

}

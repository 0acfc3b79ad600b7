/*
 * Holds a rated flag and an attempt count read from the first row of a JSON table; before parsing,
 * an instance reports rated and zero attempts.
 */
package app.billing2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class RateAppStatus {
  @NotNull public static final RateAppStatusParser PARSER = new RateAppStatusParser(null);
  
  private int rateAppAttempt;
  
  private boolean customerRated  = true;
  
  public final int getRateAppAttempt() {
    return this.rateAppAttempt;
  }
  
  public final void setRateAppAttempt(int value) {
        this.rateAppAttempt = value;
    }

  public final boolean isCustomerRated() {
    return this.customerRated;
  }

  public final void setCustomerRated(boolean value) {
	  this.customerRated = value;
  }
  
  public static final class RateAppStatusParser {
    private RateAppStatusParser() {}
    
    /**
     * Strict parse: it needs data.Table[0] with IsCustomerRated readable as a boolean and
     * RateAppAttempt as an integer. It throws JSONException if any part is missing or of the wrong
     * kind, including an empty Table. Rows after the first are ignored.
     */
    @NotNull 
    public final RateAppStatus parse(@NotNull JSONObject json) throws JSONException {
      Intrinsics.checkNotNullParameter(json, "json");
      RateAppStatus status = new RateAppStatus();
      JSONObject row = json.getJSONObject("data").getJSONArray("Table").getJSONObject(0);
      status.setCustomerRated(row.getBoolean("IsCustomerRated"));
      status.setRateAppAttempt(row.getInt("RateAppAttempt"));
      return status;
    }
    
    public RateAppStatusParser(DefaultConstructorMarker marker) {
        this();
    }
  }



}

/*
 * Holds one bill's amounts, dates and invoice id, plus the service account number of whichever
 * account is current when the object is constructed. The nested parser creates an instance and
 * copies each key from a JSON object, turning amount text into doubles with 0.0 as the fallback
 * and storing dates as raw strings. isDueDateValid later reads billDueDate with the yyyyMMdd
 * pattern. flagged and note are never read from JSON and keep false and empty until set.
 */
package app.billing2;

import app.address.Account;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class BillSummary {
	  @NotNull public static final BillSummaryParser PARSER = new BillSummaryParser(null);
	  
	  @NotNull private String invoiceId =  "";
	  
	  private double previousBalance;
	  
	  private double pastDueAmount;
	  
	  @NotNull private String paymentReceivedDate =  "";
	  
	  private double paymentReceived;
	  
	  /**
	   * A fresh instance reports 165.0 here until setRemainingBalance runs; parse always calls
	   * that setter, storing the parsed amount or the 0.0 fallback.
	   */
	  private double remainingBalance =  165.0D;
	  
	  private double currentCharges;
	  
	  private double totalAmountDue;
	  
	  /**
	   * Dates are kept as text exactly as received; only billDueDate is interpreted, by
	   * isDueDateValid.
	   */
	  @NotNull private String billPeriodStartDate =  "";
	  
	  @NotNull private String billPeriodEndDate =  "";
	  
	  @NotNull private String billDueDate =  "";
	  
	  /**
	   * Final and set once in the constructor, so an instance keeps the number that was current
	   * when it was created, even if the current account changes later.
	   */
	  @NotNull private final String accountNumber;
	  
	  private boolean flagged;
	  
	  @NotNull 
	  private String note =  "";
	  
	  @NotNull 
	  public final String getBillDueDate() {
	    return this.billDueDate;
	  }
	  
	  @NotNull 
	  public final String getBillPeriodEndDate() {
	    return this.billPeriodEndDate;
	  }
	  
	  @NotNull 
	  public final String getBillPeriodStartDate() {
	    return this.billPeriodStartDate;
	  }
	  
	  public final double getCurrentCharges() {
	    return this.currentCharges;
	  }
	  
	  @NotNull 
	  public final String getInvoiceId() {
	    return this.invoiceId;
	  }
	  
	  public final double getPastDueAmount() {
	    return this.pastDueAmount;
	  }
	  
	  public final double getPaymentReceived() {
	    return this.paymentReceived;
	  }
	  
	  @NotNull 
	  public final String getPaymentReceivedDate() {
	    return this.paymentReceivedDate;
	  }
	  
	  public final double getPreviousBalance() {
	    return this.previousBalance;
	  }
	  
	  public final double getRemainingBalance() {
	    return this.remainingBalance;
	  }
	  
	  @NotNull 
	  public final String getAccountNumber() {
	    return this.accountNumber;
	  }
	  
	  public final double getTotalAmountDue() {
	    return this.totalAmountDue;
	  }
	  
	  /**
	   * Returns DateUtils.isPastDate for billDueDate read as an eight-digit year-month-day string;
	   * the answer comes entirely from that helper, and an empty due date is passed to it
	   * unchanged.
	   */
	  public final boolean isDueDateValid() {
	    return DateUtils.INSTANCE.isPastDate(this.billDueDate, "yyyyMMdd");
	  }
	  
	  public final void setBillDueDate(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.billDueDate = value;
	  }
	  
	  public final void setBillPeriodEndDate(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.billPeriodEndDate = value;
	  }
	  
	  public final void setBillPeriodStartDate(@NotNull String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.billPeriodStartDate = value;
	  }
	  
	  public final void setCurrentCharges(double value) {
	    this.currentCharges = value;
	  }
	  
	  public final boolean getFlagged() {
	    return this.flagged;
	  }

	  public final String getNote() {
	    return this.note;
	  }

	  public final void setFlagged(boolean value) {
	    this.flagged = value;
	  }
	  
	  public final void setInvoiceId(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.invoiceId = value;
	  }
	  
	  public final void setPastDueAmount(double value) {
	    this.pastDueAmount = value;
	  }
	  
	  public final void setPaymentReceived(double value) {
	    this.paymentReceived = value;
	  }
	  
	  public final void setPaymentReceivedDate(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.paymentReceivedDate = value;
	  }
	  
	  public final void setPreviousBalance(double value) {
	    this.previousBalance = value;
	  }
	  
	  public final void setRemainingBalance(double value) {
	    this.remainingBalance = value;
	  }
	  
	  public final void setNote(@NotNull  String value) {
	    Intrinsics.checkNotNullParameter(value, "<set-?>");
	    this.note = value;
	  }
	  
	  public final void setTotalAmountDue(double value) {
	    this.totalAmountDue = value;
	  }
	  
	 
	  
	  public static final class BillSummaryParser {
	    private BillSummaryParser() {}
	    
	    @NotNull 
	    public final BillSummary parse(@NotNull JSONObject jsonObject) {
	      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
	      BillSummary result = new BillSummary();
	      // optString yields an empty string for a missing key, so every text field falls back to
	      // empty and parsing does not fail on absent keys.
	      String str = jsonObject.optString("invoiceId");
	      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(KEY_INVOICE_ID)");
	      result.setInvoiceId(str);
	      // Amounts go through optString first, so both JSON numbers and numeric strings arrive as
	      // text before parseDoubleOrDefault; a missing key passes an empty string, with 0.0 as
	      // the fallback.
	      str = jsonObject.optString("previousBalance");
	      double amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setPreviousBalance(amount);
	      str = jsonObject.optString("paymentReceivedDate");
	      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(KEY_PAYMENT_RECEIVED_DATE)");
	      result.setPaymentReceivedDate(str);
	      str = jsonObject.optString("paymentReceived");
	      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setPaymentReceived(amount);
	      str = jsonObject.optString("remainingBalance");
	      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setRemainingBalance(amount);
	      str = jsonObject.optString("currentCharges");
	      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setCurrentCharges(amount);
	      str = jsonObject.optString("totalAmountDue");
	      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setTotalAmountDue(amount);
	      str = jsonObject.optString("pastDueAmount");
	      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
	      result.setPastDueAmount(amount);
	      str = jsonObject.optString("billPeriodStartDate");
	      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(KEY_BILL_PERIOD_START_DATE)");
	      result.setBillPeriodStartDate(str);
	      str = jsonObject.optString("billPeriodEndDate");
	      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(KEY_BILL_PERIOD_END_DATE)");
	      result.setBillPeriodEndDate(str);
	      str =jsonObject.optString("billDueDate");
	      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(KEY_BILL_DUE_DATE)");
	      result.setBillDueDate(str);
	      return result;
	    }
	    
	    /**
	     * PARSER is built through this constructor with null; the marker is ignored.
	     */
	    public BillSummaryParser(DefaultConstructorMarker marker) {
	        this();
	    }
	  }
	  public BillSummary() {
		    // The account lookup runs on every construction, including each parse call, so the
		    // bill's account number comes from the global current-account state rather than from
		    // the JSON.
		    Account account = StringResources.Companion.getCurrentAccount();
		    String number;
		    // Either no current account or a null service account number leaves accountNumber as
		    // an empty string, keeping the field non-null.
		    if (account == null || (number = account.getServiceAccountNumber()) == null) {
		      number = "";
		    }
		    this.accountNumber = number;
		    this.note = "";
		    this.remainingBalance = 165.0D;
		    this.billPeriodStartDate = "";
		    this.billPeriodEndDate = "";
		    this.billDueDate = "";
		    this.paymentReceivedDate = "";
	  } 
	    
	}

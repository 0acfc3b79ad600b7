/*
 * Holds the result of a payment request as read from a JSON response: processor codes and
 * references as text, a success flag, an integer status, and the payment amount and convenience
 * fee. The nested parser fills every field from like-named keys through the setters. It uses
 * lenient opt lookups, so missing keys give empty text, false, 0 or the 0.0 fallback rather than
 * an error. Outside the parser, callers can read only txRefNum and the summed total.
 */
package app.billing2;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class PaymentResponse {
  /**
   * Shared parser with no fields; the marker constructor it uses ignores its argument.
   */
  @NotNull public static final PaymentResponseParser PARSER = new PaymentResponseParser(null);
  /**
   * Each text field starts empty and its setter rejects null, so the object never holds a null
   * string.
   */
  @NotNull private String authorizationCode  = "";
  @NotNull private String txRefNum  = "";
  @NotNull private String txid  = "";
  @NotNull private String orderId  = "";
  @NotNull private String customerRefNum  = "";
  @NotNull private String retryTrace  = "";
  @NotNull private String hostRespCode  = "";
  /**
   * False until set, which matches what optBoolean gives for a missing key.
   */
  private boolean successful;
  
  
  @NotNull private String responseText  = "";
  
  @NotNull private String respCode  = "";
  
  @NotNull private String procStatus  = "";
	  
  private int status;
  
  private double paymentAmount;
  
  private double convenienceFee;
  
  @NotNull 
  public final String getTxRefNum() {
    return this.txRefNum;
  }
  
  /**
   * Adds the two amounts without rounding. A 100.0 payment with a 2.5 fee gives 102.5. A missing
   * fee key passes an empty string with 0.0 as the fallback, so the total can equal the payment
   * amount. Double arithmetic can leave tails such as 0.1 plus 0.2 giving 0.30000000000000004.
   */
  public final double getTotalAmount() {
    return this.paymentAmount + this.convenienceFee;
  }
  
  public final void setAuthorizationCode(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.authorizationCode = value;
    }

   public final void setTxRefNum(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.txRefNum = value;
    }

   public final void setTxid(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.txid = value;
    }

   public final void setOrderId(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.orderId = value;
    }

   public final void setCustomerRefNum(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.customerRefNum = value;
    }

   public final void setRetryTrace(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.retryTrace = value;
    }

   public final void setHostRespCode(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.hostRespCode = value;
    }

   public final void setSuccessful(boolean value) {
        this.successful = value;
    }

   public final void setResponseText(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.responseText = value;
    }

   public final void setRespCode(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.respCode = value;
    }

   public final void setProcStatus(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.procStatus = value;
    }

   public final void setStatus(int value) {
        this.status = value;
    }

   public final void setPaymentAmount(double value) {
        this.paymentAmount = value;
    }

   public final void setConvenienceFee(double value) {
        this.convenienceFee = value;
    }
   
  public static final class PaymentResponseParser {
    private PaymentResponseParser() {}
    
    @NotNull 
    public final PaymentResponse parse(@NotNull JSONObject jsonObject) {
      Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
      PaymentResponse paymentResponse = new PaymentResponse();
      // A missing key stores an empty string; non-string values are stored as their text.
      String str = jsonObject.optString("authorizationCode");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"authorizationCode\")");
      paymentResponse.setAuthorizationCode(str);
      str = jsonObject.optString("txRefNum");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"txRefNum\")");
      paymentResponse.setTxRefNum(str);
      str = jsonObject.optString("txid");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"txid\")");
      paymentResponse.setTxid(str);
      str = jsonObject.optString("orderId");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"orderId\")");
      paymentResponse.setOrderId(str);
      str = jsonObject.optString("customerRefNum");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"customerRefNum\")");
      paymentResponse.setCustomerRefNum(str);
      str = jsonObject.optString("retryTrace");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"retryTrace\")");
      paymentResponse.setRetryTrace(str);
      str = jsonObject.optString("hostRespCode");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"hostRespCode\")");
      paymentResponse.setHostRespCode(str);
      // optBoolean yields false when the key is missing or cannot be read as a boolean, so absence
      // reads as unsuccessful.
      paymentResponse.setSuccessful(jsonObject.optBoolean("successful"));
      str = jsonObject.optString("responseText");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"responseText\")");
      paymentResponse.setResponseText(str);
      str = jsonObject.optString("respCode");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"respCode\")");
      paymentResponse.setRespCode(str);
      str = jsonObject.optString("procStatus");
      Intrinsics.checkNotNullExpressionValue(str, "jsonObject.optString(\"procStatus\")");
      paymentResponse.setProcStatus(str);
      // optInt returns 0 for a missing or non-numeric value, which cannot be told apart from a
      // real status of 0.
      paymentResponse.setStatus(jsonObject.optInt("status"));
      // Amounts are read as text first, so both 12.5 and "12.5" in the JSON reach
      // parseDoubleOrDefault; a missing key passes an empty string, with 0.0 as the fallback.
      str = jsonObject.optString("paymentAmount");
      double amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
      paymentResponse.setPaymentAmount(amount);
      str = jsonObject.optString("convenienceFee");
      amount = ViewUtilsKt.parseDoubleOrDefault(str, 0.0D);
      paymentResponse.setConvenienceFee(amount);
      return paymentResponse;
    }
    
    /**
     * PARSER is built through this constructor with null; the marker is ignored.
     */
    public PaymentResponseParser(DefaultConstructorMarker marker) {
        this();
    }
  }
}

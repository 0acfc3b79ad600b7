/*
 * Each public method sends its arguments to one endpoint. GET calls put capitalized keys into a
 * query map, and POST calls put camelCase keys into a body map. Both go through get or post, which
 * prefix BASE to the path. Only the fee, future-payment and cancel calls attach a bearer header
 * built from a payment token. The two tokenized payments pass the caller's headers through, and
 * the other calls send none. The client declares no instance fields, so its calls share nothing
 * beyond what BaseRepository holds.
 */
package app.billing.api;

import app.base.BaseRepository;
import app.billing2.ChargeSelector;
import app.billing2.Checkout;
import app.billing2.Transaction;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and sends the billing requests (bills, history, payments, arrangements, equal payment
 * plan, energy share), each identified by the caller's requestTag and parsed by
 * BillingResponseParser.
 */
public final class BillingApiClient extends BaseRepository {
   /**
    * Each endpoint path is appended to this prefix as is. The prefix already ends in a slash, so
    * paths must not start with one.
    */
   private static final String BASE = "https://api.example/billing/v1/api/1/";

   public BillingApiClient(ApiCallback callback) {
      super(callback);
   }

   @Override
   public ResponseHandler createService() {
      // Returns a new parser on every call rather than reusing one.
      return new BillingResponseParser();
   }

   private void get(String path, String requestTag, Map query, Map headers) {
      // Passes the query map and headers to the base GET request. The integer argument takes one
      // of two values depending on whether headers is null, so keep that choice matched to the
      // headers actually passed.
      makeGetRequest$default(this, BASE + path, requestTag, query, false, false, 0, headers, false, headers == null ? 248 : 184, null);
   }

   private void post(String path, String requestTag, Map body, Map headers) {
      // Works like get but for the base POST request, with the map in the body position and two
      // nulls before it. Here too the integer follows whether headers is null.
      makePostRequest$default(this, BASE + path, requestTag, body, null, null, false, false, 0, headers, false, headers == null ? 1016 : 760, null);
   }

   /**
    * Builds a map from alternating keys and values. For example, map("AccountNumber", "123",
    * "InvoiceId", "9") gives AccountNumber=123 and InvoiceId=9. Keys must be Strings and the count
    * must be even, or kv[i + 1] throws ArrayIndexOutOfBoundsException. A repeated key keeps its
    * last value. Null values are stored as given, and no insertion order is kept.
    */
   private static Map<String, Object> map(Object... kv) {
      Map<String, Object> m = new HashMap<>();
      for (int i = 0; i < kv.length; i += 2) {
         m.put((String) kv[i], kv[i + 1]);
      }
      return m;
   }

   /**
    * Builds a new single-entry map each time. The token is concatenated unchanged after "Bearer ".
    */
   private static Map<String, String> bearer(String paymentToken) {
      Map<String, String> headers = new HashMap<>();
      headers.put("Authorization", "Bearer " + paymentToken);
      return headers;
   }

   public final void getDashBoardBill(String requestTag, String accountNumber) {
      get("Billing/GetDashboardBillComparison", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void getCurrentBillDetail(String requestTag, String accountNumber) {
      get("Billing/GetCurrentBillDetail", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void getBillDetailById(String requestTag, String accountNumber, String invoiceId) {
      get("Billing/GetBillDetail", requestTag, map("AccountNumber", accountNumber, "InvoiceId", invoiceId), null);
   }

   /**
    * The history and export methods use the same three query keys, and the date strings are passed
    * on unchanged.
    */
   public final void getBillingHistory(String requestTag, String accountNumber, String startDate, String endDate) {
      get("Billing/GetBillingHistory", requestTag, map("AccountNumber", accountNumber, "StartDate", startDate, "EndDate", endDate), null);
   }

   public final void downloadBillingHistory(String requestTag, String accountNumber, String startDate, String endDate) {
      get("Billing/ExportBillingHistory", requestTag, map("AccountNumber", accountNumber, "StartDate", startDate, "EndDate", endDate), null);
   }

   public final void getBillPaymentHistory(String requestTag, String accountNumber, String startDate, String endDate) {
      get("Billing/GetPaymentHistory", requestTag, map("AccountNumber", accountNumber, "StartDate", startDate, "EndDate", endDate), null);
   }

   public final void downloadPaymentHistory(String requestTag, String accountNumber, String startDate, String endDate) {
      get("Billing/ExportPaymentHistory", requestTag, map("AccountNumber", accountNumber, "StartDate", startDate, "EndDate", endDate), null);
   }

   public final void getBill(String requestTag, String accountNumber, String invoiceNumber) {
      get("Billing/GetBillPdf", requestTag, map("AccountNumber", accountNumber, "InvoiceNumber", invoiceNumber), null);
   }

   public final void getBills(String requestTag, String accountNumber) {
      get("Billing/GetBillInserts", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void getInsert(String requestTag, String ebiNumber) {
      get("Billing/GetBillInsertPdf", requestTag, map("EbiNumber", ebiNumber), null);
   }

   public final void getAccountStatus(String requestTag, String accountNumber, String bpNumber) {
      get("Account/GetAccountStatus", requestTag, map("AccountNumber", accountNumber, "BPNumber", bpNumber), null);
   }

   public final void getCisAccount(String requestTag, String accountNumber, String bpNumber) {
      get("Account/GetCisAccount", requestTag, map("AccountNumber", accountNumber, "BPNumber", bpNumber), null);
   }

   /**
    * paymentMode, transactionType and amount are boxed into the query as Integer, Integer and
    * Double.
    */
   public final void getConvenienceFee(String requestTag, String accountNumber, int paymentMode, int transactionType, double amount, String paymentToken) {
      get("Payment/GetConvenienceFee", requestTag, map("AccountNumber", accountNumber, "PaymentMode", paymentMode, "TransactionType", transactionType, "Amount", amount), bearer(paymentToken));
   }

   /**
    * The caller builds both body and headers, and nothing is added here. Any authorization header
    * must already be in headers. Null headers select the other integer value in post.
    */
   public final void tokenizedPayment(String requestTag, HashMap<String, Object> params, HashMap<String, String> headers) {
      post("Payment/TokenizedPayment", requestTag, params, headers);
   }

   public final void futureTokenizedPayment(String requestTag, HashMap<String, Object> params, HashMap<String, String> headers) {
      post("Payment/FutureTokenizedPayment", requestTag, params, headers);
   }

   public final void getFuturePaymentList(String requestTag, String accountNumber, String customerNumber, String startDate, String endDate, String paymentToken) {
      get("Payment/GetFuturePayments", requestTag, map("AccountNumber", accountNumber, "CustomerNumber", customerNumber, "StartDate", startDate, "EndDate", endDate), bearer(paymentToken));
   }

   public final void cancelPayment(String requestTag, long paymentId, Transaction paymentActivity, String paymentToken) {
      // paymentActivity must be non-null, because its transaction id and date are read while the
      // body is built. paymentId goes in as a Long.
      post("Payment/CancelFuturePayment", requestTag, map("paymentId", paymentId, "transactionId", paymentActivity.getTransactionId(), "transactionDate", paymentActivity.getTransactionDate()), bearer(paymentToken));
   }

   public final void fetchPaymentLocations(String requestTag, boolean loggedOut, double lat, double lng) {
      // Calls the base GET directly instead of get so that loggedOut can take the slot where get
      // passes a fixed false. No headers are sent.
      makeGetRequest$default(this, BASE + "Payment/GetPaymentLocations", requestTag, map("Latitude", lat, "Longitude", lng), false, false, 0, null, loggedOut, 112, null);
   }

   public final void sendCareLiraEmail(String requestTag, String accountNumber, String action, String programID, String primaryEmail, String secondaryEmail) {
      post("Billing/SendCareLiraEmail", requestTag, map("accountNumber", accountNumber, "action", action, "programID", programID, "primaryEmail", primaryEmail, "secondaryEmail", secondaryEmail), null);
   }

   /**
    * amount is boxed as a Long, and count and type as Integers.
    */
   public final void checkBillProgramEligibility(String requestTag, String programId, String accountNumber, long amount, int count, int type) {
      get("BillPrograms/CheckEligibility", requestTag, map("ProgramId", programId, "AccountNumber", accountNumber, "Amount", amount, "Count", count, "Type", type), null);
   }

   public final void configureBillProgramEligibility(String requestTag, Checkout data) {
      // Every body field here comes from the Checkout object, and address is the result of its
      // formatAddress.
      post("BillPrograms/Configure", requestTag, map("type", data.getType(), "program", data.getCurrency(), "accountNumber", data.getLine2(), "zip", data.getZip(), "address", data.formatAddress()), null);
   }

   public final void getEqualPaymentPlanEligibility(String requestTag, String accountNumber) {
      get("EPP/CheckEligibility", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void setEppByAccountNumber(String requestTag, String accountNumber, int status) {
      post("EPP/Update", requestTag, map("accountNumber", accountNumber, "status", status), null);
   }

   public final void sendEppEmail(String requestTag, String accountNumber, int option, String userid, String email) {
      post("EPP/SendEmail", requestTag, map("accountNumber", accountNumber, "option", option, "userID", userid, "email", email), null);
   }

   public final void getPaymentExtensionEligibility(String requestTag, String accountNumber) {
      get("PaymentExtension/CheckEligibility", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void setPaymentExtension(String requestTag, String accountNumber, String balanceType, String deferralDate) {
      post("PaymentExtension/SetPaymentExtension", requestTag, map("accountNumber", accountNumber, "balanceType", balanceType, "deferralDate", deferralDate), null);
   }

   public final void sendPaymentExtensionEmail(String accountNumber, long waterUsageCharges, boolean isValid, String meterReadingUBBilling) {
      // Takes no requestTag and always sends the fixed tag PAYMENT_EXTENSION_EMAIL. amount goes in
      // as a Long.
      post("PaymentExtension/SendEmail", "PAYMENT_EXTENSION_EMAIL", map("accountNumber", accountNumber, "amount", waterUsageCharges, "isValid", isValid, "deferralDate", meterReadingUBBilling), null);
   }

   public final void getInstallmentPlan(String requestTag, String accountNumber) {
      get("InstallmentPlan/GetInstallmentPlan", requestTag, map("AccountNumber", accountNumber), null);
   }

   public final void enrollInstallmentPlan(String requestTag, String accountNumber, String businessPartner, ChargeSelector plan) {
      // installments is 0 when plan has no fee, otherwise the fee's plan number. For example, a
      // fee with plan number 6 sends installments=6, and a null fee sends 0. getFee is called
      // twice, so it must return the same object both times.
      post("InstallmentPlan/Enroll", requestTag, map("accountNumber", accountNumber, "businessPartner", businessPartner, "balanceType", plan.getMode(), "amount", plan.getValue(), "installments", plan.getFee() == null ? 0 : plan.getFee().getPlanNumber()), null);
   }

   public final void sendInstallmentPlanEmail(String accountNumber, long curBal, String totalAmount, String installmentMonths, String monthlyAmount, String emailId) {
      // Also sends a fixed tag, INSTALLMENT_PLAN_EMAIL. curBal goes in as a Long while the other
      // amounts pass through as strings.
      post("InstallmentPlan/SendEmail", "INSTALLMENT_PLAN_EMAIL", map("accountNumber", accountNumber, "currentBalance", curBal, "totalAmount", totalAmount, "installmentMonths", installmentMonths, "monthlyAmount", monthlyAmount, "email", emailId), null);
   }

   public final void recordDonation(String requestTag, String serviceAccountNumber, String accountNumber, String amount, boolean isRecurring) {
      // Add and Edit send identical bodies and differ only in the endpoint path.
      post("EnergyShare/Add", requestTag, map("serviceAccountNumber", serviceAccountNumber, "accountNumber", accountNumber, "amount", amount, "isRecurring", isRecurring), null);
   }

   public final void recordDonationReview(String requestTag, String serviceAccountNumber, String accountNumber, String amount, boolean isRecurring) {
      post("EnergyShare/Edit", requestTag, map("serviceAccountNumber", serviceAccountNumber, "accountNumber", accountNumber, "amount", amount, "isRecurring", isRecurring), null);
   }

   public final void removeRecurringDonation(String requestTag, String serviceAccountNumber, String accountNumber) {
      // Remove sends only the two account numbers, with no amount or recurring flag.
      post("EnergyShare/Remove", requestTag, map("serviceAccountNumber", serviceAccountNumber, "accountNumber", accountNumber), null);
   }
}

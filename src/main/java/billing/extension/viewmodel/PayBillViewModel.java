/*
 * Starts billing, payment, account and user requests for the bill-payment screens, and publishes
 * each successful result in a LiveData chosen by the request's string tag. Each fetch or post
 * method passes a fixed tag to an API client built with this view model as its listener. The reply
 * comes back through onResponse, which switches on that tag. A failed request of any kind goes to
 * the base class's shared state as an ApiError that carries the tag, and a payment failure with an
 * error code first gets a user-facing message. Results are set with setValue, so onResponse has to
 * run on the main thread.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.address.Account;
import app.billing.api.BillingApiClient;
import app.billing2.AccountField;
import app.billing2.BillSummary;
import app.billing2.FeeInfo;
import app.billing2.ApiErrorMapper;
import app.billing2.CustomerProfile;
import app.billing2.PaymentResponse;
import app.billing2.RateAppStatus;
import app.billpay.PaymentMethod;
import app.billpay.SessionCredentials;
import app.form.TicketCategory;
import app.model.Result;
import app.network3.ApiError;
import app.payment3.PaymentApiClient;
import app.service.SsaAccountApi;
import app.userapi.UserApiClient;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * View model of the make-payment wizard: account lookups, rating, profile saving and the
 * immediate or scheduled tokenized payment. Results are routed by request tag in onResponse.
 */
public final class PayBillViewModel extends BaseViewModel {
   /**
    * Each client is given this view model, which is how replies reach onResponse. The four clients
    * share that one callback, so the tag is the only thing that tells their replies apart.
    */
   private final BillingApiClient billingClient = new BillingApiClient(this);
   private final PaymentApiClient paymentClient = new PaymentApiClient(this);
   private final SsaAccountApi accountClient = new SsaAccountApi(this);
   private final UserApiClient userClient = new UserApiClient(this);
   /**
    * There is one holder per success tag. A value stays until a later reply with the same tag
    * replaces it, so a new observer receives the last result at once.
    */
   private final MutableLiveData<ArrayList<Account>> serviceAddress = new MutableLiveData<>();
   private final MutableLiveData<ArrayList<AccountField>> accountStatus = new MutableLiveData<>();
   private final MutableLiveData<RateAppStatus> rating = new MutableLiveData<>();
   private final MutableLiveData<PaymentResponse> paymentResponse = new MutableLiveData<>();
   private final MutableLiveData<PaymentResponse> scheduledPaymentResponse = new MutableLiveData<>();
   private final MutableLiveData<PaymentMethod> paymentMethod = new MutableLiveData<>();
   private final MutableLiveData<BillSummary> currentBillDetail = new MutableLiveData<>();
   private final MutableLiveData<FeeInfo> convenienceFeeLive = new MutableLiveData<>();

   /**
    * The getters return the read-only LiveData type, so code outside this class can't set values
    * through them.
    */
   public final LiveData<ArrayList<Account>> getServiceAddress() { return serviceAddress; }
   public final LiveData<ArrayList<AccountField>> getAccountStatus() { return accountStatus; }
   public final LiveData<RateAppStatus> getRating() { return rating; }
   public final LiveData<PaymentResponse> getPaymentResponse() { return paymentResponse; }
   public final LiveData<PaymentResponse> getScheduledPaymentResponse() { return scheduledPaymentResponse; }
   public final LiveData<PaymentMethod> getPaymentMethod() { return paymentMethod; }
   public final LiveData<BillSummary> getCurrentBillDetail() { return currentBillDetail; }
   public final LiveData<FeeInfo> getConvenienceFeeLive() { return convenienceFeeLive; }

   /**
    * This tag string must match its case in onResponse exactly, or the bill detail is fetched but
    * never published.
    */
   public final void fetchCurrentBillDetail(String accountNumber) {
      billingClient.getCurrentBillDetail("CURRENT_BILL_DETAIL", accountNumber);
   }

   public final void fetchConvenienceFee(String accountNumber, int paymentMode, int transactionType, double amount, String paymentToken) {
      billingClient.getConvenienceFee("GET_CONVENIENCE_FEE", accountNumber, paymentMode, transactionType, amount, paymentToken);
   }

   public final void fetchServiceAddress(String accountNumber, String bpNumber, boolean isPayNow) {
      accountClient.getServiceAddress("GET_SERVICE_ADDRESS", accountNumber, bpNumber, isPayNow);
   }

   public final void fetchAccountStatus(String accountNumber, String bpNumber) {
      billingClient.getAccountStatus("GET_ACCOUNT_STATUS", accountNumber, bpNumber);
   }

   public final void fetchRating(String userId) {
      paymentClient.getAppRating("GET_RATING", userId);
   }

   /**
    * onResponse has no case for SET_RATING, so a successful submit publishes nothing; only a
    * failure shows, through the shared state.
    */
   public final void submitRating(String userId, String rateAppAttempt, boolean isCustomerRated) {
      paymentClient.setAppRating("SET_RATING", userId, rateAppAttempt, isCustomerRated);
   }

   public final void postTokenizedPayment(HashMap<String, Object> params, HashMap<String, String> headers) {
      billingClient.tokenizedPayment("POST_TOKENIZED_PAYMENT", params, headers);
   }

   /**
    * The reply type is the same as for the immediate payment, but the tag and LiveData are
    * separate, so screens can tell a scheduled payment from a pay-now one.
    */
   public final void postFutureTokenizedPayment(HashMap<String, Object> params, HashMap<String, String> headers) {
      billingClient.futureTokenizedPayment("POST_FUTURE_TOKENIZED_PAYMENT", params, headers);
   }

   /**
    * Bank and card profiles both end up in paymentMethod, so an observer can't tell which of the
    * two calls produced the value.
    */
   public final void addBankProfile(PaymentMethod method, CustomerProfile profile, String paymentToken, SessionCredentials credentials) {
      paymentClient.addBankAccount("ADD_BANK_PROFILE", method, profile, paymentToken, credentials);
   }

   public final void addCardProfile(PaymentMethod method, CustomerProfile profile, String paymentToken, SessionCredentials credentials) {
      paymentClient.addCreditCard("ADD_CARD_PROFILE", method, profile, paymentToken, credentials);
   }

   public final void createTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> attributes, HashMap<String, Object> customAttributes, String ticketNotes, String premiseId, boolean flag) {
      // The arguments follow the helper's order, with screenName after ticketNotes, not the order
      // of this method's parameters.
      UserApiClient.submitUserBehaviourWithDefaults(userClient, accountNumber, utilityAccountNumber, moduleName, userBehaviour, attributes, customAttributes, ticketNotes, screenName, premiseId, flag, false, 1024, null);
   }

   public final void createTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> attributes, HashMap<String, Object> customAttributes, String ticketNotes) {
      // This short form sends an empty premise id and flag false.
      createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, attributes, customAttributes, ticketNotes, "", false);
   }

   // Kotlin default-argument form: bits 5..9 of mask select the defaults of attributes ... flag.
   public static void createTicketWithDefaults(PayBillViewModel vm, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap attributes, HashMap customAttributes, String ticketNotes, String premiseId, boolean flag, int mask, Object marker) {
      // Each set bit swaps one argument for its default. For example, mask 96 (32 + 64) sends null
      // attributes and null customAttributes, and bit 512 forces flag to false whatever value was
      // passed.
      vm.createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, (mask & 32) != 0 ? null : attributes, (mask & 64) != 0 ? null : customAttributes,
            (mask & 128) != 0 ? "" : ticketNotes, (mask & 256) != 0 ? "" : premiseId, (mask & 512) == 0 && flag);
   }

   @Override
   public void onResponse(String requestTag, Result<? extends Object> result) {
      if (result instanceof Result.Success) {
         Object data = ((Result.Success) result).getData();
         // A success with no tag can't be routed to any holder, so it is dropped.
         if (requestTag == null) {
            return;
         }
         switch (requestTag) {
            // Each case checks the data's type first, and data of any other type is dropped
            // without an error. The ArrayList casts are unchecked, so element types are not
            // verified here.
            case "GET_SERVICE_ADDRESS": if (data instanceof ArrayList) serviceAddress.setValue((ArrayList<Account>) data); break;
            case "GET_ACCOUNT_STATUS": if (data instanceof ArrayList) accountStatus.setValue((ArrayList<AccountField>) data); break;
            case "CURRENT_BILL_DETAIL": if (data instanceof BillSummary) currentBillDetail.setValue((BillSummary) data); break;
            case "GET_CONVENIENCE_FEE": if (data instanceof FeeInfo) convenienceFeeLive.setValue((FeeInfo) data); break;
            case "GET_RATING": if (data instanceof RateAppStatus) rating.setValue((RateAppStatus) data); break;
            case "POST_TOKENIZED_PAYMENT": if (data instanceof PaymentResponse) paymentResponse.setValue((PaymentResponse) data); break;
            case "POST_FUTURE_TOKENIZED_PAYMENT": if (data instanceof PaymentResponse) scheduledPaymentResponse.setValue((PaymentResponse) data); break;
            // Fallthrough: both profile tags publish to the same paymentMethod.
            case "ADD_BANK_PROFILE":
            case "ADD_CARD_PROFILE": if (data instanceof PaymentMethod) paymentMethod.setValue((PaymentMethod) data); break;
            // A success with an unknown tag is ignored.
            default: break;
         }
      } else if (result instanceof Result.Failure) {
         Result.Failure failure = (Result.Failure) result;
         // A payment refused with a known error code gets the user-facing text for that code.
         if (ViewUtilsKt.isNotBlank(failure.getErrorCode()) && ("POST_TOKENIZED_PAYMENT".equals(requestTag) || "POST_FUTURE_TOKENIZED_PAYMENT".equals(requestTag))) {
            String userMessage = ApiErrorMapper.INSTANCE.toUserMessage(failure.getErrorCode(), failure.getErrorMessage());
            // If the mapping comes back blank, the original message is kept instead of being
            // wiped.
            if (ViewUtilsKt.isNotBlank(userMessage)) {
               failure.setErrorMessage(userMessage);
            }
         }
         // Every failure, payment or not, reaches the shared state with its tag, so one observer
         // can handle errors for all requests. A Result that is neither Success nor Failure is
         // ignored.
         getMutableState().setValue(new ApiError(requestTag, failure.getErrorMessage(), failure.getStatusCode(), null, 8, null));
      }
   }
}

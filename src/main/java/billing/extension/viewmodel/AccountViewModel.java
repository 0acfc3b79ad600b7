/*
 * Sends account, billing, payment, registration and ticket requests through four API clients and
 * publishes each result in its own LiveData field. Every fetch, post or send method starts a
 * client call with a fixed request tag. onResponse switches on that same tag string to pick the
 * LiveData to set, and drops data of an unexpected type. A failure becomes an ApiError in the
 * inherited mutable state, after errors on the two tokenized payment tags are turned into user
 * messages. The clients are built lazily on first use, and fetchServiceAddress stores the numbers
 * that onResponse later uses to filter the returned addresses.
 */
package billing.extension.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.address.Account;
import app.viewmodel.BaseViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.billing2.AccountField;
import app.billing2.ApiErrorMapper;
import app.billing2.BillSummary;
import app.billing2.Checkout;
import app.billing2.CustomerProfile;
import app.billing2.FeeInfo;
import app.billing2.PaymentResponse;
import app.billing2.RateAppStatus;
import app.billing.api.BillingApiClient;
import app.billpay.PaymentMethod;
import app.billpay.SessionCredentials;
import app.billing.dashboard.BillComparisonAdapter;
import form.Address;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.network3.ApiError;
import kotlin.jvm.internal.Intrinsics;
import app.payment3.PaymentApiClient;
import app.model.Result;
import app.service.SsaAccountApi;
import app.form.TicketCategory;
import app.userapi.UserApiClient;
import app.util.ViewUtilsKt;
import kotlin.text.StringsKt;

public final class AccountViewModel extends BaseViewModel implements BillComparisonAdapter.ComparisonViewModel {
   private final MutableLiveData<ArrayList<AccountField>> accountStatusLive;
   /**
    * Each Lazy delegate holds one API client, which is built the first time its getter calls
    * getValue and receives this view model; the getters cast the value back to the client type.
    */
   private final Lazy accountRepository$delegate;
   /**
    * Holds app.billing.BillSummary, which is a different type from the imported
    * app.billing2.BillSummary held by currentBillDetailLive; onResponse checks each against its
    * own class.
    */
   private final MutableLiveData<app.billing.BillSummary> billComparisonLive;
   private final Lazy behaviourRepository$delegate;
   private final MutableLiveData<CustomerProfile> cisAccountLive;
   private final MutableLiveData<FeeInfo> convenienceFeeLive;
   private final MutableLiveData<BillSummary> currentBillDetailLive;
   private final MutableLiveData<Boolean> eligibilityLive;
   private final MutableLiveData<PaymentResponse> futurePaymentLive;
   private final MutableLiveData<Boolean> liraCareEmailLive;
   /**
    * Set by the CHECK_BILL_PROGRAMS_ELIGIBILITY branch and read through both getMessage and
    * getEligibilityStatus.
    */
   private final MutableLiveData<String> messageLive;
   private final MutableLiveData<PaymentMethod> paymentMethodLive;
   private final Lazy paymentRepository$delegate;
   private final MutableLiveData<RateAppStatus> ratingLive;
   private final MutableLiveData<String> registerMessageLive;
   private final Lazy registrationRepository$delegate;
   private final MutableLiveData<ArrayList<Account>> serviceAddressLive;
   private final MutableLiveData<PaymentResponse> tokenizedPaymentLive;
   private final MutableLiveData<Address> validateAccountLive;
   /**
    * Both start empty, so the GET_SERVICE_ADDRESS branch skips filtering until fetchServiceAddress
    * stores non-blank numbers. They keep the values from the latest call, so a response is
    * filtered by whichever request was made last.
    */
   private String savedAccountNumber = "";
   private String savedCustomerNumber = "";

   public AccountViewModel() {
      // Only the lambdas are stored here; no client exists until its getter is first called.
      this.behaviourRepository$delegate = LazyKt.lazy(() -> new UserApiClient(this));
      this.accountRepository$delegate = LazyKt.lazy(() -> new BillingApiClient(this));
      this.registrationRepository$delegate = LazyKt.lazy(() -> new SsaAccountApi(this));
      this.paymentRepository$delegate = LazyKt.lazy(() -> new PaymentApiClient(this));
      this.currentBillDetailLive = new MutableLiveData<>();
      this.tokenizedPaymentLive = new MutableLiveData<>();
      this.futurePaymentLive = new MutableLiveData<>();
      this.accountStatusLive = new MutableLiveData<>();
      this.cisAccountLive = new MutableLiveData<>();
      this.paymentMethodLive = new MutableLiveData<>();
      this.billComparisonLive = new MutableLiveData<>();
      this.messageLive = new MutableLiveData<>();
      this.eligibilityLive = new MutableLiveData<>();
      this.validateAccountLive = new MutableLiveData<>();
      this.serviceAddressLive = new MutableLiveData<>();
      this.registerMessageLive = new MutableLiveData<>();
      this.liraCareEmailLive = new MutableLiveData<>();
      this.convenienceFeeLive = new MutableLiveData<>();
      this.ratingLive = new MutableLiveData<>();
   }

   // Applies the default values for the parameters whose bits are set in mask.
   public static void createTicket$default(AccountViewModel viewModel, String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap attributes, HashMap customAttributes, String ticketNotes, String premiseId, boolean flag, int mask, Object marker) {
      // Each bit matches a parameter's position counted from zero, from bit 5 (32) for attributes
      // to bit 9 (512) for flag. Bits below 32 are not checked, so the first five arguments always
      // pass through unchanged. For example, mask 384 (128 + 256) resets ticketNotes and premiseId
      // to empty strings and keeps the rest as passed.
      if ((mask & 32) != 0) {
         attributes = null;
      }

      if ((mask & 64) != 0) {
         customAttributes = null;
      }

      if ((mask & 128) != 0) {
         ticketNotes = "";
      }

      if ((mask & 256) != 0) {
         premiseId = "";
      }

      if ((mask & 512) != 0) {
         flag = false;
      }

      viewModel.createTicket(accountNumber, utilityAccountNumber, moduleName, screenName, userBehaviour, attributes, customAttributes, ticketNotes, premiseId, flag);
   }

   // Applies the default value for the flag when its bit is set in mask.
   public static void fetchServiceAddress$default(AccountViewModel viewModel, String accountNumber, String customerNumber, boolean flag, int mask, Object marker) {
      // flag is the third parameter, so its bit is 4: mask 4 forces false whatever the caller
      // passed, while both numbers go through as given.
      if ((mask & 4) != 0) {
         flag = false;
      }

      viewModel.fetchServiceAddress(accountNumber, customerNumber, flag);
   }

   private final PaymentApiClient getPaymentRepository() {
      return (PaymentApiClient)this.paymentRepository$delegate.getValue();
   }

   private final SsaAccountApi getRegistrationRepository() {
      return (SsaAccountApi)this.registrationRepository$delegate.getValue();
   }

   private final BillingApiClient getAccountRepository() {
      return (BillingApiClient)this.accountRepository$delegate.getValue();
   }

   private final UserApiClient getBehaviourRepository() {
      return (UserApiClient)this.behaviourRepository$delegate.getValue();
   }

   public final LiveData<BillSummary> currentBillDetail() {
      return this.currentBillDetailLive;
   }

   /**
    * onResponse sets currentBillDetailLive for the CURRENT_BILL_DETAIL tag only when the data is
    * an app.billing2.BillSummary.
    */
   public final void fetchCurrentBillDetail(String accountNumber) {
      this.getAccountRepository().getCurrentBillDetail("CURRENT_BILL_DETAIL", accountNumber);
   }

   public final LiveData<PaymentResponse> futurePayment() {
      return this.futurePaymentLive;
   }

   public final LiveData<PaymentMethod> paymentMethod() {
      return this.paymentMethodLive;
   }

   public final LiveData<PaymentResponse> tokenizedPayment() {
      return this.tokenizedPaymentLive;
   }

   public final void fetchRating(String customerNumber) {
      this.getPaymentRepository().getAppRating("GET_RATING", customerNumber);
   }

   public final LiveData<RateAppStatus> rating() {
      return this.ratingLive;
   }

   /**
    * The numbers are stored before the request so the GET_SERVICE_ADDRESS branch of onResponse can
    * filter by them.
    */
   public final void fetchServiceAddress(String accountNumber, String customerNumber, boolean flag) {
      this.savedAccountNumber = accountNumber;
      this.savedCustomerNumber = customerNumber;
      this.getRegistrationRepository().getServiceAddress("GET_SERVICE_ADDRESS", accountNumber, customerNumber, flag);
   }

   public final LiveData<ArrayList<Account>> serviceAddress() {
      return this.serviceAddressLive;
   }

   public final LiveData<Address> validateAccount() {
      return this.validateAccountLive;
   }

   /**
    * Success under this tag sets futurePaymentLive. On failure with a non-blank message, the
    * message is mapped through ApiErrorMapper before the ApiError is published.
    */
   public final void postFutureTokenizedPayment(HashMap<String, Object> params, HashMap<String, String> headers) {
      this.getAccountRepository().futureTokenizedPayment("POST_FUTURE_TOKENIZED_PAYMENT", params, headers);
   }

   public final void postTokenizedPayment(HashMap<String, Object> params, HashMap<String, String> headers) {
      this.getAccountRepository().tokenizedPayment("POST_TOKENIZED_PAYMENT", params, headers);
   }

   /**
    * On success, onResponse publishes a fixed confirmation text to registerMessageLive, whatever
    * data the result carries.
    */
   public final void registerUserAccount(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs, boolean flag) {
      this.getRegistrationRepository().createUser("REGISTER_USER_ACCOUNT", mainAttrs, customAttrs, flag);
   }

   public final void sendLiraCareEmail(String accountNumber, String action, String programID, String primaryEmail, String secondaryEmail) {
      this.getAccountRepository().sendCareLiraEmail("SEND_LIRA_CARE_EMAIL", accountNumber, action, programID, primaryEmail, secondaryEmail);
   }

   public final void setRating(String userId, String rateAppAttempt, boolean flag) {
      this.getPaymentRepository().setAppRating("SET_RATING", userId, rateAppAttempt, flag);
   }

   /**
    * The client receives null and two false values after orgName; a success reaches
    * validateAccountLive only if its data is an Address.
    */
   public final void validateUserAccount(String contractAccountNumber, String dateOfBirth, String firstName, String lastName, int idType, String idNumber, String orgName) {
      this.getRegistrationRepository().validateAccount("VALIDATE_USER_ACCOUNT", contractAccountNumber, dateOfBirth, firstName, lastName, idType, idNumber, orgName, null, false, false);
   }

   /**
    * A Success is routed by requestTag to one LiveData, a Failure becomes an ApiError, and any
    * other Result is ignored. requestTag is checked for null before the switch because switching
    * on a null String throws NullPointerException. For most tags the data must be an instance of
    * the expected type, or the method returns without setting anything, so observers keep their
    * previous value.
    */
   @Override
   public void onResponse(String requestTag, Result<? extends Object> result) {
      if (result instanceof Result.Success) {
         if (requestTag != null) {
            Result.Success success = (Result.Success)result;
            MutableLiveData target;
            Object value;
            switch (requestTag) {
               case "DASHBOARD_BILL_COMPARISION":
                  if (!(success.getData() instanceof app.billing.BillSummary)) {
                     return;
                  }

                  target = this.billComparisonLive;
                  value = (app.billing.BillSummary)success.getData();
                  break;
               case "CHECK_BILL_PROGRAMS_ELIGIBILITY":
                  if (!(success.getData() instanceof String)) {
                     return;
                  }

                  target = this.messageLive;
                  value = (String)success.getData();
                  break;
               case "GET_RATING":
                  if (!(success.getData() instanceof RateAppStatus)) {
                     return;
                  }

                  target = this.ratingLive;
                  value = (RateAppStatus)success.getData();
                  break;
               case "GET_CONVENIENCE_FEE":
                  if (!(success.getData() instanceof FeeInfo)) {
                     return;
                  }

                  target = this.convenienceFeeLive;
                  value = (FeeInfo)success.getData();
                  break;
               case "POST_TOKENIZED_PAYMENT":
                  if (!(success.getData() instanceof PaymentResponse)) {
                     return;
                  }

                  target = this.tokenizedPaymentLive;
                  value = (PaymentResponse)success.getData();
                  break;
               case "REGISTER_USER_ACCOUNT":
                  target = this.registerMessageLive;
                  value = "Your account is successfully registered, please check you mail for verification";
                  break;
               // Card and bank profile results both go to paymentMethodLive, so an observer cannot
               // tell from the value alone which request produced it.
               case "ADD_CARD_PROFILE":
                  if (!(success.getData() instanceof PaymentMethod)) {
                     return;
                  }

                  target = this.paymentMethodLive;
                  value = (PaymentMethod)success.getData();
                  break;
               case "ADD_BANK_PROFILE":
                  if (!(success.getData() instanceof PaymentMethod)) {
                     return;
                  }

                  target = this.paymentMethodLive;
                  value = (PaymentMethod)success.getData();
                  break;
               case "CONFIGURE_BILL_PROGRAMS_ELIGIBILITY":
                  if (!(success.getData() instanceof Boolean)) {
                     return;
                  }

                  target = this.eligibilityLive;
                  value = (Boolean)success.getData();
                  break;
               case "CURRENT_BILL_DETAIL":
                  if (!(success.getData() instanceof BillSummary)) {
                     return;
                  }

                  target = this.currentBillDetailLive;
                  value = (BillSummary)success.getData();
                  break;
               case "SEND_LIRA_CARE_EMAIL":
                  if (!(success.getData() instanceof Boolean)) {
                     return;
                  }

                  target = this.liraCareEmailLive;
                  value = (Boolean)success.getData();
                  break;
               case "POST_FUTURE_TOKENIZED_PAYMENT":
                  if (!(success.getData() instanceof PaymentResponse)) {
                     return;
                  }

                  target = this.futurePaymentLive;
                  value = (PaymentResponse)success.getData();
                  break;
               case "VALIDATE_USER_ACCOUNT":
                  if (!(success.getData() instanceof Address)) {
                     return;
                  }

                  target = this.validateAccountLive;
                  value = (Address)success.getData();
                  break;
               case "GET_SERVICE_ADDRESS":
                  if (!(success.getData() instanceof List)) {
                     return;
                  }

                  // Filtering runs only when both saved numbers pass isNotBlank. Account numbers
                  // match ignoring case, while customer numbers must be equal. With saved values
                  // ABC1 and C9, an entry with service account abc1 and customer C9 is kept, and
                  // one with customer c9 is dropped.
                  if (ViewUtilsKt.isNotBlank(this.savedCustomerNumber) && ViewUtilsKt.isNotBlank(this.savedAccountNumber)) {
                     // Keep only the addresses of the account and customer that were requested.
                     ArrayList<Account> accounts = (ArrayList<Account>)success.getData();
                     ArrayList<Account> matching = new ArrayList<>();
                     for (Account account : accounts) {
                        if (StringsKt.equals(account.getServiceAccountNumber(), this.savedAccountNumber, true) && Intrinsics.areEqual(account.getCustomerNumber(), this.savedCustomerNumber)) {
                           matching.add(account);
                        }
                     }

                     // If nothing matches, the whole returned list is published instead of an
                     // empty one. For example, saved ABC1 with only XYZ2 entries returned
                     // publishes every XYZ2 entry.
                     if (!matching.isEmpty()) {
                        target = this.serviceAddressLive;
                        value = matching;
                        break;
                     }

                     this.serviceAddressLive.setValue(accounts);
                     return;
                  }

                  target = this.serviceAddressLive;
                  value = (ArrayList)success.getData();
                  break;
               case "GET_CIS_ACCOUNT":
                  if (!(success.getData() instanceof CustomerProfile)) {
                     return;
                  }

                  target = this.cisAccountLive;
                  value = (CustomerProfile)success.getData();
                  break;
               case "GET_ACCOUNT_STATUS":
                  if (!(success.getData() instanceof List)) {
                     return;
                  }

                  target = this.accountStatusLive;
                  value = (ArrayList)success.getData();
                  break;
               // Success for a tag with no case here returns without setting any LiveData.
               default:
                  return;
            }

            target.setValue(value);
         }
      } else if (result instanceof Result.Failure) {
         Result.Failure failure = (Result.Failure)result;
         // Only the two tokenized payment tags with a non-blank error message are remapped.
         // ApiErrorMapper gets the message and error code, and its answer replaces the message
         // only when it is non-blank, so an empty mapping keeps the original text.
         if (ViewUtilsKt.isNotBlank(failure.getErrorMessage()) && (Intrinsics.areEqual(failure.getRequestTag(), "POST_TOKENIZED_PAYMENT") || Intrinsics.areEqual(failure.getRequestTag(), "POST_FUTURE_TOKENIZED_PAYMENT"))) {
            String userMessage = ApiErrorMapper.INSTANCE.toUserMessage(failure.getErrorMessage(), failure.getErrorCode());
            if (ViewUtilsKt.isNotBlank(userMessage)) {
               failure.setErrorMessage(userMessage);
            }
         }

         // Every failure, remapped or not, is published with its tag and status code, including
         // failures for tags that have no Success case.
         this.getMutableState().setValue(new ApiError(requestTag, failure.getMessage(), failure.getStatusCode(), (String)null, 8, null));
      }

   }

   /**
    * Together with setSummary this fulfils ComparisonViewModel: setSummary requests the dashboard
    * comparison, and this returns billComparisonLive, which onResponse sets for that tag.
    */
   @Override
   public LiveData<app.billing.BillSummary> getBillData() {
      return this.billComparisonLive;
   }

   @Override
   public void setSummary(String accountNumber) {
      this.getAccountRepository().getDashBoardBill("DASHBOARD_BILL_COMPARISION", accountNumber);
   }

   /**
    * A String result under this tag is published to messageLive; any other data type is dropped.
    */
   public final void checkBillProgramsEligibility(String programId, String accountNumber, long amount, int count, int type) {
      this.getAccountRepository().checkBillProgramEligibility("CHECK_BILL_PROGRAMS_ELIGIBILITY", programId, accountNumber, amount, count, type);
   }

   // Names the CARE/LIRA enrolment screens use for the calls and results around this one.
   public final void registerUserAccount(Checkout liraCareEnrollData) { configureBillProgramsEligibility(liraCareEnrollData); }
   /**
    * This five-argument overload runs the eligibility check, so its answer lands in messageLive.
    * The overload that takes paymentMode and a double amount is the one that requests
    * GET_CONVENIENCE_FEE into convenienceFeeLive.
    */
   public final void fetchConvenienceFee(String programId, String accountNumber, long amount, int count, int type) { checkBillProgramsEligibility(programId, accountNumber, amount, count, type); }
   public final void createOnlineAccount(HashMap<String, Object> mainAttrs, HashMap<String, Object> customAttrs, boolean flag) { registerUserAccount(mainAttrs, customAttrs, flag); }
   /**
    * getEligibility returns the same object as programEligiblity, and getEligibilityStatus the
    * same as getMessage, so observers under either name see identical values.
    */
   public final LiveData<Boolean> getEligibility() { return eligibilityLive; }
   public final LiveData<String> getEligibilityStatus() { return messageLive; }
   /**
    * Both wrappers forward every argument, mask and marker included, to createTicket$default
    * unchanged.
    */
   public static void createTicketWithDefaults(AccountViewModel vm, String a, String u, String m, String s, TicketCategory c, HashMap h1, HashMap h2, String n, String p, boolean f, int mask, Object o) { createTicket$default(vm, a, u, m, s, c, h1, h2, n, p, f, mask, o); }
   public static void createTicketWithDefaults$default(AccountViewModel vm, String a, String u, String m, String s, TicketCategory c, HashMap h1, HashMap h2, String n, String p, boolean f, int mask, Object o) { createTicket$default(vm, a, u, m, s, c, h1, h2, n, p, f, mask, o); }

   /**
    * Success sets eligibilityLive only when the data is a Boolean.
    */
   public final void configureBillProgramsEligibility(Checkout liraCareEnrollData) {
      this.getAccountRepository().configureBillProgramEligibility("CONFIGURE_BILL_PROGRAMS_ELIGIBILITY", liraCareEnrollData);
   }

   /**
    * The client takes the arguments in a different order: screenName goes after ticketNotes rather
    * than after moduleName, so keep positions aligned when either signature changes. No request
    * tag is passed, and the trailing false, 1024 and null are fixed.
    */
   public final void createTicket(String accountNumber, String utilityAccountNumber, String moduleName, String screenName, TicketCategory userBehaviour, HashMap<String, Object> attributes, HashMap<String, Object> customAttributes, String ticketNotes, String premiseId, boolean flag) {
      UserApiClient.submitUserBehaviourWithDefaults(this.getBehaviourRepository(), accountNumber, utilityAccountNumber, moduleName, userBehaviour, attributes, customAttributes, ticketNotes, screenName, premiseId, flag, false, 1024, (Object)null);
   }

   public final void addBankProfile(PaymentMethod paymentMethodData, CustomerProfile address, String paymentToken, SessionCredentials credentials) {
      // A PaymentMethod result under ADD_BANK_PROFILE sets paymentMethodLive.
      this.getPaymentRepository().addBankAccount("ADD_BANK_PROFILE", paymentMethodData, address, paymentToken, credentials);
   }

   public final void addCardProfile(PaymentMethod paymentMethodData, CustomerProfile address, String paymentToken, SessionCredentials credentials) {
      this.getPaymentRepository().addCreditCard("ADD_CARD_PROFILE", paymentMethodData, address, paymentToken, credentials);
   }

   public final LiveData<String> getRegisterMessage() {
      return this.registerMessageLive;
   }

   /**
    * getServiceAddress, like accountStatus and getAccountStatus, is a second name for an existing
    * LiveData.
    */
   public final LiveData<ArrayList<Account>> getServiceAddress() { return serviceAddress(); }

   public final LiveData<ArrayList<AccountField>> getAccountStatus() { return accountStatusLive; }

   public final LiveData<ArrayList<AccountField>> accountStatus() {
      return this.accountStatusLive;
   }

   public final void fetchAccountStatus(String accountNumber, String bpNumber) {
      // onResponse publishes the result to accountStatusLive when the data is a List.
      this.getAccountRepository().getAccountStatus("GET_ACCOUNT_STATUS", accountNumber, bpNumber);
   }

   public final LiveData<String> getMessage() {
      return this.messageLive;
   }

   public final LiveData<Boolean> programEligiblity() {
      return this.eligibilityLive;
   }

   public final void fetchConvenienceFee(String accountNumber, int paymentMode, int transactionType, double amount, String paymentToken) {
      // A FeeInfo result under GET_CONVENIENCE_FEE sets convenienceFeeLive, which is read through
      // getConvenienceFeeLive.
      this.getAccountRepository().getConvenienceFee("GET_CONVENIENCE_FEE", accountNumber, paymentMode, transactionType, amount, paymentToken);
   }

   public final LiveData<FeeInfo> getConvenienceFeeLive() {
      return this.convenienceFeeLive;
   }
}

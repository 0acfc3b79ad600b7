/*
 * Builds request bodies, query maps and headers for payment-profile, auto-pay, billing-email,
 * token and app-rating calls, and hands each to the GET, POST, PUT or DELETE helper inherited from
 * BaseRepository under the caller's requestTag. Each payment-profile call takes a bearer token
 * from its caller, and several writes also carry an X-Signature header computed from the JSON text
 * of the finished body. Business-partner numbers usually pass through
 * BillingStatusManager.getEffectiveBpNumber before being sent, and card and bank numbers are
 * encrypted with the caller's SessionCredentials. The response handler the base class uses is
 * built once, on first use, through PaymentApiFactory.
 */
package app.payment3;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.utils.SecureConstant;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.address.Account;

import app.billing2.BillingStatusManager;
import app.billing2.CustomerProfile;

import app.billpay.AccountType;
import app.billpay.Address;
import app.billpay.PaymentMethod;
import app.billpay.SessionCredentials;

import app.base.BaseRepository;

import app.callback.ApiCallback;

import app.network3.ResponseHandler;

import app.util.DateUtils;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class PaymentApiClient extends BaseRepository {
   /**
    * Holds the ResponseHandler. PaymentApiFactory runs only on the first getValue call, so nothing
    * is built until createService first asks for it, and every later call reuses that same
    * instance.
    */
   private final Lazy lazyApi = LazyKt.lazy(PaymentApiFactory.INSTANCE);

   /**
    * The callback is handed to BaseRepository first; the Kotlin null check runs after the super
    * call, so a null callback throws only once the base constructor has already run.
    */
   public PaymentApiClient(ApiCallback callback) {
      super(callback);
      Intrinsics.checkNotNullParameter(callback, "callback");
   }

   private final ResponseHandler getResponseHandler() {
      return (ResponseHandler)this.lazyApi.getValue();
   }

   /**
    * Registers a bank account as a payment profile. Address, contact and BP fields come from the
    * CustomerProfile, routing number, ACH type and nickname come from paymentMethodData, and the
    * account number is encrypted with credentials. The body is then signed and POSTed with the
    * bearer paymentToken. credentials is the only reference parameter that gets no null check
    * here.
    */
   public final void addBankAccount(String requestTag, PaymentMethod paymentMethodData, CustomerProfile address, String paymentToken, SessionCredentials credentials) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
      Intrinsics.checkNotNullParameter(address, "address");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map body = new HashMap();
      body.put("accounType", address.getAddressType());
      body.put("accountNumber", 0);
      body.put("accountUtilityID", "");
      body.put("addressLine1", address.getStreetLine());
      body.put("addressLine2", address.getHouseNum1());
      body.put("bpNumber", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(address.getGpart()));
      body.put("routingNumber", paymentMethodData.getRoutingNumber());
      // A missing ACH type is sent as code 0 rather than as null, so the achType field is always
      // numeric.
      AccountType achType = paymentMethodData.getAchType();
      int achCode;
      if (achType != null) {
         achCode = achType.getCode();
      } else {
         achCode = 0;
      }

      body.put("achType", achCode);
      body.put("channeltype", "ANDROID");
      body.put("city", address.getCity1());
      body.put("countryCode", "");
      body.put("customerName", address.getFullName());
      body.put("customerRefNum", "");
      body.put("email", address.getEmail());
      String alternateFirstName = address.getAlternateFirstName();
      String value;
      // Prefers the alternate first name, and falls back to the profile's first name when the
      // alternate one is null or blank.
      if (ViewUtilsKt.isNullOrBlank(alternateFirstName)) {
         value = address.getFirstName();
      } else {
         value = address.getAlternateFirstName();
      }

      body.put("firstName", value);
      body.put("lastName", address.getLastName());
      body.put("nickName", paymentMethodData.getNickname());
      // Only the encrypted form of the account number goes into the body. The plain number from
      // paymentMethodData is never put into the map.
      body.put("paymentAccount", (Object)StringResources.Companion.encrypt(paymentMethodData.getAccountNumber(), credentials));
      body.put("paymentProfileId", 0);
      body.put("phone", address.getPrimary());
      body.put("serviceAccountNumber", address.getVkonto());
      body.put("setDefaultPayment", paymentMethodData.isSetDefaultPayment());
      body.put("state", address.getRegion());
      body.put("status", "A");
      long defaultUserId = 0L;
      long userId;
      // Only verified payment methods are linked to the signed-in user
      if (paymentMethodData.getVerified()) {
         // userId starts at 0 and stays 0 when no account is signed in or its id is null.
         // Otherwise the id string is parsed with 0 passed as the default, so an id of "12345"
         // becomes 12345.
         User account = SessionManager.INSTANCE.getAccount();
         userId = defaultUserId;
         if (account != null) {
            String id = account.getId();
            if (id != null) {
               userId = ViewUtilsKt.parseLongOrDefault(id, 0L);
            }
         }
      } else {
         // An unverified method always sends userID 0, whoever is signed in.
         userId = 0L;
      }

      body.put("userID", userId);
      body.put("version", "");
      // The zip comes from the payment method's billing address when both that address and its zip
      // are non-null. Otherwise the profile's postCode1 is used. Both branches then add the ip,
      // sign and post in the same way.
      Address billingAddress = paymentMethodData.getBillingAddress();
      if (billingAddress != null) {
         value = billingAddress.getZipCode();
         if (value != null) {
            body.put("zip", value);
            StringResources.Companion resources = StringResources.Companion;
            // The ip must be added before signing, because the signature covers only what the map
            // holds when toJsonString runs.
            body.put("ip", StringResources.Companion.getIpAddress$default(resources, false, 1, (Object)null));
            Map headers = (Map)(new HashMap());
            // X-Signature is computed over the JSON text of the complete body, passed through
            // toSignable and then sign. Any field put into the map after this line would travel
            // unsigned.
            headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
            headers.put("Authorization", "Bearer " + paymentToken);
            // Returning here keeps the fallback code below from overwriting the billing zip with
            // postCode1.
            postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/Bank", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
            return;
         }
      }

      // Reached when there is no billing address or its zip is null. The profile's postal code is
      // used instead.
      body.put("zip", address.getPostCode1());
      StringResources.Companion resources = StringResources.Companion;
      body.put("ip", StringResources.Companion.getIpAddress$default(resources, false, 1, (Object)null));
      Map headers = (Map)(new HashMap());
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      // Same endpoint, headers and arguments as the billing-zip branch; only the zip value
      // differs.
      postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/Bank", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   /**
    * Registers a card as a payment profile in the same way addBankAccount registers a bank: it
    * uses the same address, name, userID, zip and signing steps. The differences are the encrypted
    * card number and CVV, a numeric expiry and the card endpoint.
    */
   public final void addCreditCard(String requestTag, PaymentMethod paymentMethodData, CustomerProfile address, String paymentToken, SessionCredentials credentials) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
      Intrinsics.checkNotNullParameter(address, "address");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      String value;
      // customerName is the cardholder name when the type equals "CARD" and the token field for
      // any other type. A null or blank result then falls back to the profile's full name.
      if (Intrinsics.areEqual(paymentMethodData.getType(), "CARD")) {
         value = paymentMethodData.getCardholderName();
      } else {
         value = paymentMethodData.getToken();
      }

      if (ViewUtilsKt.isNullOrBlank(value)) {
         value = address.getFullName();
      }

      Map body = new HashMap();
      body.put("accounType", address.getAddressType());
      body.put("accountNumber", 0);
      body.put("accountUtilityID", "");
      body.put("addressLine1", address.getStreetLine());
      body.put("addressLine2", address.getHouseNum1());
      body.put("bpNumber", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(address.getGpart()));
      // The CVV is encrypted with the same credentials as the card number, so neither goes into
      // the body in plain form.
      body.put("cardCVV", (Object)StringResources.Companion.encrypt(paymentMethodData.getCvv(), credentials));
      // The expiry string is parsed to a long with 0 passed as the default, so an expiry that
      // cannot be parsed is sent as 0 instead of stopping the request.
      body.put("ccExp", ViewUtilsKt.parseLongOrDefault(paymentMethodData.getExpiryDate(), 0L));
      body.put("channeltype", "ANDROID");
      body.put("city", address.getCity1());
      body.put("countryCode", "");
      body.put("customerName", value);
      body.put("customerRefNum", "");
      body.put("email", address.getEmail());
      // value is reused here. Its earlier content, the customer name, is already stored in the
      // body, so overwriting it with the first-name choice is harmless.
      value = address.getAlternateFirstName();
      if (ViewUtilsKt.isNullOrBlank(value)) {
         value = address.getFirstName();
      } else {
         value = address.getAlternateFirstName();
      }

      body.put("firstName", value);
      body.put("lastName", address.getLastName());
      body.put("nickName", paymentMethodData.getNickname());
      body.put("paymentAccount", (Object)StringResources.Companion.encrypt(paymentMethodData.getCardNumber(), credentials));
      body.put("paymentProfileId", 0);
      body.put("phone", address.getPrimary());
      body.put("serviceAccountNumber", address.getVkonto());
      body.put("setDefaultPayment", paymentMethodData.isSetDefaultPayment());
      body.put("state", address.getRegion());
      body.put("status", "A");
      long defaultUserId = 0L;
      long userId;
      // Only verified payment methods are linked to the signed-in user
      if (paymentMethodData.getVerified()) {
         User account = SessionManager.INSTANCE.getAccount();
         userId = defaultUserId;
         if (account != null) {
            // value is reused again, this time for the signed-in account's id.
            value = account.getId();
            if (value != null) {
               userId = ViewUtilsKt.parseLongOrDefault(value, 0L);
            }
         }
      } else {
         userId = 0L;
      }

      body.put("userID", userId);
      body.put("version", "");
      Address billingAddress = paymentMethodData.getBillingAddress();
      if (billingAddress != null) {
         // The billing zip takes priority over the profile postcode, exactly as in addBankAccount.
         value = billingAddress.getZipCode();
         if (value != null) {
            body.put("zip", value);
            StringResources.Companion resources = StringResources.Companion;
            // The ip is added before signing so that the signature covers it.
            body.put("ip", StringResources.Companion.getIpAddress$default(resources, false, 1, (Object)null));
            Map headers = (Map)(new HashMap());
            // The signature is taken over the full body built so far, including the encrypted card
            // fields, zip and ip.
            headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
            headers.put("Authorization", "Bearer " + paymentToken);
            postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/Card", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
            // The early return keeps the postcode fallback below from replacing the billing zip.
            return;
         }
      }

      // Fallback when the billing address or its zip is null.
      body.put("zip", address.getPostCode1());
      StringResources.Companion resources = StringResources.Companion;
      body.put("ip", StringResources.Companion.getIpAddress$default(resources, false, 1, (Object)null));
      Map headers = (Map)(new HashMap());
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      // Same card endpoint and headers as the billing-zip branch.
      postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/Card", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   /**
    * Creates an auto-pay bank account record for the effective BP number of paymentMethodData.
    * Unlike the profile calls, it sends no address or encrypted data, but it is signed and
    * authorised the same way.
    */
   public final void createAutoPayBankAccount(String requestTag, PaymentMethod paymentMethodData, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(paymentMethodData, "paymentMethodData");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map body = new HashMap();
      body.put("accountID", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(paymentMethodData.getBpNumber()));
      body.put("bankAccountID", "");
      body.put("bankID", SecureConstant.INSTANCE.getBi());
      // bankAccountNo is filled with the current UTC time formatted as yyyyMMddHHmmss, a 14-digit
      // string, and not with any number taken from paymentMethodData.
      body.put("bankAccountNo", (Object)DateUtils.INSTANCE.getUtcTimestamp("yyyyMMddHHmmss"));
      // The holder is the method's customer reference number, and the account name is its
      // nickname.
      body.put("accountHolder", paymentMethodData.getCustomerRefNum());
      body.put("bankAccountName", paymentMethodData.getNickname());
      body.put("iban", "");
      body.put("controlKey", "");
      body.put("countryID", "US");
      Map headers = (Map)(new HashMap());
      StringResources.Companion resources = StringResources.Companion;
      // The signature covers all nine fields above, including the fixed US country and the empty
      // iban and controlKey.
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      postWithDefaults$default(this, "https://api.example/cis/v1/api/1/Payment/AutoPayCreateBankAccount", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   @Override
   public ResponseHandler createService() {
      // The first call builds the handler through the lazy field, and later calls return that same
      // instance.
      return this.getResponseHandler();
   }

   /**
    * Sends a DELETE with an empty body. The account id and bank account id travel only in the
    * query string, appended exactly as given. showLoader is forwarded to the request helper
    * unchanged.
    */
   public final void deleteBankAccount(String requestTag, String accountId, String bankAccountID, boolean showLoader) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(bankAccountID, "bankAccountID");
      Map body = (Map)(new HashMap());
      StringBuilder url = new StringBuilder();
      url.append("https://api.example/cis/v1/api/1/Payment/AutoPayDeleteBankAccount?AccountID=");
      url.append(accountId);
      url.append("&BankAccountID=");
      url.append(bankAccountID);
      makeDeleteRequest$default(this, url.toString(), requestTag, body, (Map)null, (Map)null, false, showLoader, 0, (Map)null, false, 952, (Object)null);
   }

   /**
    * Enrolls a contract account in auto-pay with a PUT. customerNumber is mapped through
    * getEffectiveBpNumber, accountId is sent as billToAccountId, and every outgoing-method slot is
    * sent empty. No bearer token or signature header is attached.
    */
   public final void enrollAutoPay(String requestTag, String accountNumber, String customerNumber, String bankAccountID, String accountId, String alternatePayerId) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
      Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
      Intrinsics.checkNotNullParameter(bankAccountID, "bankAccountID");
      Intrinsics.checkNotNullParameter(accountId, "accountId");
      Intrinsics.checkNotNullParameter(alternatePayerId, "alternatePayerId");
      Map body = (Map)(new HashMap());
      body.put("accountNumber", accountNumber);
      body.put("customerNumber", BillingStatusManager.INSTANCE.getEffectiveBpNumber(customerNumber));
      body.put("description", "");
      String incomingPaymentId;
      // incomingPaymentId is "A" only when the bank account id is not blank. A blank id sends an
      // empty incomingPaymentId alongside that blank value in incomingBankPaymentId.
      if (ViewUtilsKt.isNotBlank(bankAccountID)) {
         incomingPaymentId = "A";
      } else {
         incomingPaymentId = "";
      }

      body.put("incomingPaymentId", incomingPaymentId);
      body.put("outgoingPaymentMethodId1", "");
      body.put("outgoingPaymentMethodId2", "");
      body.put("outgoingPaymentMethodId3", "");
      body.put("outgoingPaymentMethodId4", "");
      body.put("outgoingPaymentMethodId5", "");
      body.put("incomingBankPaymentId", bankAccountID);
      body.put("outgoingBankPaymentId", "");
      body.put("incomingPaymentPaymentCardID", "");
      body.put("outgoingPaymentPaymentCardID", "");
      body.put("accountAddressId", "");
      body.put("billToAccountId", accountId);
      body.put("alternatePayeeId", "");
      body.put("alternatePayerId", alternatePayerId);
      body.put("countryCode", "US");
      body.put("netBillingProcedure", "0");
      putWithDefaults$default(this, "https://api.example/cis/v1/api/1/Payment/AutoPayEnrollment", requestTag, body, (Map)null, (Map)null, false, false, 0, (Map)null, false, 1016, (Object)null);
   }

   /**
    * Requests an access token by POSTing grant_type, client_id and client_secret, the field names
    * of an OAuth 2 token request, with each value read from SecureConstant. No Authorization or
    * X-Signature header is attached.
    */
   public final void fetchAccessToken(String requestTag) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Map body = (Map)(new HashMap());
      SecureConstant secureConstant = SecureConstant.INSTANCE;
      body.put("grant_type", secureConstant.getGt());
      body.put("client_id", secureConstant.getCi());
      body.put("client_secret", secureConstant.getCs());
      postWithDefaults$default(this, "https://services.example/PaymentIdentity/connect/token", requestTag, body, (Map)null, (Map)null, false, false, 2, (Map)null, false, 888, (Object)null);
   }

   public final void getAppRating(String requestTag, String customerNumber) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(customerNumber, "customerNumber");
      // customerNumber is appended directly as the UserID query value, and no token is sent.
      getWithDefaults$default(this, "https://services.example/mobileservice/yssamobservices//GetAppRating?UserID=" + customerNumber, requestTag, (Map)null, false, false, 0, (Map)null, false, 252, (Object)null);
   }

   public final void getAutoPayBankAccounts(String requestTag, String accountNumber) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
      // The {accountNumber} placeholder is replaced case-sensitively with the given account
      // number, which goes into the query as it stands.
      getWithDefaults$default(this, kotlin.text.StringsKt.replace("https://api.example/cis/v1/api/1/Payment/GetAutoPayBPBankAccounts?AccountNumber={accountNumber}", "{accountNumber}", accountNumber, false), requestTag, (Map)null, false, false, 0, (Map)null, false, 252, (Object)null);
   }

   public final void getAutoPayDetailsByAccountNumber(String requestTag, String accountNumber) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
      // Same placeholder substitution as getAutoPayBankAccounts, aimed at the auto-pay details
      // endpoint.
      getWithDefaults$default(this, kotlin.text.StringsKt.replace("https://api.example/cis/v1/api/1/Payment/GetAutoPayDetailsByAccountNumber?AccountNumber={accountNumber}", "{accountNumber}", accountNumber, false), requestTag, (Map)null, false, false, 0, (Map)null, false, 252, (Object)null);
   }

   /**
    * Copies the account numbers, in list order, into a JSONArray posted as the single
    * accountNumber field. An empty list posts an empty array. No bearer token or signature is
    * added.
    */
   public final void getAutoPayDetailsByMultiAccountNumber(String requestTag, List<String> accountNumbers) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumbers, "accountNumbers");
      Map body = (Map)(new HashMap());
      JSONArray array = new JSONArray();
      Iterator<String> iterator = accountNumbers.iterator();

      while(iterator.hasNext()) {
         String accountNumber = iterator.next();
         array.put(accountNumber);
      }

      body.put("accountNumber", array);
      postWithDefaults$default(this, "https://api.example/cis/v1/api/1/Payment/GetAutoPayDetailsByMultiAccountNumber", requestTag, body, (Map)null, (Map)null, false, false, 0, (Map)null, false, 1016, (Object)null);
   }

   public final void getBankAccountsByBp(String requestTag, String bpNumber) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
      // Uses the same endpoint and placeholder as getAutoPayBankAccounts, filling AccountNumber
      // with the raw bpNumber without applying getEffectiveBpNumber.
      getWithDefaults$default(this, kotlin.text.StringsKt.replace("https://api.example/cis/v1/api/1/Payment/GetAutoPayBPBankAccounts?AccountNumber={accountNumber}", "{accountNumber}", bpNumber, false), requestTag, (Map)null, false, false, 0, (Map)null, false, 252, (Object)null);
   }

   /**
    * A signed POST whose body holds only serviceAccountNumber and ZipCode, so the signature covers
    * just those two fields.
    */
   public final void getPaymentDetails(String requestTag, String accountNumber, String paymentToken, String zipCode) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Intrinsics.checkNotNullParameter(zipCode, "zipCode");
      Map body = (Map)(new HashMap());
      body.put("serviceAccountNumber", accountNumber);
      body.put("ZipCode", zipCode);
      Map headers = (Map)(new HashMap());
      StringResources.Companion resources = StringResources.Companion;
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Payment/GetPaymentDetails", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   /**
    * Fetches the profile of userId. The BP number is taken from the current account, not from a
    * parameter, and sent as a query value.
    */
   public final void getPaymentProfileByUser(String requestTag, long userId, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map query = (Map)(new HashMap());
      Map headers = (Map)(new HashMap());
      // The Authorization header must be built at this point, because paymentToken is reassigned
      // just below to hold the customer number.
      headers.put("Authorization", "Bearer " + paymentToken);
      BillingStatusManager billingStatusManager = BillingStatusManager.INSTANCE;
      Account account = StringResources.Companion.getCurrentAccount();
      if (account != null) {
         paymentToken = account.getCustomerNumber();
      } else {
         // With no current account the value becomes null, and it then goes through trimOrEmpty
         // before getEffectiveBpNumber.
         paymentToken = null;
      }

      query.put("BPNumber", billingStatusManager.getEffectiveBpNumber(ViewUtilsKt.trimOrEmpty(paymentToken)));
      // userId enters the path through String.valueOf, so 42 replaces {userId} with "42".
      getWithDefaults$default(this, kotlin.text.StringsKt.replace("https://api.example/payment/v1/api/1/Profile/{userId}", "{userId}", String.valueOf(userId), false), requestTag, query, false, false, 0, headers, false, 184, (Object)null);
   }

   public final void getPaymentProfiles(String requestTag, String bpNumber, String paymentTokenId, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
      Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map headers = (Map)(new HashMap());
      headers.put("Authorization", "Bearer " + paymentToken);
      // The effective BP number replaces {bpNumber} first, and paymentTokenId then replaces
      // {paymentTokenId}. Only the Authorization header is sent, with no signature.
      getWithDefaults$default(this, kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace("https://api.example/payment/v1/api/1/Profile/List/{bpNumber}/{paymentTokenId}", "{bpNumber}", BillingStatusManager.INSTANCE.getEffectiveBpNumber(bpNumber), false), "{paymentTokenId}", paymentTokenId, false), requestTag, (Map)null, false, false, 0, headers, false, 188, (Object)null);
   }

   /**
    * userId may be null; in that case the userID query parameter is left out and only
    * AccountNumber is sent. No Authorization header is attached.
    */
   public final void getUserPaymentToken(String requestTag, String userId, String accountNumber) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
      Map query = (Map)(new HashMap());
      if (userId != null) {
         query.put("userID", userId);
      }

      query.put("AccountNumber", accountNumber);
      getWithDefaults$default(this, "https://api.example/billing/v1/api/1/Payment/GetUserPaymentToken", requestTag, query, false, false, 0, (Map)null, false, 248, (Object)null);
   }

   /**
    * Removes a stored method identified by effective BP number, token id, customerRefNum and
    * userId. The body is signed and sent with the bearer token.
    */
   public final void removePaymentMethod(String requestTag, String bpNumber, String paymentTokenId, String customerRefNum, long userId, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
      Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
      Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map body = (Map)(new HashMap());
      body.put("bpNumber", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(bpNumber));
      body.put("paymentTokenId", paymentTokenId);
      body.put("customerRefNum", customerRefNum);
      body.put("userId", userId);
      Map headers = (Map)(new HashMap());
      StringResources.Companion resources = StringResources.Companion;
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/RemovePaymentMethod", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   /**
    * customerNumber may be null and is added only when it is not blank. userId must be non-null,
    * and when it is not blank it must parse as a decimal int, otherwise Integer.parseInt throws
    * NumberFormatException before any request is made.
    */
   public final void sendAutoPaymentEmail(String requestTag, String contractAccount, String userId, int appType, String customerNumber, boolean showLoader) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(contractAccount, "contractAccount");
      Intrinsics.checkNotNullParameter(userId, "UserId");
      Map body = (Map)(new HashMap());
      body.put("contractAccount", contractAccount);
      if (ViewUtilsKt.isNotBlank(customerNumber)) {
         body.put("customerNumber", customerNumber);
      }

      if (ViewUtilsKt.isNotBlank(userId)) {
         body.put("userId", Integer.parseInt(userId));
      }

      body.put("appType", appType);
      postWithDefaults$default(this, "https://api.example/billing/v1/api/1/Billing/AutoPaymentSendEmail", requestTag, body, (Map)null, (Map)null, false, showLoader, 0, (Map)null, false, 952, (Object)null);
   }

   /**
    * IsCustomerRated is sent as the string "true" or "false", not as a JSON boolean.
    * RateAppAttempt is passed through as given.
    */
   public final void setAppRating(String requestTag, String userId, String rateAppAttempt, boolean isCustomerRated) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(userId, "userId");
      Intrinsics.checkNotNullParameter(rateAppAttempt, "RateAppAttempt");
      Map body = (Map)(new HashMap());
      body.put("UserID", userId);
      body.put("RateAppAttempt", rateAppAttempt);
      body.put("IsCustomerRated", String.valueOf(isCustomerRated));
      postWithDefaults$default(this, "https://services.example/mobileservice/yssamobservices//SetAppRating", requestTag, body, (Map)null, (Map)null, false, false, 0, (Map)null, false, 952, (Object)null);
   }

   /**
    * Builds the same four-field signed body and headers as removePaymentMethod and posts them to
    * the set-default endpoint instead.
    */
   public final void setDefaultPaymentMethod(String requestTag, String bpNumber, String paymentTokenId, String customerRefNum, long userId, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
      Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
      Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map body = (Map)(new HashMap());
      body.put("bpNumber", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(bpNumber));
      body.put("paymentTokenId", paymentTokenId);
      body.put("customerRefNum", customerRefNum);
      body.put("userId", userId);
      Map headers = (Map)(new HashMap());
      StringResources.Companion resources = StringResources.Companion;
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      postWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/SetDefaultPaymentMethod", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }

   /**
    * Extends the removal body with nickname, ccExp and paymentType and sends it as a signed PUT
    * rather than a POST. The signature is taken after all seven fields are in place.
    */
   public final void updatePaymentProfile(String requestTag, String bpNumber, String paymentTokenId, String customerRefNum, long userId, int paymentType, String nickname, long ccExp, String paymentToken) {
      Intrinsics.checkNotNullParameter(requestTag, "requestTag");
      Intrinsics.checkNotNullParameter(bpNumber, "bpNumber");
      Intrinsics.checkNotNullParameter(paymentTokenId, "paymentTokenId");
      Intrinsics.checkNotNullParameter(customerRefNum, "customerRefNum");
      Intrinsics.checkNotNullParameter(nickname, "nickname");
      Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
      Map body = (Map)(new HashMap());
      body.put("bpNumber", (Object)BillingStatusManager.INSTANCE.getEffectiveBpNumber(bpNumber));
      body.put("paymentTokenId", paymentTokenId);
      body.put("customerRefNum", customerRefNum);
      body.put("userId", userId);
      body.put("nickname", nickname);
      body.put("ccExp", ccExp);
      body.put("paymentType", paymentType);
      Map headers = (Map)(new HashMap());
      StringResources.Companion resources = StringResources.Companion;
      headers.put("X-Signature", String.valueOf(resources.sign(resources.toSignable(kotlin.text.StringsKt.replace(ViewUtilsKt.toJsonString(body), "=", "=", false)))));
      headers.put("Authorization", "Bearer " + paymentToken);
      putWithDefaults$default(this, "https://api.example/payment/v1/api/1/Profile/UpdatePaymentProfile", requestTag, body, (Map)null, (Map)null, false, false, 0, headers, false, 760, (Object)null);
   }
}

/*
 * Runs a bill payment screen as a series of child steps. Guests verify an account first, then
 * every user goes through a first input step and a review step, and the payment ends in a success
 * dialog and an optional rating prompt. One Payment object holds the whole flow's state: getValue
 * hands it out, and every request and review builder reads it when it runs. Requests go out
 * through three view models that onSetup creates, and results come back through observers that
 * onInit registers, each of which starts the next call. onSubmit leads to
 * checkPaymentPrerequisites, which fetches credentials, adds a bank or card profile, or posts the
 * payment. An expired session parks the step in pendingAction until a new token arrives.
 */
package billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account3.AccountViewModel;
import billing.extension.viewmodel.PayBillViewModel;

import app.address.Account;
import app.payment2.PaymentViewModel;
import app.viewmodel.BaseViewModel;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.ThemeHelper;
import app.util.StringResources;
import app.util.SnackBarManager;
import app.util.ViewUtilsKt;
import app.ui.attrs.ViewIds;
import app.preferences.PreferenceHelper;
import app.form.AnalyticsEvents;
import app.form.TicketCategory;
import app.data.ServiceAddressRepository;
import app.billing2.BillingStatusManager;
import app.billing2.CustomerProfile;
import app.billing2.FeeInfo;
import app.billing2.PaymentResponse;
import app.billing2.Payment;
import app.billing2.RateAppStatus;
import app.billpay.AccessToken;
import app.billpay.AccountType;
import app.billpay.Address;
import app.billpay.PaymentMethod;
import app.billpay.PaymentStatus;
import app.billpay.SessionCredentials;
import app.map.ReviewDetailsFragment;
import app.network3.ApiError;
import com.google.android.material.snackbar.Snackbar;
import review.ReviewItem;
import app.steps.StepNavigator;
import app.success.SuccessBuilder;
import app.success.SuccessDialogFragment;
import events.EventBus;
import auth.User;
import dialogs.NoConnectionDialogFragment;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.baseview.ValueSource;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The interfaces route step navigation (nextStep, goBack, onBack), review actions (onSubmit,
 * onTermsClicked) and the shared Payment (getValue) through this one fragment.
 */
public final class PayBillFragment extends BaseFragment
        implements StepNavigator, ReviewDetailsFragment.ReviewCallback, ValueSource {

    /**
     * Only entry point shown for building the fragment with arguments; see Factory.newInstance.
     */
    public static final Factory FACTORY = new Factory(null);
    private PayBillViewModel billViewModel;
    private PaymentViewModel paymentMethodViewModel;
    private AccountViewModel accountViewModel;
    /**
     * Maps view ids to views found by findViewByIdCached; onDestroyView empties it so no view from
     * a destroyed hierarchy is handed back.
     */
    public Map<Integer, View> viewCache;
    /**
     * Starts as a fresh status and is replaced in onRatingLoaded when the fetched one is non-null;
     * the rating buttons change it in place before saving it, and PostPaymentCallback reads it to
     * decide on the prompt.
     */
    private RateAppStatus ratingState = new RateAppStatus();
    /**
     * Step to replay once a new payment token arrives: 1 dispatchPaymentMethod, 2
     * submitPaymentRequest, 3 loadPaymentMethods; -1 or any other value replays nothing. It keeps
     * its value after a replay.
     */
    private int pendingAction = -1;
    /**
     * Holds the profile, method, amount, date and encryption key for the whole flow; getValue
     * returns this same instance, and every request and review builder reads it when called.
     */
    private Payment billingState = new Payment();
    /**
     * Current step index; onCreate sets it to firstStepIndex - 1, so the first nextStep lands on
     * the first step (0 for guests, 1 when logged in).
     */
    private int stepIndex = 1;
    /**
     * 1 when logged in, 0 for guests, who get the account verification step at index 0.
     */
    private int firstStepIndex = 1;
    /**
     * Number of stepper positions, 2 when logged in and 3 for guests; updateStepper never goes
     * above it.
     */
    private int stepTotal = 2;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * come in through Factory.newInstance.
     */
    public PayBillFragment() {
        super();
        viewCache = new LinkedHashMap<>();
    }

    /**
     * Builds the rows for the review step and the success dialog in a fixed order: account,
     * service address, optional transaction id, amount, optional fee, total, date and method.
     * Missing profile fields show as "". Example: a card payment under review (transactionId "")
     * gives seven rows. The same payment after success, with a non-blank id and a date not in the
     * future, gives eight. A bank payment drops the fee row.
     */
    private final ArrayList<ReviewItem> buildReviewItems(String transactionId) {
        PaymentMethod method = billingState.getMethod();
        // The method type chooses both whether a fee row appears and which method label is shown;
        // a null method counts as not bank, so the fee row and card label are used.
        boolean isBank = Intrinsics.areEqual(method != null ? method.getType() : null, "BANK");
        ArrayList<ReviewItem> list = new ArrayList<>();
        String profileLabel = getString(R.string.scm_profile);
        Intrinsics.checkNotNullExpressionValue(profileLabel, "getString(R.string.scm_profile)");
        String accountTitle = getMlString(R.string.ML_AccountNumber);
        String paymentMethodValue = "";
        CustomerProfile option = billingState.getOption();
        String accountValue;
        if (option == null || (accountValue = option.getVkonto()) == null) {
            accountValue = "";
        }
        list.add(new ReviewItem(profileLabel, accountTitle, accountValue));
        String locationLabel = getString(R.string.scm_location);
        Intrinsics.checkNotNullExpressionValue(locationLabel, "getString(R.string.scm_location)");
        String serviceAddressTitle = getMlString(R.string.ML_ServiceAddress);
        CustomerProfile option1 = billingState.getOption();
        String serviceAddressValue;
        if (option1 == null || (serviceAddressValue = option1.getMailingAddress()) == null) {
            serviceAddressValue = "";
        }
        list.add(new ReviewItem(locationLabel, serviceAddressTitle, serviceAddressValue));
        // The transaction row needs a non-blank id and a date not in the future; checkNotNull
        // throws when the date is missing here, so a non-blank id needs a set date.
        if (ViewUtilsKt.isNotBlank(transactionId)) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            Date date = billingState.getDate();
            Intrinsics.checkNotNull(date);
            if (!dateUtils.isInFuture(date)) {
                String transactionLabel = getString(R.string.scm_transaction_id);
                Intrinsics.checkNotNullExpressionValue(transactionLabel, "getString(R.string.scm_transaction_id)");
                String transactionTitle = getMlString(R.string.ML_TrasactionId);
                list.add(new ReviewItem(transactionLabel, transactionTitle, transactionId));
            }
        }
        String dollarLabel = getString(R.string.scm_dollar);
        Intrinsics.checkNotNullExpressionValue(dollarLabel, "getString(R.string.scm_dollar)");
        String amountTitle = getMlString(R.string.ML_PaymentAmount);
        AmountFormatter amountFormatter = AmountFormatter.INSTANCE;
        String amountValue = amountFormatter.format(billingState.getAmount());
        list.add(new ReviewItem(dollarLabel, amountTitle, amountValue));
        if (!isBank) {
            String feeLabel = getString(R.string.scm_dollar);
            Intrinsics.checkNotNullExpressionValue(feeLabel, "getString(R.string.scm_dollar)");
            String feeTitle = getMlString(R.string.ML_ConvenienceFee);
            FeeInfo fee = billingState.getSurcharge();
            // A missing surcharge shows as the formatted 0.0.
            String feeValue = amountFormatter.format(fee != null ? fee.getConvenienceFee() : 0.0);
            list.add(new ReviewItem(feeLabel, feeTitle, feeValue));
        }
        String totalLabel = getString(R.string.scm_dollar);
        Intrinsics.checkNotNullExpressionValue(totalLabel, "getString(R.string.scm_dollar)");
        String totalTitle = getMlString(R.string.ML_TotalAmount);
        String totalValue = amountFormatter.format(billingState.getTotal());
        list.add(new ReviewItem(totalLabel, totalTitle, totalValue));
        String dateLabel = getString(R.string.scm_payment_date);
        Intrinsics.checkNotNullExpressionValue(dateLabel, "getString(R.string.scm_payment_date)");
        String dateTitle = getMlString(R.string.ML_PaymentDate);
        DateUtils dateUtils1 = DateUtils.INSTANCE;
        Date date1 = billingState.getDate();
        // With no date chosen, today's date is shown.
        String dateValue = dateUtils1.formatWithPattern(date1 == null ? new Date() : date1, StringResources.Companion.getDateFormat());
        list.add(new ReviewItem(dateLabel, dateTitle, dateValue));
        String methodTitle = getMlString(R.string.ML_PaymentMethod);
        String methodLabel = getString(isBank ? R.string.scm_payment_method_bank : R.string.scm_payment_method_card);
        Intrinsics.checkNotNullExpressionValue(methodLabel, "if (isBank) getString(R.\u2026.scm_payment_method_card)");
        PaymentMethod method1 = billingState.getMethod();
        // A null method or a null description leaves the row value "".
        if (method1 != null) {
            String described = PaymentMethod.describe(method1, false, 1, null);
            if (described != null) {
                paymentMethodValue = described;
            }
        }
        list.add(new ReviewItem(methodLabel, methodTitle, paymentMethodValue));
        return list;
    }

    /**
     * Encodes a request value with the key stored on billingState; submitPaymentRequest uses it
     * for the amount, CVV and card number. checkPaymentPrerequisites turns to submitPayment for a
     * missing key only when encryption is enabled, so with encryption off the key may still be
     * null here.
     */
    private final String encodeField(String value) {
        return StringResources.Companion.encodeValue(value, billingState.getEncryptionKey());
    }

    /**
     * Runs only for a logged-in user with a selected address. It sends the paperless choice
     * (isConfirmed) with the service account and customer numbers, and the observer on that update
     * then runs updateAccountInfo for a second update.
     */
    private final void refreshAccount() {
        if (SessionManager.INSTANCE.isLoggedIn()) {
            Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            if (selected != null) {
                AccountViewModel vm = accountViewModel;
                if (vm == null) {
                    // Throws when onSetup has not yet created the view models, so any call before
                    // onSetup fails here; the null assignment after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("accountViewModel");
                    vm = null;
                }
                vm.updateCisPaperless(selected.getServiceAccountNumber(), selected.getCustomerNumber(), billingState.isConfirmed());
            }
        }
    }

    /**
     * Common ticket parameters: the session's unique id, reset in onCreate, and the email from
     * getEmailAddress.
     */
    private final HashMap<String, Object> buildRequestBase() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uniqueId", SessionManager.INSTANCE.getUniqueId());
        map.put("email", getEmailAddress());
        return map;
    }

    /**
     * Copies the base parameters into a new map and adds status 0; onError uses it for
     * payment-failed tickets. Each call builds its own maps, so callers never share one.
     */
    private final HashMap<String, Object> buildStatusZeroParams() {
        HashMap map = new HashMap();
        Map map1 = buildRequestBase();
        if (map1 != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        map.put("status", 0);
        return map;
    }

    /**
     * Same copy with status 1, used for the payment-success tickets in onPaymentDataLoaded.
     */
    private final HashMap<String, Object> buildStatusOneParams() {
        HashMap map = new HashMap();
        Map map1 = buildRequestBase();
        if (map1 != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        map.put("status", 1);
        return map;
    }

    /**
     * Requests the service addresses for the selected address's account and customer numbers. With
     * no selected address nothing is requested and no loader is shown. Reached from
     * checkAppOpenCounter, onRatingLoaded, GET_RATING and SET_RATING errors, and retries.
     */
    private final void fetchAccountDetails() {
        Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (selected != null) {
            showLoader();
            PayBillViewModel vm = billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            vm.fetchServiceAddress(selected.getServiceAccountNumber(), selected.getCustomerNumber(), true);
        }
    }

    /**
     * Needs a profile with a non-blank vkonto, or nothing is requested. It runs after
     * onAddressesLoaded has set the profile, and from the retry paths.
     */
    private final void fetchAccountStatus() {
        CustomerProfile option = billingState.getOption();
        if (option != null && ViewUtilsKt.isNotBlank(option.getVkonto())) {
            showLoader();
            PayBillViewModel vm = billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            vm.fetchAccountStatus(option.getVkonto(), option.getGpart());
        }
    }

    /**
     * Requests the rating status for the given number; checkAppOpenCounter passes the user id, or
     * "null" with no user, because String.valueOf of a null reference gives that text.
     */
    private final void loadPaymentByNumber(String number) {
        showLoader();
        PayBillViewModel vm = billViewModel;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm = null;
        }
        vm.fetchRating(number);
    }

    /**
     * Logged-in users use their account email and guests the email on the chosen profile; either
     * result goes through trimOrEmpty.
     */
    private final String getEmailAddress() {
        SessionManager session = SessionManager.INSTANCE;
        boolean loggedIn = session.isLoggedIn();
        String email = null;
        if (loggedIn) {
            User user = session.getAccount();
            if (user != null) {
                email = user.getEmail();
            }
        } else {
            CustomerProfile option = billingState.getOption();
            if (option != null) {
                email = option.getEmail();
            }
        }
        return ViewUtilsKt.trimOrEmpty(email);
    }

    /**
     * First step after onSubmit. With a valid session and a chosen profile, it requests payment
     * details for the vkonto, access token and profile postcode; with no profile nothing happens.
     * The details observer in onInit then picks between the pending-payment warning and
     * checkPaymentPrerequisites. With an expired session it parks action 3 and reloads the token.
     */
    private final void loadPaymentMethods() {
        SessionManager session = SessionManager.INSTANCE;
        if (session.isSessionValid()) {
            CustomerProfile option = billingState.getOption();
            if (option != null) {
                showLoader();
                PaymentViewModel vm = paymentMethodViewModel;
                String fallback = null;
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
                    vm = null;
                }
                String accountNumber = option.getVkonto();
                AccessToken token = session.getSession();
                vm.fetchPaymentDetails(accountNumber, ViewUtilsKt.trimOrEmpty(token != null ? token.getAccessToken() : fallback), option.getPostCode1());
            }
        } else {
            pendingAction = 3;
            reloadPaymentMethods();
        }
    }

    /**
     * Requests the user payment tag for the user id (null for guests) and the service account
     * number. The tag observer in onInit stores the credentials on billingState and reruns
     * checkPaymentPrerequisites.
     */
    private final void submitPayment() {
        showLoader();
        PaymentViewModel vm = paymentMethodViewModel;
        String number = null;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
            vm = null;
        }
        User user = SessionManager.INSTANCE.getAccount();
        vm.fetchUserPaymentTag(user != null ? user.getId() : number, billingState.getServiceAccountNumber());
    }

    /**
     * Names the flow in every ticket, which separates logged-in payments from guest ones.
     */
    private final String getPaymentFlowLabel() {
        return SessionManager.INSTANCE.isLoggedIn() ? "Auth Make Payment" : "UnAuth Make Payment";
    }

    /**
     * Sets up the stepper with stepTotal positions, starting at one, so onCreate must fix
     * stepTotal before the view exists.
     */
    private final void showStepper(View view) {
        ThemeHelper helper = ThemeHelper.INSTANCE;
        SCMStepper.StepNumber totalSteps = SCMStepper.Companion.stepCount(stepTotal);
        SCMStepper.StepNumber firstStep = SCMStepper.StepNumber.ONE;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "this.childFragmentManager");
        ThemeHelper.setupStepper$default(helper, view, totalSteps, firstStep, childFragmentManager, false, 16, null);
    }

    /**
     * The rows are built with an empty transaction id, so no transaction row shows before payment,
     * and they reflect billingState as it is when step 2 is reached.
     */
    private final void showReviewFragment() {
        ReviewDetailsFragment fragment = ReviewDetailsFragment.Companion.newInstance("PAY_BILL", buildReviewItems(""));
        StringResources.Companion companion = StringResources.Companion;
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        companion.replaceFragment(childFragmentManager, R.id.fragmentContainer, fragment, "ReviewDetailsFragment", true, true);
    }

    /**
     * Posts the payment itself. An expired session parks action 2 and reloads the token, and a
     * missing profile sends nothing. Fields come from the profile, the payment method and the
     * session user, with empty or zero fallbacks. A payment dated in the future goes to the
     * scheduled call with a transactionDate, and any other to the immediate call.
     */
    private final void submitPaymentRequest() {
        SessionManager session = SessionManager.INSTANCE;
        if (session.isSessionValid()) {
            CustomerProfile option = billingState.getOption();
            if (option != null) {
                Date date = billingState.getDate();
                boolean defaultPaymentFallback = false;
                int futureDate;
                // futureDate is 1 only for a set date in the future; a missing date, or today or a
                // past date, counts as immediate (0), and this also picks the CVV rule and whether
                // transactionDate is sent.
                if (date != null) {
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    Date date1 = billingState.getDate();
                    Intrinsics.checkNotNull(date1);
                    if (dateUtils.isInFuture(date1)) {
                        futureDate = 1;
                    } else {
                        futureDate = 0;
                    }
                } else {
                    futureDate = 0;
                }
                HashMap map = new HashMap();
                map.put("serviceAccountNumber", option.getVkonto());
                map.put("bpNumber", option.getGpart());
                map.put("customerName", option.getFullName());
                map.put("firstName", option.getFirstName());
                map.put("lastName", option.getLastName());
                // Without addressLine1, house number and street are joined with a space, e.g. "12"
                // and "Main St" give "12 Main St".
                map.put("addressLine1", ViewUtilsKt.isBlank(option.getAddressLine1()) ? option.getHouseNumber() + " " + option.getStreet() : option.getAddressLine1());
                map.put("addressLine2", option.getHouseNum2());
                map.put("city", option.getCity1());
                map.put("state", option.getRegion());
                PaymentMethod method = billingState.getMethod();
                Address address;
                String zip;
                // The method's billing-address zip wins; a missing method, address or zip falls
                // back to the profile postcode, onto which submitCardPayment has already copied
                // any non-blank card zip.
                if (method == null || (address = method.getBillingAddress()) == null || (zip = address.getZipCode()) == null) {
                    zip = option.getPostCode1();
                }
                map.put("zip", zip);
                map.put("countryCode", option.getCountry());
                PaymentMethod method1 = billingState.getMethod();
                String customerRefValue;
                if (method1 == null || (customerRefValue = method1.getCustomerRefNum()) == null) {
                    customerRefValue = "";
                }
                map.put("customerRefNum", customerRefValue);
                User user = session.getAccount();
                String userEmail;
                // Any session account with an email wins here, then the profile's email, and
                // unlike getEmailAddress the value is not trimmed.
                if (user == null || (userEmail = user.getEmail()) == null) {
                    userEmail = option.getEmail();
                }
                map.put("email", userEmail);
                // The amount is encoded as its String.valueOf text, e.g. 25.5 becomes "25.5"
                // before encoding.
                map.put("amount", encodeField(String.valueOf(billingState.getAmount())));
                map.put("accounType", option.getAddressType());
                map.put("accountUtilityID", "1");
                map.put("channeltype", "ANDROID");
                User user1 = session.getAccount();
                String userId;
                if (user1 == null || (userId = user1.getId()) == null) {
                    userId = "";
                }
                map.put("userID", userId);
                StringResources.Companion companion2 = StringResources.Companion;
                map.put("ip", StringResources.Companion.getIpAddress(companion2, false, 1, null));
                map.put("phone", option.getPhone());
                map.put("version", "");
                PaymentMethod method2 = billingState.getMethod();
                // Without a method, the payment type index and the ACH code both fall back to 0.
                map.put("paymentMethodType", method2 != null ? method2.getPaymentTypeIndex() : 0);
                map.put("paymentMethodSubType", 0);
                PaymentMethod method3 = billingState.getMethod();
                AccountType achType;
                int achCode;
                if (method3 != null && (achType = method3.getAchType()) != null) {
                    achCode = achType.getCode();
                } else {
                    achCode = 0;
                }
                map.put("achType", achCode);
                PaymentMethod method4 = billingState.getMethod();
                String cvv;
                // Scheduled payments send the CVV string as entered, or "" when missing. Immediate
                // payments send digits as entered too, so "012" stays "012", while other text is
                // parsed as an integer (a saved method's "" gives "0") and a missing CVV becomes "0".
                if (futureDate != 0) {
                    if (method4 != null) {
                        cvv = method4.getCvv();
                        if (cvv == null) {
                            cvv = "";
                        }
                    } else {
                        cvv = "";
                    }
                } else {
                    String cvvRaw;
                    if (method4 != null && (cvvRaw = method4.getCvv()) != null) {
                        cvv = cvvRaw.matches("\\d+") ? cvvRaw : String.valueOf(ViewUtilsKt.parseIntOrDefault(cvvRaw, 0, 1, null));
                    } else {
                        cvv = "0";
                    }
                }
                map.put("cardCVV", encodeField(cvv));
                PaymentMethod method5 = billingState.getMethod();
                String brand;
                if (method5 == null || (brand = method5.getBrand()) == null) {
                    brand = "";
                }
                map.put("cardtype", brand);
                PaymentMethod method6 = billingState.getMethod();
                // A missing method or expiry leaves ccExp at 0; expiry text such as "1225" is
                // parsed to 1225.
                long expiry = 0L;
                if (method6 != null) {
                    String expiryRaw = method6.getExpiryDate();
                    if (expiryRaw != null) {
                        expiry = ViewUtilsKt.parseLongOrDefault(expiryRaw, 0L);
                    }
                }
                map.put("ccExp", expiry);
                PaymentMethod method7 = billingState.getMethod();
                String cardNumber;
                if (method7 == null || (cardNumber = method7.getCardNumber()) == null) {
                    cardNumber = "";
                }
                map.put("ccAccountNum", encodeField(cardNumber));
                map.put("isLoggedIn", session.isLoggedIn());
                map.put("isAutoPay", Boolean.FALSE);
                map.put("paymentID", 0);
                PaymentMethod method8 = billingState.getMethod();
                // Save-profile and set-default flags are false when there is no method.
                map.put("saveProfileAfterPayment", method8 != null ? method8.isSaveProfile() : false);
                PaymentMethod method9 = billingState.getMethod();
                map.put("setDefaultPayment", method9 != null ? method9.isSetDefaultPayment() : defaultPaymentFallback);
                PaymentMethod method10 = billingState.getMethod();
                String nickName = "";
                if (method10 != null) {
                    String nick = method10.getNickname();
                    if (nick != null) {
                        nickName = nick;
                    }
                }
                map.put("nickName", nickName);
                // Only scheduled payments carry transactionDate, formatted as date and time down
                // to milliseconds.
                if (futureDate != 0) {
                    DateUtils dateUtils1 = DateUtils.INSTANCE;
                    Date date2 = billingState.getDate();
                    Intrinsics.checkNotNull(date2);
                    map.put("transactionDate", dateUtils1.formatWithPattern(date2, "yyyy-MM-dd'T'HH:mm:ss.SSS"));
                }
                // Every body field must be in the map before this point, because the signature
                // covers the JSON of the map as it stands and would not cover a field added later.
                HashMap<String, String> headers = new HashMap<>();
                // Request signature computed over the serialized body
                headers.put("X-Signature", String.valueOf(companion2.encodeHex(companion2.sign(StringsKt.replace(ViewUtilsKt.toJsonString(map), "=", "=", false)))));
                // Authorization carries the session access token after "Bearer ".
                StringBuilder builder = new StringBuilder().append("Bearer ");
                AccessToken token = session.getSession();
                headers.put("Authorization", builder.append(ViewUtilsKt.trimOrEmpty(token != null ? token.getAccessToken() : null)).toString());
                showLoader();
                // The two calls have separate response observers in onInit, and only the scheduled
                // one marks the success dialog as scheduled.
                if (futureDate != 0) {
                    PayBillViewModel vm = billViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        vm = null;
                    }
                    vm.postFutureTokenizedPayment(map, headers);
                } else {
                    PayBillViewModel vm = billViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        vm = null;
                    }
                    vm.postTokenizedPayment(map, headers);
                }
            }
        } else {
            pendingAction = 2;
            reloadPaymentMethods();
        }
    }

    /**
     * The index is lowered before the back-stack check. Below the first step, or with nothing to
     * pop, the user leaves the screen, and the stepper is not updated.
     */
    private final void stepBack() {
        stepIndex--;
        // Example for a logged-in user on review (index 2): the index becomes 1, the review is
        // popped and the stepper shows 1. Pressed again, the index becomes 0, below firstStepIndex
        // 1, so super.goBack runs.
        if (stepIndex >= firstStepIndex && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            updateStepper();
        } else {
            super.goBack();
        }
    }

    /**
     * Closes the host activity when attached, and sends event 6 on the EventBus either way.
     */
    private final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        EventBus.INSTANCE.send(6);
    }

    /**
     * Runs from onPaymentTokenLoaded and replays the step that pendingAction names.
     */
    private final void resumePendingAction() {
        int action = pendingAction;
        if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    loadPaymentMethods();
                }
            } else {
                submitPaymentRequest();
            }
        } else {
            dispatchPaymentMethod();
        }
    }

    /**
     * A scheduled or recent payment on the account first shows the pending-payment warning, whose
     * continue button runs the same checkPaymentPrerequisites that the clear case calls directly.
     */
    private static final void onPaymentDetailChanged(PayBillFragment fragment, PaymentStatus paymentDetail) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        if (!paymentDetail.hasScheduledPayment() && !paymentDetail.hasRecentPayment()) {
            fragment.checkPaymentPrerequisites();
        } else {
            Intrinsics.checkNotNullExpressionValue(paymentDetail, "paymentDetail");
            fragment.showPendingPaymentWarning(paymentDetail);
        }
    }

    /**
     * Stores the returned credentials on billingState and reruns checkPaymentPrerequisites, which
     * calls submitPayment again only if encryption is on and the key is still null.
     */
    private static final void onAccountUpdated(PayBillFragment fragment, SessionCredentials credentials) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        fragment.billingState.setBillingInfo(credentials);
        fragment.checkPaymentPrerequisites();
    }

    /**
     * Runs when a bank or card profile has been added. It files an eligibility-passed ticket,
     * copies customer ref, profile id and token id onto billingState's method, then posts the
     * payment. The ticket text for a bank is "Account Type: X;Service Account Number: Y"; for a
     * card, "; Payment Account: " and the vkonto come before the service number.
     */
    private static final void onPaymentResult(PayBillFragment fragment, PaymentMethod method) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        boolean isBank = Intrinsics.areEqual(method.getType(), "BANK");
        String accountNumber = null;
        String accountNumber1;
        PayBillViewModel vm;
        String gpart;
        String flowLabel;
        TicketCategory category;
        HashMap<String, Object> map;
        StringBuilder builder;
        // In this branch accountNumber holds the property type, so the bank text shows the type
        // once and no payment account.
        if (isBank) {
            CustomerProfile option = fragment.billingState.getOption();
            accountNumber1 = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
            vm = fragment.billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            CustomerProfile option1 = fragment.billingState.getOption();
            gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
            flowLabel = fragment.getPaymentFlowLabel();
            category = AnalyticsEvents.EVENT_CATALOG.getBankEligiblePassed();
            map = fragment.buildRequestBase();
            builder = new StringBuilder();
            builder.append("Account Type: ");
            CustomerProfile option2 = fragment.billingState.getOption();
            if (option2 != null) {
                String type = option2.getType();
                if (type != null) {
                    accountNumber = ViewUtilsKt.getPropertyType(type);
                }
            }
        } else {
            CustomerProfile option = fragment.billingState.getOption();
            accountNumber1 = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
            vm = fragment.billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            CustomerProfile option1 = fragment.billingState.getOption();
            gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
            flowLabel = fragment.getPaymentFlowLabel();
            category = AnalyticsEvents.EVENT_CATALOG.getCardEligiblePassed();
            map = fragment.buildRequestBase();
            builder = new StringBuilder();
            builder.append("Account Type: ");
            CustomerProfile option2 = fragment.billingState.getOption();
            String type;
            String typeValue;
            if (option2 != null && (type = option2.getType()) != null) {
                typeValue = ViewUtilsKt.getPropertyType(type);
            } else {
                typeValue = null;
            }
            builder.append(typeValue);
            builder.append("; Payment Account: ");
            CustomerProfile option3 = fragment.billingState.getOption();
            if (option3 != null) {
                accountNumber = option3.getVkonto();
            }
        }
        PayBillViewModel.createTicketWithDefaults(vm, gpart, accountNumber1, "Billing", flowLabel, category, null, map,
                builder.append(accountNumber).append(";Service Account Number: ").append(fragment.billingState.getServiceAccountNumber()).toString(), null, false, 800,
                null);
        // With a non-blank returned customerRefNum, submitPaymentRequest sends it, and a later
        // checkPaymentPrerequisites goes straight to posting instead of adding a profile again.
        PaymentMethod method1 = fragment.billingState.getMethod();
        if (method1 != null) {
            method1.setCustomerRefNum(method.getCustomerRefNum());
        }
        PaymentMethod method2 = fragment.billingState.getMethod();
        if (method2 != null) {
            method2.setPaymentProfileId(method.getPaymentProfileId());
        }
        PaymentMethod method3 = fragment.billingState.getMethod();
        if (method3 != null) {
            method3.setPaymentTokenId(method.getPaymentTokenId());
        }
        fragment.submitPaymentRequest();
    }

    /**
     * Runs after the paperless update that refreshAccount started and follows it with
     * updateAccountInfo; the boolean value is not used.
     */
    private static final void onPaymentMethodChanged(PayBillFragment fragment, Boolean refresh) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.updateAccountInfo();
    }

    /**
     * Runs on a new token and replays whatever step pendingAction names.
     */
    private static final void onPaymentTokenLoaded(PayBillFragment fragment, AccessToken token) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        fragment.resumePendingAction();
    }

    /**
     * Shared error observer for all three view models. It sends event 17, then decides by request
     * tag and error code. GET_RATING errors go on to fetchAccountDetails. Codes 102 and 103 get a
     * retry snackbar for the two account lookups and showError otherwise. Other codes get the
     * no-connection dialog (105 on the account lookups) or showError, and may then refetch or file
     * a failure ticket.
     */
    private static final void onError(PayBillFragment fragment, ApiError error) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        EventBus.INSTANCE.send(17);
        if (Intrinsics.areEqual(error.getRequestTag(), "GET_RATING")) {
            fragment.fetchAccountDetails();
            return;
        }
        int errorCode = error.getErrorCode();
        // Codes 102 and 103 skip everything below and go to the branch at the end; e.g. code 103
        // on GET_ACCOUNT_STATUS shows an indefinite snackbar whose retry calls fetchAccountStatus.
        if (errorCode != 102 && errorCode != 103) {
            if (errorCode != 105) {
                if (Intrinsics.areEqual(error.getRequestTag(), "GET_RATING")) {
                    fragment.fetchAccountDetails();
                } else {
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    fragment.showError(error);
                }
            } else if (Intrinsics.areEqual(error.getRequestTag(), "GET_ACCOUNT_STATUS") || Intrinsics.areEqual(error.getRequestTag(), "GET_CIS_ACCOUNT")) {
                fragment.showNoConnectionDialog(new NoConnectionDialogFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        if (Intrinsics.areEqual(error.getRequestTag(), "GET_ACCOUNT_STATUS")) {
                            PayBillFragment.retryFetchAccountStatus(fragment);
                        } else if (Intrinsics.areEqual(error.getRequestTag(), "GET_CIS_ACCOUNT")) {
                            PayBillFragment.retryFetchAccountDetails(fragment);
                        }
                    }
                });
            } else {
                Intrinsics.checkNotNullExpressionValue(error, "it");
                fragment.showError(error);
            }
            // These follow-ups run for every code that reaches here, but each ticket branch again
            // excludes 102, 103 and 105, so a 105 error files no ticket. Example: ADD_CARD_PROFILE
            // failing with code 500 shows the error and files a card-failed ticket that ends with
            // the error message.
            if (Intrinsics.areEqual(error.getRequestTag(), "SET_RATING")) {
                fragment.fetchAccountDetails();
            } else if (Intrinsics.areEqual(error.getRequestTag(), "ADD_BANK_PROFILE") && error.getErrorCode() != 102 && error.getErrorCode() != 105 && error.getErrorCode() != 103) {
                PaymentMethod method = fragment.billingState.getMethod();
                // The bank-failed ticket is filed only while the current method is still a bank.
                if (Intrinsics.areEqual(method != null ? method.getType() : null, "BANK")) {
                    CustomerProfile option = fragment.billingState.getOption();
                    String accountNumber = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
                    PayBillViewModel vm = fragment.billViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        vm = null;
                    }
                    CustomerProfile option1 = fragment.billingState.getOption();
                    String gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
                    String flowLabel = fragment.getPaymentFlowLabel();
                    TicketCategory category = AnalyticsEvents.EVENT_CATALOG.getBankEligibleFailed();
                    HashMap<String, Object> map = fragment.buildRequestBase();
                    StringBuilder builder = new StringBuilder().append("Account Type: ");
                    CustomerProfile option2 = fragment.billingState.getOption();
                    String type;
                    String typeValue;
                    if (option2 != null && (type = option2.getType()) != null) {
                        typeValue = ViewUtilsKt.getPropertyType(type);
                    } else {
                        typeValue = null;
                    }
                    PayBillViewModel.createTicketWithDefaults(vm, gpart, accountNumber, "Billing", flowLabel, category, null, map,
                            builder.append(typeValue).append(";Service Account Number: ").append(fragment.billingState.getServiceAccountNumber()).append(";Message: ")
                            .append(error.getMessage()).toString(), null, false, 800, null);
                }
            } else if (Intrinsics.areEqual(error.getRequestTag(), "ADD_CARD_PROFILE") && error.getErrorCode() != 102 && error.getErrorCode() != 105 && error.getErrorCode() != 103) {
                CustomerProfile option = fragment.billingState.getOption();
                String accountNumber = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
                PayBillViewModel vm = fragment.billViewModel;
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    vm = null;
                }
                CustomerProfile option1 = fragment.billingState.getOption();
                String gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
                String flowLabel = fragment.getPaymentFlowLabel();
                TicketCategory category = AnalyticsEvents.EVENT_CATALOG.getCardEligibleFailed();
                HashMap<String, Object> map = fragment.buildRequestBase();
                StringBuilder builder = new StringBuilder().append("Account Type: ");
                CustomerProfile option2 = fragment.billingState.getOption();
                String type;
                String typeValue;
                if (option2 != null && (type = option2.getType()) != null) {
                    typeValue = ViewUtilsKt.getPropertyType(type);
                } else {
                    typeValue = null;
                }
                StringBuilder builder1 = builder.append(typeValue).append("; Payment Account: ");
                CustomerProfile option3 = fragment.billingState.getOption();
                PayBillViewModel.createTicketWithDefaults(vm, gpart, accountNumber, "Billing", flowLabel, category, null, map,
                        builder1.append(option3 != null ? option3.getVkonto() : null).append(";Service Account Number: ")
                        .append(fragment.billingState.getServiceAccountNumber()).append(";Message ").append(error.getMessage()).toString(), null, false, 800, null);
            }
            // A failed payment post files a payment-failed ticket with status 0, apart from the
            // tag branches above; the message follows ";Message: " for a bank and ";Message " for
            // a card.
            if (Intrinsics.areEqual(error.getRequestTag(), "POST_TOKENIZED_PAYMENT") && error.getErrorCode() != 102 && error.getErrorCode() != 105 && error.getErrorCode() != 103) {
                PaymentMethod method = fragment.billingState.getMethod();
                String accountNumber;
                PayBillViewModel vm;
                String gpart;
                String flowLabel;
                TicketCategory category;
                HashMap<String, Object> map;
                StringBuilder builder;
                if (Intrinsics.areEqual(method != null ? method.getType() : null, "BANK")) {
                    CustomerProfile option = fragment.billingState.getOption();
                    accountNumber = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
                    vm = fragment.billViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        vm = null;
                    }
                    CustomerProfile option1 = fragment.billingState.getOption();
                    gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
                    flowLabel = fragment.getPaymentFlowLabel();
                    category = AnalyticsEvents.EVENT_CATALOG.getPaymentFailed();
                    map = fragment.buildStatusZeroParams();
                    builder = new StringBuilder();
                    builder.append("Account Type: ");
                    CustomerProfile option2 = fragment.billingState.getOption();
                    String type;
                    String typeValue;
                    if (option2 != null && (type = option2.getType()) != null) {
                        typeValue = ViewUtilsKt.getPropertyType(type);
                    } else {
                        typeValue = null;
                    }
                    builder.append(typeValue);
                    builder.append(";Service Account Number: ");
                    builder.append(fragment.billingState.getServiceAccountNumber());
                    builder.append(";Message: ");
                } else {
                    CustomerProfile option = fragment.billingState.getOption();
                    accountNumber = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
                    vm = fragment.billViewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        vm = null;
                    }
                    CustomerProfile option1 = fragment.billingState.getOption();
                    gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
                    flowLabel = fragment.getPaymentFlowLabel();
                    category = AnalyticsEvents.EVENT_CATALOG.getPaymentFailed();
                    map = fragment.buildStatusZeroParams();
                    builder = new StringBuilder();
                    builder.append("Account Type: ");
                    CustomerProfile option2 = fragment.billingState.getOption();
                    String type;
                    String typeValue;
                    if (option2 != null && (type = option2.getType()) != null) {
                        typeValue = ViewUtilsKt.getPropertyType(type);
                    } else {
                        typeValue = null;
                    }
                    builder.append(typeValue);
                    builder.append("; Payment Account: ");
                    CustomerProfile option3 = fragment.billingState.getOption();
                    builder.append(option3 != null ? option3.getVkonto() : null);
                    builder.append(";Service Account Number: ");
                    builder.append(fragment.billingState.getServiceAccountNumber());
                    builder.append(";Message ");
                }
                PayBillViewModel.createTicketWithDefaults(vm, gpart, accountNumber, "Billing", flowLabel, category, null, map, builder.append(error.getMessage()).toString(), null, false, 800, null);
            }
            return;
        }
        // Reached only for codes 102 and 103; nothing shows if the fragment is detached.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            if (!Intrinsics.areEqual(error.getRequestTag(), "GET_ACCOUNT_STATUS") && !Intrinsics.areEqual(error.getRequestTag(), "GET_CIS_ACCOUNT")) {
                Intrinsics.checkNotNullExpressionValue(error, "it");
                fragment.showError(error);
            } else {
                SnackBarManager.Launcher.showSnackBar(SnackBarManager.companion, activity, error.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getLabel(R.string.retry), view -> onRetryClicked(error, fragment, view), null,
                        null, 0, 0, 480, null);
            }
        }
    }

    /**
     * Snackbar retry: repeats the lookup named by the failed request's tag; any other tag does
     * nothing.
     */
    private static final void onRetryClicked(ApiError error, PayBillFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (Intrinsics.areEqual(error.getRequestTag(), "GET_ACCOUNT_STATUS")) {
            fragment.fetchAccountStatus();
        } else if (Intrinsics.areEqual(error.getRequestTag(), "GET_CIS_ACCOUNT")) {
            fragment.fetchAccountDetails();
        }
    }

    /**
     * Picks the first address whose service account number matches the current account's, or null
     * when none matches, and converts it into the profile. If that leaves a blank vkonto and the
     * list is not empty, the current account itself is converted instead. It then requests the
     * account status.
     */
    private static final void onAddressesLoaded(PayBillFragment fragment, ArrayList addresses) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        Payment billing = fragment.billingState;
        ServiceAddressRepository repo = ServiceAddressRepository.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(addresses, "addresses");
        Iterator iterator = addresses.iterator();
        String accountNumber;
        Object o;
        String serviceNumber;
        Account current;
        // accountNumber is reset to null on each pass and is used below only as the null fallback
        // when the profile is null.
        do {
            boolean hasNext = iterator.hasNext();
            accountNumber = null;
            if (!hasNext) {
                o = null;
                break;
            }
            o = iterator.next();
            serviceNumber = ((Account) o).getServiceAccountNumber();
            current = StringResources.Companion.getCurrentAccount();
        } while (!Intrinsics.areEqual(serviceNumber, current != null ? current.getServiceAccountNumber() : null));
        billing.setOption(repo.toCustomerProfile((Account) o));
        CustomerProfile option = fragment.billingState.getOption();
        if (ViewUtilsKt.isBlank(option != null ? option.getVkonto() : accountNumber) && !addresses.isEmpty()) {
            fragment.billingState.setOption(ServiceAddressRepository.INSTANCE.toCustomerProfile(StringResources.Companion.getCurrentAccount()));
        }
        fragment.fetchAccountStatus();
    }

    /**
     * Stores the status list, then advances the step, which reaches step one on the first pass for
     * guests and logged-in users alike.
     */
    private static final void onEnrollmentLoaded(PayBillFragment fragment, ArrayList it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        BillingStatusManager manager = BillingStatusManager.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        manager.setStatusList(it);
        fragment.nextStep();
        // The enrolled warning is shown after the step has already advanced and does not stop the
        // flow.
        if (manager.isAppEnrolled()) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ScmAlertDialog.Launcher.showDialog(ScmAlertDialog.companion, fragment.getMlString(R.string.ML_EnrolledInAPPWaring), activity, null, false, null, null, null,
                        null, null, null, 0.0F, false, 4092, null);
            }
        }
    }

    /**
     * Runs on an immediate payment's response. Guests get an extra unauthenticated-payment ticket
     * whose text is "Contract Account: " plus the vkonto. Every user gets a payment-success ticket
     * with status 1, whose text is built as in onPaymentResult. The success dialog then opens as
     * not scheduled.
     */
    private static final void onPaymentDataLoaded(PayBillFragment fragment, PaymentResponse response) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        boolean loggedIn = SessionManager.INSTANCE.isLoggedIn();
        String accountNumber = null;
        if (!loggedIn) {
            CustomerProfile option = fragment.billingState.getOption();
            String contract = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
            PayBillViewModel vm = fragment.billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            CustomerProfile option1 = fragment.billingState.getOption();
            PayBillViewModel.createTicketWithDefaults(vm, ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null), contract, "Billing", fragment.getPaymentFlowLabel(), AnalyticsEvents.EVENT_CATALOG.getUnauthenticatedPaymentMade(), null, fragment.buildRequestBase(),
                    "Contract Account: " + contract, null, true, 288, null);
        }
        PaymentMethod method = fragment.billingState.getMethod();
        String contract;
        PayBillViewModel vm;
        String gpart;
        String label;
        TicketCategory category;
        HashMap<String, Object> map;
        StringBuilder builder;
        if (Intrinsics.areEqual(method != null ? method.getType() : null, "BANK")) {
            CustomerProfile option = fragment.billingState.getOption();
            contract = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
            vm = fragment.billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            CustomerProfile option1 = fragment.billingState.getOption();
            gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
            label = fragment.getPaymentFlowLabel();
            category = AnalyticsEvents.EVENT_CATALOG.getPaymentSuccess();
            map = fragment.buildStatusOneParams();
            builder = new StringBuilder();
            builder.append("Account Type: ");
            CustomerProfile option2 = fragment.billingState.getOption();
            if (option2 != null) {
                String type = option2.getType();
                if (type != null) {
                    accountNumber = ViewUtilsKt.getPropertyType(type);
                }
            }
        } else {
            CustomerProfile option = fragment.billingState.getOption();
            contract = ViewUtilsKt.trimOrEmpty(option != null ? option.getVkonto() : null);
            vm = fragment.billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            CustomerProfile option1 = fragment.billingState.getOption();
            gpart = ViewUtilsKt.trimOrEmpty(option1 != null ? option1.getGpart() : null);
            label = fragment.getPaymentFlowLabel();
            category = AnalyticsEvents.EVENT_CATALOG.getPaymentSuccess();
            map = fragment.buildStatusOneParams();
            builder = new StringBuilder();
            builder.append("Account Type: ");
            CustomerProfile option2 = fragment.billingState.getOption();
            String type;
            String typeValue;
            if (option2 != null && (type = option2.getType()) != null) {
                typeValue = ViewUtilsKt.getPropertyType(type);
            } else {
                typeValue = null;
            }
            builder.append(typeValue);
            builder.append("; Payment Account: ");
            CustomerProfile option3 = fragment.billingState.getOption();
            if (option3 != null) {
                accountNumber = option3.getVkonto();
            }
        }
        PayBillViewModel.createTicketWithDefaults(vm, gpart, contract, "Billing", label, category, null, map,
                builder.append(accountNumber).append(";Service Account Number: ").append(fragment.billingState.getServiceAccountNumber()).toString(), null, false, 800,
                null);
        Intrinsics.checkNotNullExpressionValue(response, "it");
        fragment.showSuccessDialog(response, false);
    }

    /**
     * A null status leaves the current rating in place; either way the flow goes on to
     * fetchAccountDetails.
     */
    private static final void onRatingLoaded(PayBillFragment fragment, RateAppStatus status) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (status != null) {
            fragment.ratingState = status;
        }
        fragment.resetSession();
        fragment.fetchAccountDetails();
    }

    /**
     * No ticket is filed for a scheduled payment; the success dialog is marked scheduled, which
     * also rules out the rating prompt in PostPaymentCallback.
     */
    private static final void onScheduledPaymentLoaded(PayBillFragment fragment, PaymentResponse it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.resetSession();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        fragment.showSuccessDialog(it, true);
    }

    /**
     * Sends the user id text ("null" with no user), the attempt count as text and the rated flag;
     * e.g. attempt 2 is sent as "2".
     */
    private final void saveRating(RateAppStatus status) {
        PayBillViewModel vm = billViewModel;
        String number = null;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm = null;
        }
        User user = SessionManager.INSTANCE.getAccount();
        vm.submitRating(String.valueOf(user != null ? user.getId() : number), String.valueOf(status.getRateAppAttempt()), status.isCustomerRated());
    }

    /**
     * A scheduled payment gets the shorter text and a Submit button; a recent payment alone gets
     * the duplicate-payment text and Continue. Continue runs checkPaymentPrerequisites and Cancel
     * finishes the activity; when detached, no dialog shows and the flow stops here.
     */
    private final void showPendingPaymentWarning(PaymentStatus paymentDetail) {
        String message = paymentDetail.hasScheduledPayment()
                ? "There is a payment pending on this account. To continue and make an additional payment, click submit."
                : "There is a payment pending on this account. Making an additional payment at this time, may result in a duplicate payment being processed. Payments may take up to 10 minutes to appear as pending.";
        String continueLabel = getMlString(paymentDetail.hasScheduledPayment() ? R.string.ML_OTP_Btn_Submit : R.string.ML_Continue);
        String cancelLabel = getMlString(R.string.ML_CANCEL);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PayBillFragment fragment = this;
            ScmAlertDialog.Launcher.showDialog(ScmAlertDialog.companion, message, activity, null, false, continueLabel, view -> onPendingContinue(fragment, view), cancelLabel, view -> onPendingCancel(activity, view), null,
                    null, 0.0F, false, 3852, null);
        }
    }

    private static final void onPendingContinue(PayBillFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.checkPaymentPrerequisites();
    }

    private static final void onPendingCancel(FragmentActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        activity.finish();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its three buttons, each of which
     * saves the rating and finishes the activity. If the fragment is detached or building the
     * dialog throws, the activity finishes at once.
     */
    private final void showRatingDialog() {
        try {
            if (getActivity() != null) {
                Dialog dialog = new Dialog(requireActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_rating);
                TextView remindView = (TextView) dialog.findViewById(R.id.btn_remind_me);
                TextView noThanksView = (TextView) dialog.findViewById(R.id.btn_no_thnx);
                TextView rateNowView = (TextView) dialog.findViewById(R.id.btn_rate_now);
                PayBillFragment fragment = this;
                remindView.setOnClickListener(clicked -> onRatingRemindLater(fragment, dialog, clicked));
                noThanksView.setOnClickListener(clicked -> onRatingNoThanks(fragment, dialog, clicked));
                rateNowView.setOnClickListener(clicked -> onRatingRateNow(fragment, dialog, clicked));
                dialog.show();
            } else {
                finishActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishActivity();
        }
    }

    /**
     * Counts one more attempt and saves it, e.g. 1 becomes 2; once it reaches 3,
     * PostPaymentCallback stops offering the prompt.
     */
    private static final void onRatingRemindLater(PayBillFragment fragment, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        RateAppStatus status = fragment.ratingState;
        status.setRateAppAttempt(status.getRateAppAttempt() + 1);
        fragment.saveRating(fragment.ratingState);
        dialog.dismiss();
        fragment.finishActivity();
    }

    /**
     * Same steps as remind later: one more attempt is counted, saved, and the activity finishes.
     */
    private static final void onRatingNoThanks(PayBillFragment fragment, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        RateAppStatus status = fragment.ratingState;
        status.setRateAppAttempt(status.getRateAppAttempt() + 1);
        fragment.saveRating(fragment.ratingState);
        dialog.dismiss();
        fragment.finishActivity();
    }

    /**
     * Opens the store page for this app's package; the finally block marks the customer rated,
     * saves and finishes even when the view intent can't be started.
     */
    private static final void onRatingRateNow(PayBillFragment fragment, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        String packageName = fragment.requireActivity().getPackageName();
        try {
            fragment.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fragment.ratingState.setCustomerRated(true);
            fragment.saveRating(fragment.ratingState);
            dialog.dismiss();
            fragment.finishActivity();
        }
    }

    /**
     * Shows the receipt with review rows that now include the transaction id and a message such as
     * "Thank you! You have successfully scheduled a payment of " plus the formatted total.
     * PostPaymentCallback runs when it closes. With no context nothing is shown, and the activity
     * stays open.
     */
    private final void showSuccessDialog(PaymentResponse response, boolean scheduled) {
        if (getContext() != null) {
            Bundle bundle = new SuccessBuilder().withItems(buildReviewItems(response.getTxRefNum())).withTransactionStatusLabel("Success!")
                    .withDisclaimer("Payments made after 6:00 p.m. Pacific Time, on weekends or on holidays will be posted to your account on the next business day. Payments may not be reflected for up to 24 hours.")
                    .withTransactionMessage(new StringBuilder().append("Thank you! You have successfully ").append(scheduled ? "scheduled" : "made")
                    .append(" a payment of ").append(AmountFormatter.INSTANCE.format(response.getTotalAmount())).append('.').toString()).build();
            SuccessDialogFragment.Companion.show(SuccessDialogFragment.Companion, getChildFragmentManager(), bundle, new PostPaymentCallback(scheduled, response, this), null, 8, null);
        }
    }

    /**
     * Static entry that the no-connection dialog's retry listener calls for GET_CIS_ACCOUNT.
     */
    public static final void retryFetchAccountDetails(PayBillFragment fragment) {
        fragment.fetchAccountDetails();
    }

    /**
     * Second paperless update, run from the observer of the first one. It uses the service account
     * number and the user id as a long, which is 0 when the id is missing or fails to parse.
     */
    private final void updateAccountInfo() {
        SessionManager session = SessionManager.INSTANCE;
        if (session.isLoggedIn()) {
            Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            if (selected != null) {
                AccountViewModel vm = accountViewModel;
                if (vm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("accountViewModel");
                    vm = null;
                }
                String serviceNumber = selected.getServiceAccountNumber();
                User user = session.getAccount();
                vm.updatePaperless(serviceNumber, ViewUtilsKt.parseLongOrDefault(user != null ? user.getId() : null, 0L, 1, null), billingState.isConfirmed());
            }
        }
    }

    /**
     * Static entry that the no-connection dialog's retry listener calls for GET_ACCOUNT_STATUS.
     */
    public static final void retryFetchAccountStatus(PayBillFragment fragment) {
        fragment.fetchAccountStatus();
    }

    /**
     * Maps stepIndex to a stepper position that starts at 1: guests (firstStepIndex 0) add 1,
     * logged-in users use it as it is, and both are capped at stepTotal. E.g. a guest at index 2
     * shows 3 of 3, and a logged-in user at index 2 shows 2 of 2. Nothing happens if the stepper
     * view is not found.
     */
    private final void updateStepper() {
        int i;
        if (firstStepIndex < 1) {
            i = stepIndex + 1;
        } else {
            i = stepIndex;
        }
        int total = stepTotal;
        if (i > total) {
            i = total;
        }
        SCMStepper stepper = (SCMStepper) findViewByIdCached(ViewIds.stepper);
        if (stepper != null) {
            stepper.setCurrentStateNumber(SCMStepper.Companion.stepNumber(i));
        }
    }

    /**
     * These static accessors let PostPaymentCallback reach private state and methods.
     */
    public static final RateAppStatus getRatingState(PayBillFragment fragment) {
        return fragment.ratingState;
    }

    public static final void finishFromCallback(PayBillFragment fragment) {
        fragment.finishActivity();
    }

    public static final void showRatingFromCallback(PayBillFragment fragment) {
        fragment.showRatingDialog();
    }

    /**
     * Chooses the next payment call. With encryption on and no key yet, it fetches credentials and
     * returns, and onAccountUpdated calls this method again. Otherwise a method that already has a
     * customerRefNum is posted directly, and a new one is first added as a bank or card profile.
     * Apart from that, a logged-in user who confirmed paperless while not yet paperless triggers
     * refreshAccount.
     */
    private final void checkPaymentPrerequisites() {
        if (BillingStatusManager.INSTANCE.isEncryptionEnabled() && billingState.getEncryptionKey() == null) {
            submitPayment();
            return;
        }
        PaymentMethod method = billingState.getMethod();
        if (ViewUtilsKt.isNotBlank(method != null ? method.getCustomerRefNum() : null)) {
            submitPaymentRequest();
        } else {
            dispatchPaymentMethod();
        }
        if (SessionManager.INSTANCE.isLoggedIn()) {
            app.account.Account settings = billingState.getAccount();
            // Example: paperless false with isConfirmed true starts the update; paperless true, a
            // missing account or an unconfirmed choice skips it.
            if ((settings != null && !settings.getPaperless() ? 1 : 0) != 0 && billingState.isConfirmed()) {
                refreshAccount();
            }
        }
    }

    /**
     * At an APP_OPEN_COUNTER of 3 or more, the rating status is fetched first, and onRatingLoaded
     * or a GET_RATING error then goes on to fetchAccountDetails. Below 3, e.g. a counter of 2, the
     * address fetch starts at once.
     */
    private final void checkAppOpenCounter() {
        Integer integer = 0;
        String number = null;
        if (((Number) PreferenceHelper.getPreference("APP_OPEN_COUNTER", integer, null, 4, null)).intValue() >= 3) {
            User user = SessionManager.INSTANCE.getAccount();
            loadPaymentByNumber(String.valueOf(user != null ? user.getId() : number));
        } else {
            fetchAccountDetails();
        }
    }

    /**
     * Adds the method as a bank profile with the access token and encryption key; the profile must
     * be set, as checkNotNull throws otherwise. A null method sends nothing.
     */
    private final void submitBankPayment() {
        if (billingState.getMethod() != null) {
            showLoader();
            PayBillViewModel vm = billViewModel;
            String fallbackToken = null;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            PaymentMethod method = billingState.getMethod();
            Intrinsics.checkNotNull(method);
            CustomerProfile option = billingState.getOption();
            Intrinsics.checkNotNull(option);
            AccessToken token = SessionManager.INSTANCE.getSession();
            vm.addBankProfile(method, option, ViewUtilsKt.trimOrEmpty(token != null ? token.getAccessToken() : fallbackToken), billingState.getEncryptionKey());
        }
    }

    /**
     * Before adding the card profile, a non-blank billing zip, e.g. "12345", replaces the
     * profile's postcode, so later loadPaymentMethods calls and the zip fallback in
     * submitPaymentRequest use it. A null method sends nothing.
     */
    private final void submitCardPayment() {
        if (billingState.getMethod() != null) {
            PaymentMethod method = billingState.getMethod();
            String token = null;
            Address address;
            String zip;
            if (method != null && (address = method.getBillingAddress()) != null) {
                zip = address.getZipCode();
            } else {
                zip = null;
            }
            if (ViewUtilsKt.isNotBlank(zip)) {
                CustomerProfile profile = billingState.getOption();
                if (profile != null) {
                    PaymentMethod method1 = billingState.getMethod();
                    Address address1;
                    String zip1;
                    if (method1 != null && (address1 = method1.getBillingAddress()) != null) {
                        zip1 = address1.getZipCode();
                    } else {
                        zip1 = null;
                    }
                    Intrinsics.checkNotNull(zip1);
                    profile.setPostCode1(zip1);
                }
            }
            showLoader();
            PayBillViewModel vm = billViewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                vm = null;
            }
            PaymentMethod method2 = billingState.getMethod();
            Intrinsics.checkNotNull(method2);
            CustomerProfile option = billingState.getOption();
            Intrinsics.checkNotNull(option);
            AccessToken accessToken = SessionManager.INSTANCE.getSession();
            vm.addCardProfile(method2, option, ViewUtilsKt.trimOrEmpty(accessToken != null ? accessToken.getAccessToken() : token), billingState.getEncryptionKey());
        }
    }

    /**
     * Routes by method type: "BANK" and "CARD" add the matching profile, and any other type or a
     * null method sends nothing. An expired session parks action 1 and reloads the token.
     */
    private final void dispatchPaymentMethod() {
        if (SessionManager.INSTANCE.isSessionValid()) {
            PaymentMethod method = billingState.getMethod();
            String type;
            if (method != null) {
                type = method.getType();
            } else {
                type = null;
            }
            if (Intrinsics.areEqual(type, "BANK")) {
                submitBankPayment();
            } else if (Intrinsics.areEqual(type, "CARD")) {
                submitCardPayment();
            }
        } else {
            pendingAction = 1;
            reloadPaymentMethods();
        }
    }

    /**
     * Requests a new payment token; the token observer then runs resumePendingAction, so callers
     * set pendingAction before calling this.
     */
    private final void reloadPaymentMethods() {
        showLoader();
        PaymentViewModel vm = paymentMethodViewModel;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
            vm = null;
        }
        vm.fetchPaymentToken();
    }

    /**
     * Past the first step it steps back and returns true; on the first step it returns false
     * without moving.
     */
    @Override
    public boolean isOverlayEnabled() {
        if (stepIndex > firstStepIndex) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onTermsClicked() {
        Navigator navigator = Navigator.INSTANCE;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        navigator.openTermsAndConditions(context);
    }

    /**
     * Returns the live billingState rather than a copy, so changes made through it show up in
     * later requests and review rows.
     */
    @Override
    public Object getValue() {
        return billingState;
    }

    /**
     * Starts the payment chain: sends event 16, then loads payment details.
     */
    @Override
    public void onSubmit() {
        EventBus.INSTANCE.send(16);
        loadPaymentMethods();
    }

    @Override
    public void onBack() {
        stepBack();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }

    /**
     * Registers a handler on each view model result, with this fragment as lifecycle owner; it
     * must run after onSetup, or the first access throws.
     */
    @Override
    public void onInit() {
        PaymentViewModel vm = paymentMethodViewModel;
        BaseViewModel fallback = null;
        if (vm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
            vm = null;
        }
        PayBillFragment fragment = this;
        vm.getPaymentDetails().observe(this, status -> onPaymentDetailChanged(fragment, status));
        PaymentViewModel vm1 = paymentMethodViewModel;
        if (vm1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
            vm1 = null;
        }
        vm1.getUserPaymentTag().observe(this, credentials -> onAccountUpdated(fragment, credentials));
        PayBillViewModel vm2 = billViewModel;
        if (vm2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm2 = null;
        }
        vm2.getServiceAddress().observe(this, list -> onAddressesLoaded(fragment, list));
        PayBillViewModel vm3 = billViewModel;
        if (vm3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm3 = null;
        }
        vm3.getAccountStatus().observe(this, list -> onEnrollmentLoaded(fragment, list));
        PayBillViewModel vm4 = billViewModel;
        if (vm4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm4 = null;
        }
        vm4.getPaymentResponse().observe(this, response -> onPaymentDataLoaded(fragment, response));
        PayBillViewModel vm5 = billViewModel;
        if (vm5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm5 = null;
        }
        vm5.getRating().observe(this, rating -> onRatingLoaded(fragment, rating));
        PayBillViewModel vm6 = billViewModel;
        if (vm6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm6 = null;
        }
        vm6.getScheduledPaymentResponse().observe(this, response -> onScheduledPaymentLoaded(fragment, response));
        PayBillViewModel vm7 = billViewModel;
        if (vm7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            vm7 = null;
        }
        vm7.getPaymentMethod().observe(this, method -> onPaymentResult(fragment, method));
        AccountViewModel accountVm = accountViewModel;
        if (accountVm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountViewModel");
            accountVm = null;
        }
        accountVm.getCisPaperlessUpdated().observe(this, updated -> onPaymentMethodChanged(fragment, updated));
        PaymentViewModel vm8 = paymentMethodViewModel;
        if (vm8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
            vm8 = null;
        }
        vm8.getPaymentToken().observe(this, token -> onPaymentTokenLoaded(fragment, token));
        // One observer instance serves the state of all three view models, so every error path
        // goes through onError.
        Observer<ApiError> errorObserver = (Observer<ApiError>) error -> onError(fragment, error);
        BaseViewModel billBase = billViewModel;
        if (billBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            billBase = null;
        }
        billBase.getState().observe(this, errorObserver);
        BaseViewModel accountBase = accountViewModel;
        if (accountBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountViewModel");
            accountBase = null;
        }
        accountBase.getState().observe(this, errorObserver);
        BaseViewModel paymentBase = paymentMethodViewModel;
        if (paymentBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paymentMethodViewModel");
        } else {
            fallback = paymentBase;
        }
        fallback.getState().observe(this, errorObserver);
    }

    /**
     * Checks viewCache first, then the current view. Found views are cached, while a miss or a
     * missing view returns null without caching, so a later call tries again.
     */
    public View findViewByIdCached(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            View view1 = getView();
            if (view1 != null) {
                view = view1.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    /**
     * Fixes the step layout before any view exists: guests get the extra step (first index 0,
     * three positions). The unique id sent with tickets is reset.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SessionManager sessionManager = SessionManager.INSTANCE;
        sessionManager.resetUniqueId();
        if (!sessionManager.isLoggedIn()) {
            firstStepIndex = 0;
            stepTotal = 3;
        }
        // Example: a guest starts at -1 and a logged-in user at 0, one below their first step, so
        // the first nextStep reaches it.
        stepIndex = firstStepIndex - 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_pay_bill, group, false);
    }

    /**
     * Clears the view cache so views from the old hierarchy are not returned once the view is
     * recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        showStepper(view);
        // Logged-in users skip verification: the current account's service number is stored and
        // the rating and address chain starts. Guests go straight to step 0, account verification.
        if (SessionManager.INSTANCE.isLoggedIn()) {
            Payment billing = billingState;
            Account account = StringResources.Companion.getCurrentAccount();
            billing.setServiceAccountNumber(ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null));
            checkAppOpenCounter();
        } else {
            nextStep();
        }
    }

    @Override
    public void goBack() {
        stepBack();
    }

    /**
     * Advances stepIndex and shows its fragment: 0 account verification, 1 step one, 2 review;
     * other values only update the stepper. Example: a logged-in user starts at 0, so the first
     * call shows step one.
     */
    @Override
    public void nextStep() {
        int i = stepIndex + 1;
        stepIndex = i;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    showReviewFragment();
                }
            } else {
                StringResources.Companion companion = StringResources.Companion;
                FragmentManager childFragmentManager = getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                companion.replaceFragment(childFragmentManager, R.id.fragmentContainer, PayBillStepOneFragment.Companion.newInstance(null), "AuthPayBillStepOneFragment", true,
                        true);
            }
        } else {
            StringResources.Companion companion = StringResources.Companion;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            StringResources.Companion.replaceFragment(companion, childFragmentManager, R.id.fragmentContainer, PayBillVerifyAccountFragment.Companion.newInstance(null),
                    "PayBillVerifyAccountFragment", false, false, 48, null);
        }
        updateStepper();
    }

    /**
     * Creates the three view models scoped to this fragment; onInit and every request method need
     * them set first.
     */
    @Override
    public void onSetup() {
        billViewModel = new ViewModelProvider(this).get(PayBillViewModel.class);
        accountViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        paymentMethodViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return BaseFragment.buildToolbar(this, getMlString(R.string.ML_MakePayment), null, null, false, 14, null);
    }

    /**
     * Builds new fragments with their argument bundles.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Copies any given arguments into a new Bundle, so a null bundle still gives an empty
         * arguments set.
         */
        public final PayBillFragment newInstance(Bundle bundle) {
            PayBillFragment fragment = new PayBillFragment();
            Bundle bundle1 = new Bundle();
            if (bundle != null) {
                bundle1.putAll(bundle);
            }
            fragment.setArguments(bundle1);
            return fragment;
        }
    }
}

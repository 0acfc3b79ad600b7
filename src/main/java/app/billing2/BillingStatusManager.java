/*
 * Keeps the account's status fields in one shared static list and answers billing questions by
 * finding a field by name in that list and comparing its value with a fixed code. setStatusList
 * replaces the list and posts an event on the EventBus, and every later lookup reads the new list.
 * Until it is called the list is empty, so each check gets null and returns its default: false, or
 * true for the "not blocked" checks. bindCurrentBill uses these checks with the feature flags from
 * StringResources to set the bill card's text and which of its buttons are shown. The class also
 * builds installment rows and labels, and holds three fixed option lists built once in the static
 * block.
 */
package app.billing2;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.chooser.OptionItemImpl;
import com.pelnelio.swg.R;
import events.EventBus;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import review.ReviewItem;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single shared instance. The constructor is private, and all state is held in static fields, so
 * every caller reads and changes the same data.
 */
public final class BillingStatusManager {
    public static final BillingStatusManager INSTANCE = new BillingStatusManager();

    /**
     * Not final, because setStatusList swaps in a new list. The getters and checks read whatever
     * list was set last.
     */
    private static ArrayList<AccountField> statusList = new ArrayList<AccountField>();

    private static final ConcurrentHashMap<String, ArrayList<Bill>> itemCache = new ConcurrentHashMap<>();

    private static final ConcurrentHashMap<String, ArrayList<ScheduledPayment>> paymentCache = new ConcurrentHashMap<>();

    private static final ArrayList<OptionItem> incomeTypes;

    private static final ArrayList<OptionItem> incomeTypesSecondary;

    private static final ArrayList<OptionItem> assistanceProgramOptions;

    private BillingStatusManager() {
    }

    /**
     * Like the other flag checks, this takes the first entry whose field name matches exactly. If
     * no entry matches, the value is null and the result is false. Only the exact value "X" gives
     * true.
     */
    public final boolean isInstallmentPlan() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "InstallmentPlan")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "X");
    }

    /**
     * Only the exact value "E" counts as enrolled. A missing field or any other value gives false.
     */
    public final boolean isLiraEnrolled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "LIRA_Status")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "E");
    }

    /**
     * Accepts "E03" as well as "Y". With "E03" this returns true while isOneTimePaymentNotBlocked
     * returns false. With the field missing this returns false while that check returns true.
     */
    public final boolean isOneTimePaymentEligible() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "OTPymtEligible")).findFirst().orElse(null);
        String fieldValue = accountField != null ? accountField.getFieldValue() : null;
        return Intrinsics.areEqual("E03", fieldValue) || Intrinsics.areEqual("Y", fieldValue);
    }

    /**
     * True only when the "EBill" field is exactly "X".
     */
    public final boolean isEBillEnabled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "EBill")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "X");
    }

    /**
     * True only when the "PaymentExtn" field is exactly "X". An empty status list gives false.
     */
    public final boolean isPaymentExtensionEnabled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "PaymentExtn")).findFirst().orElse(null);

        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "X");
    }

    /**
     * Reads a boolean from Firebase Remote Config rather than from the status list. A key with no
     * fetched or default value reads as false.
     */
    public final boolean isPaymentSecurityEnabled() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getBoolean("IS_PAYMENT_SECURITY_ENABLED");
    }

    /**
     * Reads the same remote flag, so it always agrees with isPaymentSecurityEnabled.
     */
    public final boolean isEncryptionEnabled() { return isPaymentSecurityEnabled(); }

    /**
     * Compares with the trimmed business partner of the first status entry. With an empty list the
     * current number is "" (through trimOrEmpty), so a call with "" matches.
     */
    public final boolean isCurrentBpNumber(String bpNumber) {
        return Intrinsics.areEqual(getCurrentBpNumber(), bpNumber);
    }

    /**
     * The program name goes into the middle of the sentence unchanged. The flag only picks "enroll
     * in" or "un-enroll from".
     */
    public final String getEnrollErrorMessage(boolean isEnroll, String program) {
        return isEnroll ? "We're sorry. We are unable to enroll your account in " + program + ". If you have questions please call Customer Solutions at 800-555-0100. Hearing impaired, use 711." : "We're sorry. We are unable to un-enroll your account from " + program + ". If you have questions please call Customer Solutions at 800-555-0100. Hearing impaired, use 711.";
    }

    /**
     * The event is sent after the assignment, so a listener that reads getStatusList sees the new
     * list. The caller's list is stored as is, so later changes the caller makes to it show up
     * here.
     */
    public final void setStatusList(ArrayList<AccountField> value) {
        statusList = value;
        EventBus.instance.send(11);
    }

    /**
     * Works in two passes. First it sets which autopay, edit, cancel and pay-now views are shown.
     * Then it picks the message from the total due: more than zero, exactly zero, or a credit.
     * Each view argument may be null and is then skipped. A positive balance may show the edit or
     * cancel view again, after the first pass has hidden them.
     */
    public final void bindCurrentBill(BillSummary currentBillDetail, TextView amountView, TextView messageView, View payNowView, View autoPayView, View autoPayEditView, View cancelPaymentView, View autoPayStatusView, Transaction scheduledPayment, boolean hasMultiplePayments, boolean isEnrolled) {
        // For an enrolled account the enroll button is hidden and the status view shown. For an
        // account that is not enrolled, both are changed only when the account is eligible to
        // enroll. Otherwise they keep the state they already had.
        if (isEnrolled) {
            if (autoPayView != null) {
                ViewUtilsKt.hide(autoPayView);
            }
            if (autoPayStatusView != null) {
                ViewUtilsKt.show(autoPayStatusView);
            }
        } else {
            // An empty list makes isAppEnrollEligibleIn fall back to the shared status list.
            if (isAppEnrollEligibleIn(new ArrayList(0))) {
                if (autoPayView != null) {
                    ViewUtilsKt.show(autoPayView);
                }
                if (autoPayStatusView != null) {
                    ViewUtilsKt.hide(autoPayStatusView);
                }
            }
        }
        // autoPayView keeps the state set above only when the account is eligible to enroll and
        // the edit-autopay feature is on. In every other case it is hidden here.
        if (isAppEnrollEligibleIn(new ArrayList(0)) && StringResources.INSTANCE.isFeatureEnabled("Billing.AutoPayments.EditAutoPay")) {

        } else if (autoPayView != null) {
            ViewUtilsKt.hide(autoPayView);
        }

        // The edit and cancel views start hidden. Only the positive-balance branches below may
        // show them again.
        if (autoPayEditView != null) {
            ViewUtilsKt.hide(autoPayEditView);
        }

        if (cancelPaymentView != null) {
            ViewUtilsKt.hide(cancelPaymentView);
        }



        // The pay-now view depends only on this feature flag, never on the balance.
        StringResources.Companion companion = StringResources.INSTANCE;
        if (companion.isFeatureEnabled("Billing.MakeAPayment.ToMakeAnOnTheFlyPayment")) {
            if (payNowView != null) {
                ViewUtilsKt.show(payNowView);
            }
        } else {
            if (payNowView != null) {
                ViewUtilsKt.hide(payNowView);
            }
        }
        // The formatted amount is also used for the [AMOUNT] placeholder in the overdue message
        // below.
        String amount = AmountFormatter.INSTANCE.format(currentBillDetail.getTotalAmountDue());
        if (amountView != null) {
            amountView.setText(amount);
        }
        // An amount that is exactly 0.0 takes the next branch, and any negative amount falls
        // through to the credit branch at the end.
        if (currentBillDetail.getTotalAmountDue() > 0.0d) {
            // A scheduled payment changes the message only for an account that is not enrolled. An
            // enrolled account with a scheduled payment goes to the autopay messages instead.
            if (scheduledPayment != null && !isEnrolled) {

                // With several scheduled payments, no single amount or date can be shown, so a
                // fixed sentence is used.
                if (hasMultiplePayments) {
                    if (messageView != null) {
                        messageView.setText("Your have multiple scheduled payments");
                    }
                } else {
                    
                    AmountFormatter amountFormatter = AmountFormatter.INSTANCE;
                    String transactionAmount = amountFormatter.format(scheduledPayment.getTxnAmountValue());

                    if (messageView != null) {
                        // The transaction date is read as MM/dd/yyyy and shown with the full month
                        // name, in MMMM dd, yyyy format.
                        String message = companion.getString(R.string.ML_BillScheduled);

                        // StringsKt.replace with ignoreCase false replaces every exact occurrence
                        // of the placeholder.
                        String replace1 = StringsKt.replace(message,"[AMOUNT]",transactionAmount, false);
                        String replace = StringsKt.replace(replace1, "[SCHEDULED_DATE]",DateUtils.INSTANCE.convertDateFormat(scheduledPayment.getTransactionDate(), "MM/dd/yyyy", "MMMM dd, yyyy", false), false);
                        messageView.setText(replace);
                    }
                }

                // The cancel button is shown only for a scheduled payment and only when the
                // schedule-and-cancel feature is on.
                if (companion.isFeatureEnabled("Billing.MakeAPayment.ScheduleAndCancelAPayment") && cancelPaymentView != null) {
                    ViewUtilsKt.show(cancelPaymentView);
                }
            } else {
                
                String transactionDate;
                // Every autopay message here reads the bill's due date as yyyyMMdd.
                if (isEnrolled) {
                    String dueDate = currentBillDetail.getBillDueDate();

                    if (companion.isFeatureEnabled("Billing.AutoPayments.EditAutoPay") && autoPayEditView != null) {
                        ViewUtilsKt.show(autoPayEditView);
                    }

                    DateUtils dateUtils = DateUtils.INSTANCE;
                    // Once the due date has passed, the autopay message points to the next bill.
                    // The edit view is hidden again, even if the feature flag showed it just
                    // above.
                    if (dateUtils.isPastDate(dueDate, "yyyyMMdd")) {
                        if (messageView != null) {
                            messageView.setText( "You are enrolled in Automatic Payment Plan (APP), your next payment is scheduled on your next bill date.");
                        }

                        if (autoPayEditView != null)
                        ViewUtilsKt.hide(autoPayEditView);

                    } else {
                        // With no scheduled payment, the message shows only the autopay date, in
                        // the long format.
                        if (scheduledPayment == null) {
                            if (messageView != null) {
                                String parsDate = dateUtils.formatLongDate(dueDate, "yyyyMMdd");

                                String message = companion.getString(R.string.ML_BillAutoPayScheduled);
                                messageView.setText(StringsKt.replace(message, "[SCHEDULED_DATE]", parsDate, false));
                            }
                        } else {
                            // The short MM/dd due date fills the autopay date placeholder. The
                            // multiple-payment text has no amount or payment date to fill.
                            if (hasMultiplePayments) {
                                if (messageView != null) {
                                    String message = companion.getString(R.string.ML_BillAutoPayWithMultiScheduledPayment);

                                    String Scheduledate = dateUtils.convertDateFormat(dueDate,"yyyyMMdd","MM/dd", false);
                                    messageView.setText(StringsKt.replace(message, "[AUTOPAY_SCHEDLED_DATE]", Scheduledate, false));
                                }
                            } else if (messageView != null) {
                                // Fills three placeholders in turn: the autopay date as MM/dd, the
                                // payment amount, and the payment date as MMM dd, yyyy. The
                                // placeholder spelling must match the string resource exactly, or
                                // that text is left unreplaced.
                                String message = companion.getString(R.string.ML_BillAutoPayWithScheduledPayment);

                                String Scheduledate = dateUtils.convertDateFormat(dueDate, "yyyyMMdd", "MM/dd", false);
                                String replace1 = StringsKt.replace(message,"[AUTOPAY_SCHEDLED_DATE]",Scheduledate, false);

                                String payAmount = AmountFormatter.INSTANCE.format(scheduledPayment.getTxnAmountValue());

                                String replace2 = StringsKt.replace(replace1,"[SCHEDULED_AMOUNT]",payAmount, false);

                                String transactionDate1 = dateUtils.convertDateFormat(scheduledPayment.getTransactionDate(),"MM/dd/yyyy","MMM dd, yyyy", false);

                                String replace = StringsKt.replace(replace2, "[SCHEDULED_DATE]", transactionDate1, false);
                                messageView.setText(replace);
                            }
                        }
                    }
                } else {
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    int parsDate;
                    // When isDueDateValid() returns true, the overdue message is shown. Otherwise
                    // the number of days from daysSince picks between "due today" and a countdown.
                    if (!currentBillDetail.isDueDateValid()) {
                        parsDate = dateUtils.daysSince(currentBillDetail.getBillDueDate(), "yyyyMMdd");
                        // A count of 0 uses the due-today text. Any other count, for example 5,
                        // fills [REMAINING_DAYS] with "5" and [DUE_DATE] with the long form of the
                        // due date.
                        if (parsDate == 0) {
                            if (messageView != null) {
                                transactionDate = companion.getString(R.string.ML_BillDueToday);
                                messageView.setText(transactionDate);
                            }

                        } else if (messageView != null) {
                            transactionDate = companion.getString(R.string.ML_BillDue);
                            String replace = StringsKt.replace(transactionDate, "[REMAINING_DAYS]", String.valueOf(parsDate), false);
                            String dueDate = dateUtils.formatLongDate(currentBillDetail.getBillDueDate(), "yyyyMMdd");
                            replace = StringsKt.replace(replace, "[DUE_DATE]", dueDate, false);
                            messageView.setText(replace);
                        }
                    } else {
                        // The overdue text reuses the amount formatted at the top of the method.
                        if (messageView != null) {
                            String message = companion.getString(R.string.ML_BillOverDue);
                            messageView.setText(StringsKt.replace(message, "[AMOUNT]", amount, false));
                        }
                    }
                }
            }
        } else if (currentBillDetail.getTotalAmountDue() == 0.0d) {
            if (messageView != null) {
                messageView.setText(companion.getString(R.string.ML_NoPaymentRequired));
            }
            if (cancelPaymentView != null) {
                ViewUtilsKt.hide(cancelPaymentView);
            }
            if (autoPayEditView != null) {
                ViewUtilsKt.hide(autoPayEditView);
            }
            if (autoPayStatusView != null) {
                ViewUtilsKt.hide(autoPayStatusView);
            }
        } else {
            if (messageView != null) {
                messageView.setText(companion.getString(R.string.ML_BillCredit));
            }
            if (cancelPaymentView != null) {
                ViewUtilsKt.hide(cancelPaymentView);
            }
            if (autoPayEditView != null) {
                ViewUtilsKt.hide(autoPayEditView);
            }
            if (autoPayStatusView != null) {
                ViewUtilsKt.hide(autoPayStatusView);
            }
        }
    }

    /**
     * Returns the current business partner whenever it is not blank. For example, with current
     * "A1" and argument "B2" it returns "A1". With an empty status list it returns the argument.
     */
    public final String getEffectiveBpNumber(String bpNumber) {
        return (ViewUtilsKt.isNotBlank(getCurrentBpNumber()) && !Intrinsics.areEqual(getCurrentBpNumber(), bpNumber)) ? getCurrentBpNumber() : bpNumber;
    }

    /**
     * Returns one row per installment, numbered from 1. With planNumber 3, a first amount of 50
     * and a last amount of 55.5, the rows are 50, 50 and 55.5. A planNumber of zero or less gives
     * an empty list.
     */
    public final ArrayList<ReviewItem> buildInstallmentItems(InstallmentPlan installmentData) {
        ArrayList arrayList = new ArrayList(0);
        int planNumber = installmentData.getPlanNumber();
        if (planNumber > 0) {
            int i = 1;
            // The do-while runs only under this guard, so planNumber 1 adds no first-amount rows
            // and i stays at 1.
            if (i < planNumber) {

                do {
                    
                    AmountFormatter amountFormatter = AmountFormatter.INSTANCE;
                    double firstAmount = installmentData.getFirstAmount();
                    arrayList.add(new ReviewItem(
                            ThemeHelper.INSTANCE.getStringRes(R.string.scm_dollar), 
                        "Installment " + i, 
                        amountFormatter.format(firstAmount)
                    ));
                    i++;
                } while (i < planNumber);
            }

            // A single installment uses the first amount, otherwise the last one closes the plan
            double lastAmount = (i == 1) ? installmentData.getFirstAmount() : installmentData.getLastAmount();
            // After the loop, i equals planNumber, so this final row always carries the highest
            // installment number.
            arrayList.add(new ReviewItem(
                ThemeHelper.INSTANCE.getStringRes(R.string.scm_dollar), 
                "Installment " + i,
                AmountFormatter.INSTANCE.format(lastAmount)
            ));
        }
        return arrayList;
    }

    /**
     * Builds the same sequence as buildInstallmentItems, as text such as "Installment 2: "
     * followed by the formatted amount.
     */
    public final ArrayList<String> buildInstallmentLabels(InstallmentPlan installmentData) {
        int planNumber = installmentData.getPlanNumber();
        // The list is sized to planNumber, so planNumber must not be negative, since ArrayList's
        // constructor throws for a negative capacity.
        ArrayList arrayList = new ArrayList(planNumber);
        if (planNumber > 0) {
            int i = 1;
            if (i < planNumber) {

                do {

                    StringBuilder append = new StringBuilder().append("Installment ");
                    
                    String format = AmountFormatter.INSTANCE.format(installmentData.getFirstAmount());

                    arrayList.add(append.append(i).append(": ").append(format).toString());
                    i++;
                } while (i < planNumber);
            }
            StringBuilder append = new StringBuilder().append("Installment ");
            
            // With planNumber 1 the loop never ran, so the only label uses the first amount.
            double lastAmount = (i == 1) ? installmentData.getFirstAmount() : installmentData.getLastAmount();

            arrayList.add(append.append(i).append(": ").append(AmountFormatter.INSTANCE.format(lastAmount)).toString());
        }
        return arrayList;
    }

    /**
     * Uses the same yyyyMMdd pattern that the bill due dates are parsed with in bindCurrentBill.
     */
    public final String formatDateForApi(Date date) {
        return DateUtils.INSTANCE.formatWithPattern(date, "yyyyMMdd");
    }

    public final ArrayList<AccountField> getStatusList() {
        return statusList;
    }

    public final ArrayList<OptionItem> getIncomeTypesSecondary() {
        return incomeTypesSecondary;
    }

    public final ArrayList<OptionItem> getAssistanceProgramOptions() {
        return assistanceProgramOptions;
    }

    /**
     * Adds 30 calendar days to the current time. Calendar.add rolls over the month and year as
     * needed.
     */
    public final Date getDefaultDueDate() {

        Calendar aCalendar = Calendar.getInstance();

        int aDaysToAdd = 30;
        aCalendar.add(Calendar.DATE, aDaysToAdd);
        return aCalendar.getTime();
    }

    public final ArrayList<OptionItem> getIncomeTypes() {
        return incomeTypes;
    }

    /**
     * The field value is parsed to a double. 1000.0 is passed as the default to use when the field
     * is absent.
     */
    public final double getMaxPaymentAmount() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "PymtEligible_Max_Amt")).findFirst().orElse(null);
        return ViewUtilsKt.parseDoubleOrDefault(accountField != null ? accountField.getFieldValue() : null, 1000.0d);
    }

    /**
     * Same lookup for the minimum payment, with 10.0 passed as the default.
     */
    public final double getMinPaymentAmount() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "PymtEligible_Min_Amt")).findFirst().orElse(null);
        return ViewUtilsKt.parseDoubleOrDefault(accountField != null ? accountField.getFieldValue() : null, 10.0d);
    }

    /**
     * Takes the business partner from the first entry only, and trims it. With an empty list this
     * gives an empty string.
     */
    public final String getCurrentBpNumber() {
        AccountField accountField = CollectionsKt.firstOrNull(getStatusList());
        return ViewUtilsKt.trimOrEmpty(accountField != null ? accountField.getBusinessPartner() : null);
    }

    /**
     * Only "E03" blocks the payment. A missing field or any other value, "Y" included, returns
     * true.
     */
    public final boolean isOneTimePaymentNotBlocked() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "OTPymtEligible")).findFirst().orElse(null);
        String fieldValue = accountField != null ? accountField.getFieldValue() : null;
        return !Intrinsics.areEqual("E03", fieldValue);
    }

    /**
     * The same rule as isOneTimePaymentNotBlocked, applied to the scheduled-payment field.
     */
    public final boolean isScheduledPaymentNotBlocked() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "SCHPymtEligible")).findFirst().orElse(null);
        String fieldValue = accountField != null ? accountField.getFieldValue() : null;
        return !Intrinsics.areEqual("E03", fieldValue);
    }

    /**
     * Any non-blank "APP" value counts as enrolled, whatever its content.
     */
    public final boolean isAppEnrolled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "APP")).findFirst().orElse(null);
        return ViewUtilsKt.isNotBlank(accountField != null ? accountField.getFieldValue() : null);
    }

    public final boolean isCareEnrolled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "CARE_Status")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "E");
    }

    /**
     * The list-taking checks search otherStatus when it has entries and fall back to the shared
     * list only when it is empty. A non-empty list without the field gives false, not the shared
     * value.
     */
    public final boolean isEppEnabledIn(ArrayList<AccountField> otherStatus) {
        ArrayList<AccountField> arrayList = !otherStatus.isEmpty() ? otherStatus : statusList;
        AccountField accountField = arrayList.stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "EPP")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "X");
    }

    /**
     * Only the exact value "Y" in the eligibility field gives true.
     */
    public final boolean isAppEnrollEligibleIn(ArrayList<AccountField> otherStatus) {
        ArrayList<AccountField> arrayList = !otherStatus.isEmpty() ? otherStatus : statusList;
        AccountField accountField = arrayList.stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "APP_Enroll_Eligibility")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "Y");
    }

    /**
     * Uses the same fallback rule as isAppEnrollEligibleIn, applied to the unenroll field.
     */
    public final boolean isAppUnenrollEligibleIn(ArrayList<AccountField> otherStatus) {
        ArrayList<AccountField> arrayList = !otherStatus.isEmpty() ? otherStatus : statusList;
        AccountField accountField = arrayList.stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "APP_UnEnroll_Eligibility")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "Y");
    }

    /**
     * Like isOneTimePaymentEligible, this counts "E03" as eligible even though
     * isScheduledPaymentNotBlocked reports it as blocked.
     */
    public final boolean isScheduledPaymentEligible() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "SCHPymtEligible")).findFirst().orElse(null);
        String fieldValue = accountField != null ? accountField.getFieldValue() : null;
        return Intrinsics.areEqual("E03", fieldValue) || Intrinsics.areEqual("Y", fieldValue);
    }

    /**
     * True only when the "RenvoNor" field is exactly "X".
     */
    public final boolean isEnergyShareEnabled() {
        AccountField accountField = getStatusList().stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "RenvoNor")).findFirst().orElse(null);
        return Intrinsics.areEqual(accountField != null ? accountField.getFieldValue() : null, "X");
    }

    /**
     * Same test as isAppEnrolled, but it can run against a list passed in by the caller.
     */
    public final boolean isAppEnrolledIn(ArrayList<AccountField> otherStatus) {
        ArrayList<AccountField> arrayList = !otherStatus.isEmpty() ? otherStatus : statusList;
        AccountField accountField = arrayList.stream().filter(accountField1 -> Intrinsics.areEqual(accountField1.getFieldName(), "APP")).findFirst().orElse(null);
        return ViewUtilsKt.isNotBlank(accountField != null ? accountField.getFieldValue() : null);
    }

    static {
        // Builds the 12 income types once, each a code and a label. Callers get this list itself,
        // not a copy, so changing it changes it for every caller.
        ArrayList incomeArrayList = new ArrayList();
        incomeArrayList.add(new OptionItemImpl("S", "Social Security/SSDI/SSI/SSP"));
        incomeArrayList.add(new OptionItemImpl("P", "Pensions"));
        incomeArrayList.add(new OptionItemImpl("I", "Interest/dividends from savings, stock, bonds, retirement, etc."));
        incomeArrayList.add(new OptionItemImpl("W", "Wages or profit from self-employment"));
        incomeArrayList.add(new OptionItemImpl("D", "Disability or Workers' Compensation payments"));
        incomeArrayList.add(new OptionItemImpl("G", "Scholarships/Grants/aid used for living expenses"));
        incomeArrayList.add(new OptionItemImpl("U", "Unemployment benefits"));
        incomeArrayList.add(new OptionItemImpl("L", "Insurance or Legal settlements"));
        incomeArrayList.add(new OptionItemImpl("O", "Cash and/or other income"));
        incomeArrayList.add(new OptionItemImpl("C", "Spousal or child support"));
        incomeArrayList.add(new OptionItemImpl("R", "Rental/Royalty income"));
        incomeArrayList.add(new OptionItemImpl("T", "TANF"));
        incomeTypes = incomeArrayList;
        // Holds the same 12 codes and labels as incomeTypes, but as its own list, so changing one
        // list does not change the other.
        ArrayList incomeSecondaryArrayList = new ArrayList();
        incomeSecondaryArrayList.add(new OptionItemImpl("S", "Social Security/SSDI/SSI/SSP"));
        incomeSecondaryArrayList.add(new OptionItemImpl("P", "Pensions"));
        incomeSecondaryArrayList.add(new OptionItemImpl("I", "Interest/dividends from savings, stock, bonds, retirement, etc."));
        incomeSecondaryArrayList.add(new OptionItemImpl("W", "Wages or profit from self-employment"));
        incomeSecondaryArrayList.add(new OptionItemImpl("D", "Disability or Workers' Compensation payments"));
        incomeSecondaryArrayList.add(new OptionItemImpl("G", "Scholarships/Grants/aid used for living expenses"));
        incomeSecondaryArrayList.add(new OptionItemImpl("U", "Unemployment benefits"));
        incomeSecondaryArrayList.add(new OptionItemImpl("L", "Insurance or Legal settlements"));
        incomeSecondaryArrayList.add(new OptionItemImpl("O", "Cash and/or other income"));
        incomeSecondaryArrayList.add(new OptionItemImpl("C", "Spousal or child support"));
        incomeSecondaryArrayList.add(new OptionItemImpl("R", "Rental/Royalty income"));
        incomeSecondaryArrayList.add(new OptionItemImpl("T", "TANF"));
        incomeTypesSecondary = incomeSecondaryArrayList;
        // The 11 assistance options start with "NONE". The code "T" is also used in the income
        // lists, with a different label, so each code is only unique within its own list.
        ArrayList assistantArrayList = new ArrayList();
        assistantArrayList.add(new OptionItemImpl("NONE", "None of the below (Proceed with Income Eligibility)"));
        assistantArrayList.add(new OptionItemImpl("M65", "Medicaid/Medi-Cal (Under age 65)"));
        assistantArrayList.add(new OptionItemImpl("M", "Medicaid/Medi-Cal (65 and over)"));
        assistantArrayList.add(new OptionItemImpl("MFAM", "Medi-Cal for Families A&B (Healthy Families A&B)"));
        assistantArrayList.add(new OptionItemImpl("SNAP", "CalFresh / SNAP (Food Stamps)"));
        assistantArrayList.add(new OptionItemImpl("HS", "Head Start Income Eligible (Tribal Only)"));
        assistantArrayList.add(new OptionItemImpl("BIA", "Bureau of Indian Affairs General Assistance"));
        assistantArrayList.add(new OptionItemImpl("WIC", "Women, Infants, Children (WIC)"));
        assistantArrayList.add(new OptionItemImpl("NSLP", "National School Lunch Program (NSLP)"));
        assistantArrayList.add(new OptionItemImpl("LIHEAP", "Low Income Home Energy Assistance Program (LIHEAP)"));
        assistantArrayList.add(new OptionItemImpl("T", "Calworks (TANF) or Tribal TANF"));
        assistanceProgramOptions = assistantArrayList;
    }
}

/*
 * Displays an account's Energy Share donation enrollment and lets the user enroll, change the
 * amount or cancel, with EnergyShareViewModel doing the requests. onViewCreated starts
 * loadAccountData, which fetches the account status. The LiveData observed in onInit send the
 * field list to onItemsLoaded, cancel and edit results to onCancelSuccess and onEditSuccess, and
 * errors to handleError. onItemsLoaded stores the enrollment status, and bindEnergyShareDetails
 * shows or hides panels and buttons from that status, from module flags and from whether the
 * current account is active. The DonationOptions singleton carries the memo, reference and
 * selected amount between binding, cancelling, editing and the success summary, and most flows end
 * by calling loadAccountData again to rebuild the screen from a fresh fetch.
 */
package billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.address.Account;
import app.billing2.AccountField;
import app.billing2.DonationOptions;
import app.data.ServiceAddressRepository;
import app.form.AnalyticsEvents;
import app.form.DialogCallback;
import app.network3.ApiError;
import app.success.SuccessBuilder;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import billing.extension.viewmodel.EnergyShareViewModel;
import dialogs.NoConnectionDialogFragment;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import navigation.FragmentNavigator;
import review.ReviewItem;

/**
 * Shows the selected account's Energy Share enrollment. The "RenvoNor" account field decides
 * the layout: an empty value means not enrolled, "X" means a monthly recurring donation, and any
 * other value means a one-time donation.
 */
public final class EnergyShareFragment extends BaseFragment implements EnergyShareAmountDialogFragment.EnergyShareAmountListener {
    /**
     * Single shared factory; callers build fragments through factory.newInstance rather than the
     * constructor.
     */
    public static final Companion factory = new Companion();

    /**
     * Stays null until onSetup assigns it, so onInit, loadAccountData and every request path
     * depend on onSetup having run first.
     */
    private EnergyShareViewModel viewModel;
    /**
     * Cache from view resource id to the found view, filled lazily by findCachedView and emptied
     * by clearViews when the view hierarchy is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private ArrayList<AccountField> items = new ArrayList<>(0);

    /**
     * Value of the "RenvoNor" field from the last load; it stays "" until the first result
     * arrives, and "" binds the not-enrolled layout.
     */
    private String enrollmentStatus = "";

    /**
     * Any event on EventBus channel 10 triggers a full reload; the listener is registered in
     * onCreate and removed in onDestroy.
     */
    private final EventObserver eventListener = new EventObserver() {
        @Override
        public void onEvent(SCMEvent e) {
            EnergyShareFragment.reloadAccount(EnergyShareFragment.this);
        }
    };

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies the extras into a fresh Bundle, so the caller's Bundle is not attached as the
         * arguments; null extras give an empty arguments Bundle.
         */
        public final EnergyShareFragment newInstance(Bundle extras) {
            EnergyShareFragment energyShareFragment = new EnergyShareFragment();
            Bundle bundle = new Bundle();
            if (extras != null) {
                bundle.putAll(extras);
            }
            energyShareFragment.setArguments(bundle);
            return energyShareFragment;
        }
    }

    /**
     * Action of the indefinite retry snackbar; it refetches only when the failed request carried
     * the account-status tag.
     */
    private static final void retryAccountStatus(ApiError error, EnergyShareFragment this$0, View view) {
        if ("GET_ACCOUNT_STATUS".equals(error.getRequestTag())) {
            this$0.loadAccountData();
        }
    }

    /**
     * Does nothing when the fragment has no context; dismissing the dialog reloads the account so
     * the screen shows the edited donation.
     */
    private final void showSuccessDialog() {
        if (getContext() != null) {
            Bundle build = new SuccessBuilder().withItems(buildSummaryItems()).withTransactionStatusLabel("Success!").withTransactionMessage(getMlString(R.string.ML_ES_SUCCESS_Top_Message)).build();
            SuccessDialogFragment.Companion companion = SuccessDialogFragment.Companion;
            companion.show(getChildFragmentManager(), build, new DialogCallback() {
                @Override
                public void onDismiss() {
                    EnergyShareFragment.reloadAccount(EnergyShareFragment.this);
                }
            });
        }
    }

    private final void bindEnergyShareDetails() {
        // The selected address comes from ServiceAddressRepository, while the enrollment checks
        // below use StringResources' current account, which is a separate source.
        Account selectedAddress = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        boolean allowed = true;
        if (selectedAddress != null) {
            // Memo and reference are written on every bind, after loadAccountData has reset
            // DonationOptions; cancelEnrollment and buildSummaryItems read them later.
            DonationOptions.INSTANCE.setMemo(selectedAddress.getServiceAccountNumber());
            DonationOptions.INSTANCE.setReference(selectedAddress.getCustomerNumber());
            setCellText(findCachedView(ViewIds.layAccountNumber), "Account Number", selectedAddress.getServiceAccountNumber());
            SCMTextView sCMTextView = (SCMTextView) findCachedView(ViewIds.tvAccountName);
            if (sCMTextView != null) {
                String nickName = selectedAddress.getNickName();
                // With nickname "Home", the text is "Home - " followed by the address's
                // toString(); a blank nickname gives toString() alone.
                sCMTextView.setText(ViewUtilsKt.isNotBlank(nickName) ? selectedAddress.getNickName() + " - " + selectedAddress : selectedAddress.toString());
            }
            SCMTextView sCMTextView2 = (SCMTextView) findCachedView(ViewIds.tvAccountNumber);
            if (sCMTextView2 != null) {
                sCMTextView2.setText(getMlString(R.string.ML_Account) + ": " + selectedAddress.getServiceAccountNumber());
            }
        }
        // Both panels are hidden first so that a re-bind after a status change does not leave the
        // old panel visible; when the View module is off or the current account is inactive, both
        // stay hidden.
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.layNotEnrolled);
        if (linearLayout != null) {
            ViewUtilsKt.hide(linearLayout);
        }
        LinearLayout linearLayout2 = (LinearLayout) findCachedView(ViewIds.layEnrolled);
        if (linearLayout2 != null) {
            ViewUtilsKt.hide(linearLayout2);
        }
        if (StringResources.Companion.isModuleEnabled("Billing.RenvoNor/EPP.View")) {
            Account account = StringResources.Companion.getCurrentAccount();
            if (!(account != null && account.isActive())) {
                return;
            }
            // An empty status, including the "" used for a missing or null field, means not
            // enrolled.
            if (TextUtils.isEmpty(this.enrollmentStatus)) {
                SCMTextView sCMTextView3 = (SCMTextView) findCachedView(ViewIds.txtNotEnrolled);
                if (sCMTextView3 != null) {
                    sCMTextView3.setText(StringResources.Companion.getLabel(R.string.ML_RenvoNorNotEnrolled));
                }
                LinearLayout linearLayout3 = (LinearLayout) findCachedView(ViewIds.layNotEnrolled);
                if (linearLayout3 != null) {
                    ViewUtilsKt.show(linearLayout3);
                }
                // The enroll button is shown only when the Enroll module is enabled and the
                // current account is active; in every other case the code below hides it.
                if (StringResources.Companion.isModuleEnabled("Billing.RenvoNor/EPP.Enroll")) {
                    Account account2 = StringResources.Companion.getCurrentAccount();
                    if (!(account2 != null && account2.isActive())) {
                        allowed = false;
                    }
                    if (allowed) {
                        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnEnroll);
                        if (sCMButton != null) {
                            ViewUtilsKt.show(sCMButton);
                            return;
                        }
                        return;
                    }
                }
                SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.btnEnroll);
                if (sCMButton2 != null) {
                    ViewUtilsKt.hide(sCMButton2);
                    return;
                }
                return;
            }
            // Non-empty status: the enrolled panel is shown, and the name and number are filled
            // again from a fresh read of the selected address.
            LinearLayout linearLayout4 = (LinearLayout) findCachedView(ViewIds.layEnrolled);
            if (linearLayout4 != null) {
                ViewUtilsKt.show(linearLayout4);
            }
            Account selectedAddress2 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            if (selectedAddress2 != null) {
                SCMTextView sCMTextView4 = (SCMTextView) findCachedView(ViewIds.tvAccountName);
                if (sCMTextView4 != null) {
                    String nickName2 = selectedAddress2.getNickName();
                    sCMTextView4.setText(ViewUtilsKt.isNotBlank(nickName2) ? selectedAddress2.getNickName() + " - " + selectedAddress2 : selectedAddress2.toString());
                }
                SCMTextView sCMTextView5 = (SCMTextView) findCachedView(ViewIds.tvAccountNumber);
                if (sCMTextView5 != null) {
                    sCMTextView5.setText(getMlString(R.string.ML_Account) + ": " + selectedAddress2.getServiceAccountNumber());
                }
                View layDonationType = findCachedView(ViewIds.layDonationType);
                // "X" marks a recurring monthly donation
                if ("X".equals(this.enrollmentStatus)) {
                    SCMTextView sCMTextView6 = (SCMTextView) findCachedView(ViewIds.tvStatus);
                    if (sCMTextView6 != null) {
                        sCMTextView6.setText("Active");
                    }
                    Account account3 = StringResources.Companion.getCurrentAccount();
                    // For a recurring donation, cancel and edit controls appear only for an active
                    // current account.
                    if (account3 != null && account3.isActive()) {
                        SCMButton sCMButton3 = (SCMButton) findCachedView(ViewIds.btnCancelES);
                        if (sCMButton3 != null) {
                            ViewUtilsKt.show(sCMButton3);
                        }
                        SCMTextView sCMTextView7 = (SCMTextView) findCachedView(ViewIds.txtEdit);
                        if (sCMTextView7 != null) {
                            ViewUtilsKt.show(sCMTextView7);
                        }
                    } else {
                        SCMButton sCMButton4 = (SCMButton) findCachedView(ViewIds.btnCancelES);
                        if (sCMButton4 != null) {
                            ViewUtilsKt.hide(sCMButton4);
                        }
                        SCMTextView sCMTextView8 = (SCMTextView) findCachedView(ViewIds.txtEdit);
                        if (sCMTextView8 != null) {
                            ViewUtilsKt.hide(sCMTextView8);
                        }
                    }
                    setCellText(layDonationType, StringResources.Companion.getLabel(R.string.ML_ES_Donation_type), StringResources.Companion.getLabel(R.string.ML_ES_Monthly_Recurring));
                } else {
                    SCMTextView sCMTextView9 = (SCMTextView) findCachedView(ViewIds.tvStatus);
                    if (sCMTextView9 != null) {
                        sCMTextView9.setText("Enrolled");
                    }
                    SCMButton sCMButton5 = (SCMButton) findCachedView(ViewIds.btnCancelES);
                    if (sCMButton5 != null) {
                        ViewUtilsKt.hide(sCMButton5);
                    }
                    SCMTextView sCMTextView10 = (SCMTextView) findCachedView(ViewIds.txtEdit);
                    if (sCMTextView10 != null) {
                        ViewUtilsKt.hide(sCMTextView10);
                    }
                    setCellText(layDonationType, StringResources.Companion.getLabel(R.string.ML_ES_Donation_type), StringResources.Companion.getLabel(R.string.ML_ES_One_Time));
                }
            }
            // This last check decides btnCancelES no matter what the branches above chose. For
            // example, a one-time donation with the Edit module enabled and an active account ends
            // with the cancel button shown, and with the Edit module off even an "X" status ends
            // with it hidden; txtEdit is not touched here.
            if (StringResources.Companion.isModuleEnabled("Billing.RenvoNor/EPP.Edit")) {
                Account account4 = StringResources.Companion.getCurrentAccount();
                if (!(account4 != null && account4.isActive())) {
                    allowed = false;
                }
                if (allowed) {
                    SCMButton sCMButton6 = (SCMButton) findCachedView(ViewIds.btnCancelES);
                    if (sCMButton6 != null) {
                        ViewUtilsKt.show(sCMButton6);
                        return;
                    }
                    return;
                }
            }
            SCMButton sCMButton7 = (SCMButton) findCachedView(ViewIds.btnCancelES);
            if (sCMButton7 != null) {
                ViewUtilsKt.hide(sCMButton7);
            }
        }
    }

    /**
     * Static bridge so that listeners and callbacks can start a reload on a given fragment
     * instance.
     */
    public static final void reloadAccount(EnergyShareFragment this$0) {
        this$0.loadAccountData();
    }

    /**
     * Builds the two rows of the success summary: the account number held in the memo, and the
     * donation amount.
     */
    private final ArrayList<ReviewItem> buildSummaryItems() {
        ArrayList<ReviewItem> arrayList = new ArrayList<>();
        String string = getString(R.string.scm_profile);
        arrayList.add(new ReviewItem(string, getMlString(R.string.ML_ES_ENROLL_ACCOUNT_NUMBER), DonationOptions.INSTANCE.getMemo()));
        String string2 = getString(R.string.review_icon_dollar);
        // The amount row joins the formatted selected amount, ", ", and the title of
        // DonationOptions' monthly option.
        arrayList.add(new ReviewItem(string2, getMlString(R.string.ML_ENROLL_ES_Donation_Amount), AmountFormatter.Companion.format(DonationOptions.INSTANCE.getSelectedType()) + ", " + DonationOptions.INSTANCE.findMonthlyOption().getTitle()));
        return arrayList;
    }

    /**
     * DonationOptions is reset before every fetch. No fetch happens when the View module is off or
     * no address is selected, and the screen then keeps its current binding. Results arrive only
     * through the observers registered in onInit.
     */
    private final void loadAccountData() {
        DonationOptions.INSTANCE.reset();
        if (StringResources.Companion.isModuleEnabled("Billing.RenvoNor/EPP.View")) {
            Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            if (account != null) {
                trackScreen();
                this.viewModel.fetchAccountStatus(account.getServiceAccountNumber(), account.getCustomerNumber());
            }
        }
    }

    /**
     * cellLayout must be non-null and contain TextViews with ids tvTitle and tvSubTitle; otherwise
     * a NullPointerException or ClassCastException is thrown.
     */
    private final void setCellText(View cellLayout, String title, String value) {
        View findViewById = cellLayout.findViewById(R.id.tvTitle);
        TextView textView = (TextView) findViewById;
        View findViewById2 = cellLayout.findViewById(R.id.tvSubTitle);
        TextView textView2 = (TextView) findViewById2;
        textView.setText(title);
        textView2.setText(value);
    }

    /**
     * Attaches click handlers to the cancel, enroll and edit controls; views not found in the
     * hierarchy are skipped.
     */
    private final void bindClickListeners() {
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.btnCancelES);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EnergyShareFragment.showCancelDialog(EnergyShareFragment.this, view);
                }
            });
        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.btnEnroll);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EnergyShareFragment.onDonateClick(EnergyShareFragment.this, view);
                }
            });
        }
        // A View keeps a single click listener, so this one replaces the listener set above, and
        // tapping cancel opens showCancelConfirm.
        SCMButton sCMButton3 = (SCMButton) findCachedView(ViewIds.btnCancelES);
        if (sCMButton3 != null) {
            sCMButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EnergyShareFragment.showCancelConfirm(EnergyShareFragment.this, view);
                }
            });
        }
        SCMTextView sCMTextView = (SCMTextView) findCachedView(ViewIds.txtEdit);
        if (sCMTextView != null) {
            sCMTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EnergyShareFragment.openAmountDialog(EnergyShareFragment.this, view);
                }
            });
        }
        // The edit link is drawn with a strike-through style.
        SCMTextView sCMTextView2 = (SCMTextView) findCachedView(ViewIds.txtEdit);
        if (sCMTextView2 != null) {
            ViewUtilsKt.strikeThrough(sCMTextView2);
        }
    }

    /**
     * Its positive button only runs trackCancelClick, which shows a snackbar and sends no request.
     */
    private static final void showCancelDialog(EnergyShareFragment this$0, View view) {
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        String title = StringResources.Companion.getLabel(R.string.ML_CancelESTitle);
        String message = StringResources.Companion.getLabel(R.string.ML_CancelESMessage);
        String positiveText = StringResources.Companion.getLabel(R.string.ML_CancelESYes);
        String negativeText = StringResources.Companion.getLabel(R.string.ML_CancelESNo);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                EnergyShareFragment.trackCancelClick(this$0, view2);
            }
        };
        ScmAlertDialog.Launcher.show$default(launcher, message, this$0.getActivity(), title, false, positiveText, onClickListener, negativeText, null, null, null, 0.0f, false, 3976, null);
    }

    /**
     * Shows a fixed-text snackbar and does not cancel anything.
     */
    private static final void trackCancelClick(EnergyShareFragment this$0, View view) {
        SnackBarManager.Companion companion = SnackBarManager.Companion;
        SnackBarManager.Companion.show$default(companion, this$0.getActivity(), "Click to cancel ES", 0, null, null, null, null, 0, 0, 508, null);
    }

    /**
     * Navigates by route key with no arguments; does nothing when the fragment has no navigator.
     */
    private static final void onDonateClick(EnergyShareFragment this$0, View view) {
        FragmentNavigator fragmentCommListener = this$0.getFragmentCommListener();
        if (fragmentCommListener != null) {
            fragmentCommListener.navigate("BILL_ENROLL_DONATE_ENERGY", null);
        }
    }

    /**
     * Uses the same labels as showCancelDialog, but its positive button actually cancels the
     * enrollment.
     */
    private static final void showCancelConfirm(EnergyShareFragment this$0, View view) {
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        String title = StringResources.Companion.getLabel(R.string.ML_CancelESTitle);
        String message = StringResources.Companion.getLabel(R.string.ML_CancelESMessage);
        String positiveText = StringResources.Companion.getLabel(R.string.ML_CancelESYes);
        String negativeText = StringResources.Companion.getLabel(R.string.ML_CancelESNo);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                EnergyShareFragment.cancelEnrollment(this$0, view2);
            }
        };
        ScmAlertDialog.Launcher.show$default(launcher, message, this$0.getActivity(), title, false, positiveText, onClickListener, negativeText, null, null, null, 0.0f, false, 3976, null);
    }

    /**
     * Sends the memo (service account number) and reference (customer number) that
     * bindEnergyShareDetails stored; the result reaches onCancelSuccess or handleError.
     */
    private static final void cancelEnrollment(EnergyShareFragment this$0, View view) {
        this$0.trackScreen();
        EnergyShareViewModel energyShareViewModel = this$0.viewModel;
        energyShareViewModel.removeEnergyShare(DonationOptions.INSTANCE.getMemo(), DonationOptions.INSTANCE.getReference());
    }

    /**
     * Opens the amount picker with the currently selected amount, under a fixed tag in the child
     * fragment manager.
     */
    private static final void openAmountDialog(EnergyShareFragment this$0, View view) {
        EnergyShareAmountDialogFragment.Factory.newInstance(DonationOptions.INSTANCE.getSelectedType()).show(this$0.getChildFragmentManager(), "EnergyShareAmountDialogFragment");
    }

    /**
     * Uses the first field whose name matches "RenvoNor", ignoring case. When no field matches,
     * or its value is null, the status becomes "" (not enrolled).
     */
    private static final void onItemsLoaded(EnergyShareFragment this$0, ArrayList<AccountField> it) {
        // Each observer callback calls resetSession before anything else.
        this$0.resetSession();
        // Keeps the full list of fields, but only the "RenvoNor" field affects the screen.
        this$0.items = it;
        Iterator<AccountField> it2 = it.iterator();
        Object obj = null;
        while (it2.hasNext()) {
            Object next = it2.next();
            // The first match wins, and the comparison ignores case, so "renvonor" also matches.
            if ("RenvoNor".equalsIgnoreCase(((AccountField) next).getFieldName())) {
                obj = next;
                break;
            }
        }
        AccountField accountField = (AccountField) obj;
        String fieldValue = accountField != null ? accountField.getFieldValue() : null;
        if (fieldValue == null) {
            fieldValue = "";
        }
        this$0.enrollmentStatus = fieldValue;
        // Binding is redone only after the status field has been stored.
        this$0.bindEnergyShareDetails();
    }

    /**
     * Runs for any emitted Boolean, true or false. It sends a removal request through
     * submitRequestWithDefaults, then shows an alert whose button reloads the account.
     */
    private static final void onCancelSuccess(EnergyShareFragment this$0, Boolean it) {
        this$0.resetSession();
        StringResources.Companion stringResources = StringResources.Companion;
        Account account = stringResources.getCurrentAccount();
        // Both ids come from StringResources' current account; when that account is null,
        // trimOrEmpty is passed null.
        String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null);
        EnergyShareViewModel energyShareViewModel = this$0.viewModel;
        Account account2 = stringResources.getCurrentAccount();
        // The message ends with the trimmed service account number, e.g. "...Contract Account: "
        // followed by that number.
        EnergyShareViewModel.submitRequestWithDefaults(energyShareViewModel, ViewUtilsKt.trimOrEmpty(account2 != null ? account2.getCustomerNumber() : null), trimOrEmpty, "Billing", "Energy Share", AnalyticsEvents.EVENT_CATALOG.getRemoveRecurringEnergyShare(), null, null, "Recurring Energy Share Donation removed. Contract Account: " + trimOrEmpty, null, true, 352, null);
        ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
        FragmentActivity activity = this$0.getActivity();
        ScmAlertDialog.Launcher.show$default(launcher, "Donate to share is cancelled successfully", activity, null, false, null, new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EnergyShareFragment.reloadAfterCancel(this$0, view);
            }
        }, null, null, null, null, 0.0f, false, 4060, null);
    }

    /**
     * Callback of the cancel-success alert button; it refetches so the not-enrolled layout can
     * appear.
     */
    private static final void reloadAfterCancel(EnergyShareFragment this$0, View view) {
        this$0.loadAccountData();
    }

    /**
     * Only true sends the edit request and shows the success dialog; false only resets the
     * session.
     */
    private static final void onEditSuccess(EnergyShareFragment this$0, Boolean it) {
        this$0.resetSession();
        if (it.booleanValue()) {
            StringResources.Companion stringResources = StringResources.Companion;
            Account account = stringResources.getCurrentAccount();
            String trimOrEmpty = ViewUtilsKt.trimOrEmpty(account != null ? account.getServiceAccountNumber() : null);
            EnergyShareViewModel energyShareViewModel = this$0.viewModel;
            Account account2 = stringResources.getCurrentAccount();
            EnergyShareViewModel.submitRequestWithDefaults(energyShareViewModel, ViewUtilsKt.trimOrEmpty(account2 != null ? account2.getCustomerNumber() : null), trimOrEmpty, "Billing", "Energy Share", AnalyticsEvents.EVENT_CATALOG.getEditRecurringEnergyShare(), null, null, "Edit Energy Share Donation removed. Contract Account: " + trimOrEmpty, null, true, 352, null);
            this$0.showSuccessDialog();
        }
    }

    /**
     * Receives every error the view model publishes through getState and chooses how to present it
     * from the status code and request tag.
     */
    private static final void handleError(final EnergyShareFragment this$0, final ApiError it) {
        this$0.resetSession();
        int statusCode = it.getStatusCode();
        // For status codes 102 and 103, and for an edit request failing with 400, nothing is shown
        // when the fragment has no activity. The request tag then chooses between a retry
        // snackbar, a fixed alert and the generic message.
        if (statusCode == 102 || statusCode == 103 || (statusCode == 400 && "EDIT_ENERGY_SHARE".equals(it.getRequestTag()))) {
            FragmentActivity activity = this$0.getActivity();
            if (activity != null) {
                if ("GET_ACCOUNT_STATUS".equals(it.getRequestTag())) {
                    SnackBarManager.Companion.show$default(SnackBarManager.Companion, activity, it.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getLocalString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            EnergyShareFragment.retryAccountStatus(it, this$0, view);
                        }
                    }, null, null, 0, 0, 480, null);
                    return;
                } else if ("EDIT_ENERGY_SHARE".equals(it.getRequestTag()) && it.getStatusCode() == 400) {
                    ScmAlertDialog.Launcher.show$default(ScmAlertDialog.companion, "We are unable to complete your Energy Share Donation. Please call User Service at 800-555-0100. Hearing-Impaired, use 711.", activity, "We're Sorry", false, null, null, null, null, null, null, 0.0f, false, 4088, null);
                    return;
                } else {
                    this$0.showErrorMessage(it);
                    return;
                }
            }
            return;
        }
        // A 105 on the account-status request opens the no-connection dialog, whose retry reloads
        // the account. Any other case, such as a 105 on an edit request or a 400 on the
        // account-status request, shows the generic error message.
        if (statusCode == 105 && "GET_ACCOUNT_STATUS".equals(it.getRequestTag())) {
            this$0.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    if ("GET_ACCOUNT_STATUS".equals(it.getRequestTag())) {
                        EnergyShareFragment.reloadAccount(this$0);
                    }
                }
            });
        } else {
            this$0.showErrorMessage(it);
        }
    }

    /**
     * The amount is stored before the request so that the success summary reads it. It is sent as
     * a decimal string, e.g. 25 becomes "25". With no current account the amount is still stored,
     * but no request is made.
     */
    @Override
    public void onAmountSelected(int amount) {
        DonationOptions.INSTANCE.setSelectedType(amount);
        Account account = StringResources.Companion.getCurrentAccount();
        if (account != null) {
            trackScreen();
            this.viewModel.editEnergyShare(account.getServiceAccountNumber(), account.getCustomerNumber(), String.valueOf(amount), true);
        }
    }

    @Override
    public void clearViews() {
        // Emptied when the view is destroyed so that views from an old hierarchy are never
        // returned.
        this.viewCache.clear();
    }

    /**
     * Returns the cached view, or looks it up in the current view hierarchy; it returns null when
     * there is no view or the id is not found.
     */
    public View findCachedView(int resourceId) {
        View view;
        Map<Integer, View> map = this.viewCache;
        View view2 = map.get(Integer.valueOf(resourceId));
        if (view2 == null) {
            View view3 = getView();
            if (view3 == null || (view = view3.findViewById(resourceId)) == null) {
                return null;
            }
            // Only found views are cached; a miss is looked up again on the next call.
            map.put(Integer.valueOf(resourceId), view);
            return view;
        }
        return view2;
    }

    /**
     * Each observer uses this fragment as its lifecycle owner and needs viewModel to be set
     * already.
     */
    @Override
    public void onInit() {
        this.viewModel.getAccountStatus().observe(this, list -> EnergyShareFragment.onItemsLoaded(EnergyShareFragment.this, list));
        this.viewModel.getRemoveShareResult().observe(this, result -> EnergyShareFragment.onCancelSuccess(EnergyShareFragment.this, result));
        this.viewModel.getEditShareResult().observe(this, result -> EnergyShareFragment.onEditSuccess(EnergyShareFragment.this, result));
        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.getState().observe(this, error -> EnergyShareFragment.handleError(EnergyShareFragment.this, error));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to channel 10 for the fragment's lifecycle; onDestroy removes the same
        // listener.
        EventBus.instance.observe(10, this, this.eventListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_energy_share, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.instance.removeObserver(10, this.eventListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView keeps cached views from the destroyed hierarchy from
        // being reused when the view is recreated.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts first and the listeners are attached next. The following bind uses the
        // status held so far, "" on first creation, until onItemsLoaded binds the fresh result.
        loadAccountData();
        bindClickListeners();
        bindEnergyShareDetails();
    }

    @Override
    public void onSetup() {
        // The view model is scoped to this fragment, so it keeps its LiveData across view
        // recreation.
        this.viewModel = new ViewModelProvider(this).get(EnergyShareViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Uses the localized Energy Share label as the toolbar title and default values for the
        // other options.
        return BaseFragment.createToolbar$default(this, StringResources.Companion.getLabel(R.string.ML_DonateRenvoNor), null, null, false, 14, null);
    }
}

/*
 * Runs one step of a text-to-pay enrollment flow, in which the user sets a mobile phone, a payment
 * method and an auto pay date before moving on. The three values live in fields, each changed by
 * its own picker: a phone dialog, an activity result and a single-choice list. After each change,
 * updateSummaryViews redraws the three summary rows. onViewCreated must run bindViews before
 * bindLabels and setClickListeners, since both read the row views that bindViews stores. Next runs
 * validateInput, then fillEnrollData copies the values into the shared BillingAccountState, and
 * only then does it hand control to the presenter.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import billing.extension.viewmodel.StubViewModel;

import pageflow.BillingFragmentCallback;
import callback.DataFragment;
import callback.EligibilityPresenter;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity;
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.billing2.BillingAccountState;
import app.util.InputConfig;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import app.itemselection.ItemSelectionDialogFragment;
import app.itemselection.OptionClickListener;

import app.map.SingleTextFieldDialogFragment;

import app.billpay.PaymentMethod;

import app.ui.attrs.ViewIds;

public final class EnrollTextToPayStepOneFragment extends BaseFragment implements BillingFragmentCallback, DataFragment<BillingAccountState> {

    /**
     * Shared factory; its private constructor means fragments come from newInstance, not from a
     * second Factory.
     */
    public static final Factory FACTORY = new Factory();
    /**
     * Maps layout ids to views already found in the current view tree; onDestroyView empties it.
     */
    public Map<Integer, View> viewCache118 = new LinkedHashMap();
    /**
     * Result of this step, read by the flow through getData and filled in by fillEnrollData when
     * Next passes validation.
     */
    private BillingAccountState enrollData;
    /**
     * Each of the three rows keeps its section view plus the title and value labels found inside
     * it; any of these stays null when its row is absent from the layout.
     */
    private TextView mobilePhoneTitle;
    private TextView mobilePhoneValue;
    private View mobilePhoneSection;
    private TextView paymentMethodTitle;
    private TextView paymentMethodValue;
    private View paymentMethodSection;
    private TextView autoPayDateTitle;
    private TextView autoPayDateValue;
    private View autoPayDateSection;

    private StubViewModel viewModel;
    private EligibilityPresenter presenter;

    private PaymentMethod paymentMethod;
    private OptionItem selectedDate;
    private ArrayList<OptionItem> dateOptions = new ArrayList();
    /**
     * Holds the phone without its input mask and starts as "" rather than null, so the length and
     * blank checks need no null guard.
     */
    private String mobilePhone = "";

    /**
     * Single-choice callback from the date picker; it stores the chosen option and redraws the
     * rows so the new title shows.
     */
    private final OptionClickListener dateSelectionListener = new OptionClickListener() {
        @Override
        public void onOptionClicked(OptionItem item) {
            selectedDate = item;
            updateSummaryViews();
        }
    };

    public static final class Factory {
        private Factory() {
        }

        /**
         * Copies the given extras into a fresh Bundle, so null args still leave the fragment with
         * a non-null, empty arguments bundle.
         */
        public final EnrollTextToPayStepOneFragment newInstance(Bundle args) {
            EnrollTextToPayStepOneFragment fragment = new EnrollTextToPayStepOneFragment();
            Bundle arguments = new Bundle();
            if (args != null) {
                arguments.putAll(args);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public String getPageTitle() {
        return "Payment Details";
    }

    /**
     * On a cache miss it searches the current root view and stores only non-null hits, so an id
     * not yet in the layout is looked up again on a later call. With no root view yet it returns
     * null and caches nothing.
     */
    public View findCachedView(int id) {
        View cachedView = this.viewCache118.get(Integer.valueOf(id));
        if (cachedView == null) {
            View view = getView();
            if (view != null) {
                cachedView = view.findViewById(id);
                if (cachedView != null) {
                    this.viewCache118.put(Integer.valueOf(id), cachedView);
                }
            } else {
                cachedView = null;
            }
        }
        return cachedView;
    }

    @Override
    public void clearViews() {
        // Called from onDestroyView so that a recreated view tree never gets views from the
        // destroyed one.
        this.viewCache118.clear();
    }

    @Override
    public BillingAccountState getData() {
        return this.enrollData;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void setData(BillingAccountState data) {
        this.enrollData = data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 must match the request code passed to startActivityForResult in
        // onPaymentMethodClicked. A cancelled or failed pick keeps
        // the previous payment method.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The result is read through PaymentMethodActivity even when the pick was launched in
            // NewPaymentMethodActivity.
            this.paymentMethod = PaymentMethodActivity.Companion.getPaymentMethod(intent);
            LogUtils.Companion.log("EnrollAutoPayStepOneFragment", "Payment Method: \n" + this.paymentMethod);
            updateSummaryViews();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained once per attach; every use of presenter null-checks it, so a missing callback
        // makes Next and the footer button do nothing.
        this.presenter = getChangePageCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enroll_text_to_pay_step_one, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindLabels and setClickListeners read the section fields that bindViews
        // sets, and a null field just skips that label or listener.
        bindViews();
        bindLabels();
        setClickListeners();
        // Date options are loaded last; the picker only reads them on a click, after this has run.
        loadDateOptions();
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment, so ViewModelProvider returns the same instance for as long as
        // the fragment lives.
        this.viewModel = new ViewModelProvider(this).get(StubViewModel.class);
    }

    /**
     * Each row is a section containing lblTitle and tvSubTitle. The title and value lookups chain
     * through the section, so a missing section leaves all three fields for that row null.
     */
    private void bindViews() {
        View mobilePhoneView = findCachedView(ViewIds.mobilePhoneSectionId);
        this.mobilePhoneSection = mobilePhoneView;
        this.mobilePhoneTitle = (TextView) (mobilePhoneView != null ? mobilePhoneView.findViewById(R.id.lblTitle) : null);
        View view = this.mobilePhoneSection;
        this.mobilePhoneValue = (TextView) (view != null ? view.findViewById(R.id.tvSubTitle) : null);
        View paymentMethodView = findCachedView(ViewIds.paymentMethodSectionId);
        this.paymentMethodSection = paymentMethodView;
        this.paymentMethodTitle = (TextView) (paymentMethodView != null ? paymentMethodView.findViewById(R.id.lblTitle) : null);
        View view2 = this.paymentMethodSection;
        this.paymentMethodValue = (TextView) (view2 != null ? view2.findViewById(R.id.tvSubTitle) : null);
        View autoPayDateView = findCachedView(ViewIds.autoPayDateSectionId);
        this.autoPayDateSection = autoPayDateView;
        this.autoPayDateTitle = (TextView) (autoPayDateView != null ? autoPayDateView.findViewById(R.id.lblTitle) : null);
        View view3 = this.autoPayDateSection;
        this.autoPayDateValue = (TextView) (view3 != null ? view3.findViewById(R.id.tvSubTitle) : null);
        View view4 = this.mobilePhoneSection;
        if (view4 != null) {
            ViewUtilsKt.applyForegroundStyle(view4);
        }
        View view5 = this.paymentMethodSection;
        if (view5 != null) {
            ViewUtilsKt.applyForegroundStyle(view5);
        }
        View view6 = this.autoPayDateSection;
        if (view6 != null) {
            ViewUtilsKt.applyForegroundStyle(view6);
        }
    }

    /**
     * For each row it sets the value as text when it is not blank; otherwise it sets a hint, with
     * the Select string for payment method and date and the phone mask for the phone. The phone is
     * stored unmasked and shown re-masked with the same mask the dialog strips.
     */
    private final void updateSummaryViews() {
        PaymentMethod paymentMethod2 = this.paymentMethod;
        if (ViewUtilsKt.isNotBlank(paymentMethod2 != null ? paymentMethod2.getDisplayName() : null)) {
            TextView textView = this.paymentMethodValue;
            if (textView != null) {
                PaymentMethod paymentMethod3 = this.paymentMethod;
                textView.setText(paymentMethod3 != null ? paymentMethod3.getDisplayName() : null);
            }
        } else {
            TextView textView2 = this.paymentMethodValue;
            if (textView2 != null) {
                textView2.setHint(getMlString(R.string.ML_Select));
            }
        }
        OptionItem optionItem = this.selectedDate;
        if (ViewUtilsKt.isNotBlank(optionItem != null ? optionItem.getTitle() : null)) {
            TextView textView3 = this.autoPayDateValue;
            if (textView3 != null) {
                OptionItem optionItem2 = this.selectedDate;
                textView3.setText(optionItem2 != null ? optionItem2.getTitle() : null);
            }
        } else {
            TextView textView4 = this.autoPayDateValue;
            if (textView4 != null) {
                textView4.setHint(getMlString(R.string.ML_Select));
            }
        }
        if (ViewUtilsKt.isNotBlank(this.mobilePhone)) {
            TextView textView5 = this.mobilePhoneValue;
            if (textView5 != null) {
                textView5.setText(ThemeHelper.INSTANCE.maskText(this.mobilePhone, InputConfig.INSTANCE.getPhoneMask()));
            }
        } else {
            TextView textView6 = this.mobilePhoneValue;
            if (textView6 != null) {
                textView6.setHint(InputConfig.INSTANCE.getPhoneMask());
            }
        }
    }

    /**
     * The Next and footer buttons are looked up through the cache, while the row handlers go on
     * the section views that bindViews stored.
     */
    private final void setClickListeners() {
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.nextButtonId);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(it -> onNextClicked(EnrollTextToPayStepOneFragment.this, it));
        }
        SCMButton sCMButton2 = (SCMButton) findCachedView(ViewIds.footerButtonId);
        if (sCMButton2 != null) {
            sCMButton2.setOnClickListener(it -> onFooterButtonClicked(EnrollTextToPayStepOneFragment.this, it));
        }
        View view = this.mobilePhoneSection;
        if (view != null) {
            view.setOnClickListener(it -> onPhoneClicked(EnrollTextToPayStepOneFragment.this, it));
        }
        View view2 = this.autoPayDateSection;
        if (view2 != null) {
            view2.setOnClickListener(it -> onDateClicked(EnrollTextToPayStepOneFragment.this, it));
        }
        View view3 = this.paymentMethodSection;
        if (view3 != null) {
            view3.setOnClickListener(it -> onPaymentMethodClicked(EnrollTextToPayStepOneFragment.this, it));
        }
    }

    /**
     * Nothing is written to enrollData and the flow stays on this step unless all three inputs
     * pass validateInput; a failed check shows its own alert.
     */
    private static final void onNextClicked(EnrollTextToPayStepOneFragment fragment, View it) {
        if (fragment.validateInput()) {
            fragment.fillEnrollData();
            EligibilityPresenter eligibilityPresenter = fragment.presenter;
            if (eligibilityPresenter != null) {
                eligibilityPresenter.onNext();
            }
        }
    }

    /**
     * Leaves this step without validating or saving, so any unsaved picks are not copied into
     * enrollData.
     */
    private static final void onFooterButtonClicked(EnrollTextToPayStepOneFragment fragment, View it) {
        EligibilityPresenter eligibilityPresenter = fragment.presenter;
        if (eligibilityPresenter != null) {
            eligibilityPresenter.onBack();
        }
    }

    private static final void onPhoneClicked(EnrollTextToPayStepOneFragment fragment, View it) {
        fragment.showMobilePhoneDialog();
    }

    private static final void onDateClicked(EnrollTextToPayStepOneFragment fragment, View it) {
        fragment.showDatePicker();
    }

    /**
     * Signed-in sessions choose from PaymentMethodActivity, others enter one in
     * NewPaymentMethodActivity. Both are launched with request code 1001, which onActivityResult
     * checks.
     */
    private static final void onPaymentMethodClicked(EnrollTextToPayStepOneFragment fragment, View it) {
        Intent intent;
        if (SessionManager.INSTANCE.isLoggedIn()) {
            PaymentMethodActivity.Companion companion = PaymentMethodActivity.Companion;
            FragmentActivity activity = fragment.getActivity();
            intent = companion.createIntent(activity, null);
        } else {
            NewPaymentMethodActivity.Companion companion2 = NewPaymentMethodActivity.Companion;
            FragmentActivity activity2 = fragment.getActivity();
            intent = companion2.createIntent(activity2, null);
        }
        fragment.startActivityForResult(intent, 1001);
    }

    /**
     * Ends by calling updateSummaryViews, so the value rows show their hints or current values as
     * soon as the view is built.
     */
    private final void bindLabels() {
        SCMButton sCMButton = (SCMButton) findCachedView(ViewIds.nextButtonId);
        if (sCMButton != null) {
            sCMButton.setMLKey(R.string.ML_UserRegistration_Btn_Next);
        }
        TextView textView = this.mobilePhoneTitle;
        if (textView != null) {
            textView.setText("Mobile Phone");
        }
        TextView textView2 = this.paymentMethodTitle;
        if (textView2 != null) {
            textView2.setText(StringResources.Companion.getStringValue(R.string.ML_PaymentMethod));
        }
        TextView textView3 = this.autoPayDateTitle;
        if (textView3 != null) {
            textView3.setText("Auto Pay Date");
        }
        updateSummaryViews();
    }

    /**
     * Checks run in a fixed order of phone, payment method, then date, and only the first missing
     * item gets an alert. For example, with no phone and no date, only the phone message shows.
     */
    private final boolean validateInput() {
        String str;
        FragmentActivity it;

        if (this.mobilePhone.length() == 0) {
            ScmAlertDialog.Launcher companion = ScmAlertDialog.companion;
            FragmentActivity activity = getActivity();
            str = "Please enter Mobile Phone.";
            it = activity;
            companion.showAlert(str, it);

            return false;
        } else if (this.paymentMethod == null) {
            ScmAlertDialog.Launcher companion2 = ScmAlertDialog.companion;
            str = getMlString(R.string.ML_AutoPay_SelectPaymentMode);
            it = getActivity();
            companion2.showAlert(str, it);

            return false;
        } else if (this.selectedDate != null) {
            return true;
        } else {
            ScmAlertDialog.Launcher companion3 = ScmAlertDialog.companion;
            str = getMlString(R.string.ML_AutoPay_SelectDate);
            it = getActivity();
            companion3.showAlert(str, it);

            return false;
        }
    }

    /**
     * Creates the state object if the flow never supplied one, then overwrites four of its fields.
     * The payment method goes to account, the option id to title, the option title to detail and
     * the unmasked phone to summary. A date option with id "a" and title "b" gives title "a" and
     * detail "b", and a null id or title becomes "".
     */
    private final void fillEnrollData() {
        String str = "";
        if (this.enrollData == null) {
            this.enrollData = new BillingAccountState();
        }
        BillingAccountState billingAccountState = this.enrollData;
        if (billingAccountState != null) {
            billingAccountState.setAccount(this.paymentMethod);
        }
        BillingAccountState billingAccountState2 = this.enrollData;
        if (billingAccountState2 != null) {
            OptionItem optionItem = this.selectedDate;
            String optionId;
            if (optionItem == null || (optionId = optionItem.getOptionId()) == null) {
                optionId = "";
            }
            billingAccountState2.setTitle(optionId);
        }
        BillingAccountState billingAccountState3 = this.enrollData;
        if (billingAccountState3 != null) {
            OptionItem optionItem2 = this.selectedDate;
            if (optionItem2 != null) {
                String title = optionItem2.getTitle();
                if (title != null) {
                    str = title;
                }
            }
            billingAccountState3.setDetail(str);
        }
        BillingAccountState billingAccountState4 = this.enrollData;
        if (billingAccountState4 != null) {
            billingAccountState4.setSummary(this.mobilePhone);
        }
    }

    /**
     * Clearing first keeps the list from holding duplicates when the view is rebuilt and
     * onViewCreated runs again.
     */
    private final void loadDateOptions() {
        this.dateOptions.clear();
        this.dateOptions.addAll(StringResources.Companion.getDateOptions());
    }

    private final void showDatePicker() {
        // Passing selectedDate preselects the current choice; the pick comes back through
        // dateSelectionListener.
        new ItemSelectionDialogFragment.Builder()
            .setTitle("Select auto pay date")
            .singleChoice(this.dateOptions, this.dateSelectionListener, this.selectedDate, null)
            .show(getChildFragmentManager());
    }

    private final void showMobilePhoneDialog() {
        // The prefill comes from the label's text, so it is the masked number shown on screen, or
        // "" when the row only shows its hint.
        TextView textView = this.mobilePhoneValue;
        CharSequence charSequence = textView != null ? textView.getText() : null;
        // The dialog is a PHONE field with its own blank and invalid messages, so it handles those
        // checks before onFieldSubmitted is called.
        new SingleTextFieldDialogFragment.Builder().setFieldLabel("Mobile Phone").setFieldValue(charSequence == null ? "" : charSequence.toString())
            .setFieldType(SingleTextFieldDialogFragment.FieldType.PHONE)
            .setBlankMessage("Please enter Mobile Phone.")
            .setInvalidMessage("Please enter valid Mobile Phone.")
            .show(getChildFragmentManager(), new SingleTextFieldDialogFragment.SingleTextFieldListener() {
                @Override
                public void onFieldSubmitted(String itemType, String value, DialogFragment dialogFragment) {
                    // The phone number is kept without the input mask
                    mobilePhone = ThemeHelper.INSTANCE.unmaskText(value, InputConfig.INSTANCE.getPhoneMask());
                    // Redraws the rows right away; without this the phone row would keep the old
                    // value until another pick refreshed it.
                    updateSummaryViews();
                }
            });
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return null;
    }
}

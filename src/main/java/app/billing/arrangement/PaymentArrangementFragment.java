/*
 * Shows a billing screen with two cards, one for a payment extension and one for an installment
 * plan, each filled from results that PaymentExtensionViewModel delivers. A refresh clears both
 * stored results, redraws the cards in their default state and asks for eligibility. The
 * eligibility result is stored and bound, then triggers the installment plan request, whose result
 * is bound to the second card. Errors from the view model's state become messages, a snackbar or a
 * no-connection dialog. Refreshes also run when the selected address changes or when the event bus
 * delivers code 8 or 9 to RefreshListener.
 */
package app.billing.arrangement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.address.Account;

import app.billing.view.InstallmentPlanAdapter;

import app.billing2.AccountBalance;
import app.billing2.InstallmentPlanSummary;
import app.billing2.Installment;

import app.data.ServiceAddressRepository;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import dialogs.NoConnectionDialogFragment;

import events.EventBus;
import events.EventObserver;

import billing.extension.viewmodel.PaymentExtensionViewModel;

import app.network3.ApiError;

import app.ui.decoration.SpacingItemDecoration;

import app.ui.attrs.ViewIds;

import app.util.AmountFormatter;
import util.AppConfig;
import app.util.DateUtils;
import app.util.ModuleMenu;
import app.util.Navigator;
import app.util.SnackBarManager;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import app.viewmodel.BaseViewModel;

/**
 * Views are found through findViewCached, so every binder tolerates a missing view by skipping it
 * rather than failing.
 */
public final class PaymentArrangementFragment extends BaseFragment {
    /**
     * Single holder of the factory method; its private constructor means only this field provides
     * it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Static shortcut to Companion.newInstance, which copies the given bundle into fresh
     * arguments.
     */
    public static PaymentArrangementFragment newInstance(Bundle bundle) {
        return Companion.newInstance(bundle);
    }
    /**
     * Stays null until onSetup runs; onInit, loadAccount and refreshContent dereference it, so
     * onSetup must come first.
     */
    private PaymentExtensionViewModel viewModel;
    /**
     * Latest eligibility result; null means none has arrived since the last refresh, and the
     * extension binder then leaves the card in its default state.
     */
    private AccountBalance arrangement;
    /**
     * Latest installment plan; null has the same meaning for the installment card, and a tap on
     * that card does nothing while it is null.
     */
    private InstallmentPlanSummary installmentPlan;
    /**
     * Maps a view id to the view found under the current root; filled lazily by findViewCached and
     * emptied in onDestroyView so views of a destroyed hierarchy are not handed out.
     */
    public Map<Integer, View> viewCache150;
    /**
     * Created on first use, so onCreate and onDestroy work with one and the same RefreshListener;
     * removing an observer needs the instance that was registered.
     */
    private final kotlin.Lazy eventListener;
    /**
     * Held as fields so each rebind attaches the same listener object instead of a new lambda.
     */
    private View.OnClickListener extensionClickListener;
    private View.OnClickListener installmentClickListener;

    public PaymentArrangementFragment() {
        viewCache150 = new LinkedHashMap<>();

        // The listener holds this fragment and calls back into refresh when its events arrive.
        eventListener = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<RefreshListener>() {
            @Override
            public RefreshListener invoke() {
                return new RefreshListener(PaymentArrangementFragment.this);
            }
        });

        extensionClickListener = view -> onExtensionCardClick(this, view);
        installmentClickListener = view -> onInstallmentCardClick(this, view);
    }

    /**
     * Entry point for RefreshListener, which cannot call the private refreshContent.
     */
    public static final void refresh(PaymentArrangementFragment fragment) {
        fragment.refreshContent();
    }

    /**
     * Called only for an enrolled arrangement; fills the amount, its title, the extended date and
     * the original due date.
     */
    private final void bindExtensionDetails(AccountBalance arrangement) {
        SCMTextView tvAmount = (SCMTextView) this.findViewCached(ViewIds.tvAmount);
        if (tvAmount != null) {
            tvAmount.setText(AmountFormatter.INSTANCE.format(arrangement.getBalance()));
        }

        IconTextView icAmountInfo = (IconTextView) this.findViewCached(ViewIds.icAmountInfo);
        if (icAmountInfo != null) {
            ViewUtilsKt.show(icAmountInfo);
        }

        IconTextView icAmountInfoClick = (IconTextView) this.findViewCached(ViewIds.icAmountInfo);
        if (icAmountInfoClick != null) {
            icAmountInfoClick.setOnClickListener(view -> onAmountInfoClick(this, view));
        }

        // A balance type of "P" labels the amount as total balance; any other value, null
        // included, labels it as past balance.
        if (Objects.equals(arrangement.getBalanceType(), "P")) {
            SCMTextView tvAmountTitle = (SCMTextView) this.findViewCached(ViewIds.tvAmountTitle);
            if (tvAmountTitle != null) {
                tvAmountTitle.setText("AMOUNT (TOTAL BALANCE)");
            }
        } else {
            SCMTextView tvAmountTitle = (SCMTextView) this.findViewCached(ViewIds.tvAmountTitle);
            if (tvAmountTitle != null) {
                tvAmountTitle.setText("AMOUNT (PAST BALANCE)");
            }
        }

        SCMTextView tvPaymentExtTitle = (SCMTextView) this.findViewCached(ViewIds.tvPaymentExtTitle);
        if (tvPaymentExtTitle != null) {
            tvPaymentExtTitle.setText("PAYMENT EXTENDED TO");
        }

        SCMTextView tvPaymentExtDate = (SCMTextView) this.findViewCached(ViewIds.tvPaymentExtDate);
        if (tvPaymentExtDate != null) {
            // Reparses the deferral date from its yyyyMMdd form into month name, two-digit day and
            // four-digit year.
            tvPaymentExtDate.setText(DateUtils.formatDate$default(DateUtils.INSTANCE, arrangement.getDeferralDate(), "yyyyMMdd", "MMMM dd, yyyy", false, 8, null));
        }

        SCMTextView tvOriginalDue = (SCMTextView) this.findViewCached(ViewIds.tvOriginalDue);
        if (tvOriginalDue != null) {
            // Builds "<localized label>: <formatted due date>"; the label comes from getMlString
            // and the date uses the same conversion as the extended date.
            final StringBuilder buffer = new StringBuilder();
            String dueDateText = this.getMlString(R.string.ML_OriginalDueDate);
            buffer.append(dueDateText + ": ");
            String dueDate = DateUtils.formatDate$default(DateUtils.INSTANCE, arrangement.getDueDate(), "yyyyMMdd", "MMMM dd, yyyy", false, 8, null);
            buffer.append(dueDate);
            tvOriginalDue.setText(buffer);
        }
    }

    /**
     * Tapping the info icon beside the amount shows the message "Amount".
     */
    private static final void onAmountInfoClick(PaymentArrangementFragment fragment, View view) {
        fragment.showMessage("Amount");
    }

    /**
     * Second stage of a refresh, run from onEligibilityResult: asks the view model for the
     * installment plan of the selected address.
     */
    private final void loadAccount() {
        this.trackScreen();
        PaymentExtensionViewModel paymentExtensionViewModel = this.viewModel;
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        String accountNumber;
        // With no selected address or no service account number, the request still goes out, with
        // an empty string.
        if (account == null || (accountNumber = account.getServiceAccountNumber()) == null) {
            accountNumber = "";
        }

        paymentExtensionViewModel.requestInstallmentPlan(accountNumber);
    }

    /**
     * Clearing both results before binding makes each section fall back to its default layout
     * while new data loads; only the eligibility check starts here, and the installment plan
     * follows once that result arrives.
     */
    private final void refreshContent() {
        this.arrangement = null;
        this.installmentPlan = null;

        this.bindExtensionSection();
        this.bindInstallmentSection();

        this.trackScreen();
        PaymentExtensionViewModel paymentExtensionViewModel = this.viewModel;
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        String accountNumber;
        if (account == null || (accountNumber = account.getServiceAccountNumber()) == null) {
            accountNumber = "";
        }

        paymentExtensionViewModel.checkEligibility(accountNumber);
    }

    /**
     * Casts the lazily built RefreshListener to EventObserver, the type the event bus takes.
     */
    private final EventObserver getEventListener() {
        return (EventObserver) this.eventListener.getValue();
    }

    /**
     * Resets the arrow, description, frame, not-eligible block and card foreground, then decides
     * card visibility from a feature flag and the account, then applies the stored arrangement if
     * there is one.
     */
    private final void bindExtensionSection() {
        final MaterialCardView cvPaymentExtension = (MaterialCardView) this.findViewCached(ViewIds.cvPaymentExtension);
        if (cvPaymentExtension != null) {
            // Drops any checked-change listener the card may carry before the card is restyled.
            cvPaymentExtension.setOnCheckedChangeListener(null);
        }

        if (cvPaymentExtension != null) {
            ViewUtilsKt.clearForeground(cvPaymentExtension);
        }

        // Hide the arrow, show the extension description
        IconTextView icMoreExtension = (IconTextView) this.findViewCached(ViewIds.icMoreExtension);
        if (icMoreExtension != null) {
            ViewUtilsKt.hide(icMoreExtension);
        }

        SCMTextView tvExtensionDesc = (SCMTextView) this.findViewCached(ViewIds.tvExtensionDesc);
        if (tvExtensionDesc != null) {
            ViewUtilsKt.show(tvExtensionDesc);
        }

        FrameLayout flPaymentExtension = (FrameLayout) this.findViewCached(ViewIds.flPaymentExtension);
        if (flPaymentExtension != null) {
            ViewUtilsKt.show(flPaymentExtension);
        }

        // Shown by default, so until an eligibility result arrives the not-eligible block is what
        // the card shows.
        LinearLayout llNotEligible = (LinearLayout) this.findViewCached(ViewIds.llNotEligible);
        if (llNotEligible != null) {
            ViewUtilsKt.show(llNotEligible);
        }

        // The card is shown only when the feature is enabled and the account is active
        boolean cardVisible;
        // Labelled block: cardVisible becomes true only when the PaymentExtensionView flag is on
        // and AppConfig has an active account; a missing account counts as inactive, and the break
        // skips the false assignment.
        visibility: {
            AppConfig.Companion appConfig = AppConfig.INSTANCE;
            if (appConfig.isEnabled("Billing.PaymentArrangement.PaymentExtensionView")) {
                Account account = appConfig.getAccount();
                boolean active;
                if (account != null) {
                    active = account.isActive();
                } else {
                    active = false;
                }
                if (active) {
                    cardVisible = true;
                    break visibility;
                }
            }
            cardVisible = false;
        }

        if (cardVisible && cvPaymentExtension != null) {
            ViewUtilsKt.show(cvPaymentExtension);
        } else if (cvPaymentExtension != null) {
            ViewUtilsKt.hide(cvPaymentExtension);
        }

        // Three outcomes: neither enrolled nor eligible shows the not-eligible block; enrolled
        // shows the eligible block with details; eligible but not enrolled turns the card into a
        // tappable entry with arrow and foreground style. With no arrangement none of these run.
        AccountBalance currentArrangement = this.arrangement;
        if (currentArrangement != null) {
            if (!currentArrangement.isEnrolled() && !currentArrangement.isPaymentExtensionEligible()) {
                if (llNotEligible != null) {
                    ViewUtilsKt.show(llNotEligible);
                }

                LinearLayout llEligible = (LinearLayout) this.findViewCached(ViewIds.llEligible);
                if (llEligible != null) {
                    ViewUtilsKt.hide(llEligible);
                }
            } else {
                if (llNotEligible != null) {
                    ViewUtilsKt.hide(llNotEligible);
                }

                if (currentArrangement.isEnrolled()) {
                    LinearLayout llEligible = (LinearLayout) this.findViewCached(ViewIds.llEligible);
                    if (llEligible != null) {
                        ViewUtilsKt.show(llEligible);
                    }

                    this.bindExtensionDetails(currentArrangement);
                } else {
                    if (tvExtensionDesc != null) {
                        ViewUtilsKt.show(tvExtensionDesc);
                    }

                    // Foreground style and click listener are added only in this branch, marking
                    // the card as actionable.
                    if (cvPaymentExtension != null) {
                        ViewUtilsKt.applyForegroundStyle(cvPaymentExtension);
                    }

                    if (icMoreExtension != null) {
                        ViewUtilsKt.show(icMoreExtension);
                    }

                    if (cvPaymentExtension != null) {
                        cvPaymentExtension.setOnClickListener(extensionClickListener);
                    }
                }
            }
        }
    }

    /**
     * Mirrors bindExtensionSection for the installment card, gated by the InstallmentPlanView flag
     * and using isSsaFlag where the extension card uses eligibility.
     */
    private final void bindInstallmentSection() {
        MaterialCardView cvPaymentInstallment = (MaterialCardView) this.findViewCached(ViewIds.cvPaymentInstallment);
        if (cvPaymentInstallment != null) {
            ViewUtilsKt.clearForeground(cvPaymentInstallment);
        }

        if (cvPaymentInstallment != null) {
            cvPaymentInstallment.setOnCheckedChangeListener(null);
        }

        // Hide the arrow, show the installment description
        IconTextView icMoreInstallment = (IconTextView) this.findViewCached(ViewIds.icMoreInstallment);
        if (icMoreInstallment != null) {
            ViewUtilsKt.hide(icMoreInstallment);
        }

        SCMTextView tvInstallmentDesc = (SCMTextView) this.findViewCached(ViewIds.tvInstallmentDesc);
        if (tvInstallmentDesc != null) {
            ViewUtilsKt.show(tvInstallmentDesc);
        }

        FrameLayout flInstallmentContent = (FrameLayout) this.findViewCached(ViewIds.flInstallmentContent);
        if (flInstallmentContent != null) {
            ViewUtilsKt.show(flInstallmentContent);
        }

        LinearLayout llInstallmentNotEligible = (LinearLayout) this.findViewCached(ViewIds.llInstallmentNotEligible);
        if (llInstallmentNotEligible != null) {
            ViewUtilsKt.show(llInstallmentNotEligible);
        }

        // The card is shown only when the feature is enabled and the account is active
        boolean cardVisible;
        visibility: {
            AppConfig.Companion appConfig = AppConfig.INSTANCE;
            if (appConfig.isEnabled("Billing.PaymentArrangement.InstallmentPlanView")) {
                Account account = appConfig.getAccount();
                boolean active;
                if (account != null) {
                    active = account.isActive();
                } else {
                    active = false;
                }
                if (active) {
                    cardVisible = true;
                    break visibility;
                }
            }
            cardVisible = false;
        }

        if (cardVisible && cvPaymentInstallment != null) {
            ViewUtilsKt.show(cvPaymentInstallment);
        } else if (cvPaymentInstallment != null) {
            ViewUtilsKt.hide(cvPaymentInstallment);
        }

        InstallmentPlanSummary currentPlan = this.installmentPlan;
        if (currentPlan != null) {
            // Neither enrolled nor isSsaFlag shows the not-eligible block; enrolled shows the plan
            // amount, installment list and count; otherwise the card becomes tappable.
            if (!currentPlan.isEnrolled() && !currentPlan.isSsaFlag()) {
                if (llInstallmentNotEligible != null) {
                    ViewUtilsKt.show(llInstallmentNotEligible);
                }

                LinearLayout llInstallmentEligible = (LinearLayout) this.findViewCached(ViewIds.llInstallmentEligible);
                if (llInstallmentEligible != null) {
                    ViewUtilsKt.hide(llInstallmentEligible);
                }
            } else {
                if (llInstallmentNotEligible != null) {
                    ViewUtilsKt.hide(llInstallmentNotEligible);
                }

                if (currentPlan.isEnrolled()) {
                    LinearLayout llInstallmentEligible = (LinearLayout) this.findViewCached(ViewIds.llInstallmentEligible);
                    if (llInstallmentEligible != null) {
                        ViewUtilsKt.show(llInstallmentEligible);
                    }

                    SCMTextView tvInstallmentAmount = (SCMTextView) this.findViewCached(ViewIds.tvInstallmentAmount);
                    if (tvInstallmentAmount != null) {
                        tvInstallmentAmount.setText(AmountFormatter.INSTANCE.format(currentPlan.getPlanAmount()));
                    }

                    // The rows here and the count text below both come from getInstallments().
                    this.bindInstallmentList(currentPlan.getInstallments());
                    SCMTextView tvInstallmentCount = (SCMTextView) this.findViewCached(ViewIds.tvInstallmentCount);
                    if (tvInstallmentCount != null) {
                        // With three installments the text reads "Paid over next 3 monthly bills".
                        String countText = "Paid over next " + currentPlan.getInstallments().size() + " monthly bills";
                        tvInstallmentCount.setText(countText);
                    }
                } else {
                    if (tvInstallmentDesc != null) {
                        ViewUtilsKt.show(tvInstallmentDesc);
                    }

                    if (icMoreInstallment != null) {
                        ViewUtilsKt.show(icMoreInstallment);
                    }

                    // Hidden explicitly here, since the default reset above does not touch the
                    // eligible block.
                    LinearLayout llInstallmentEligible = (LinearLayout) this.findViewCached(ViewIds.llInstallmentEligible);
                    if (llInstallmentEligible != null) {
                        ViewUtilsKt.hide(llInstallmentEligible);
                    }

                    if (cvPaymentInstallment != null) {
                        ViewUtilsKt.applyForegroundStyle(cvPaymentInstallment);
                    }

                    if (cvPaymentInstallment != null) {
                        cvPaymentInstallment.setOnClickListener(installmentClickListener);
                    }
                }
            }
        }
    }

    /**
     * Shows the pay-bill action only when the on-the-fly payment flag is enabled; setupPayButton
     * attaches its click handler separately.
     */
    private final void bindMakePaymentButton() {
        if (AppConfig.INSTANCE.isEnabled("Billing.MakeAPayment.ToMakeAnOnTheFlyPayment")) {
            SCMTextView tvPayBill = (SCMTextView) this.findViewCached(ViewIds.tvPayBill);
            if (tvPayBill != null) {
                ViewUtilsKt.show(tvPayBill);
            }
        } else {
            SCMTextView tvPayBill = (SCMTextView) this.findViewCached(ViewIds.tvPayBill);
            if (tvPayBill != null) {
                ViewUtilsKt.hide(tvPayBill);
            }
        }
    }

    /**
     * Sets a vertical LinearLayoutManager, fixed size, a 16dp spacing decoration and a
     * DelegateAdapter over the installments.
     */
    private final void bindInstallmentList(ArrayList<Installment> installments) {
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(ViewIds.rvInstallments);
        if (recyclerView != null) {
            final Context context = ((RecyclerView) this.findViewCached(ViewIds.rvInstallments)).getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        recyclerView = (RecyclerView) this.findViewCached(ViewIds.rvInstallments);
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
        }

        final int margin = ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_16dp);
        final SpacingItemDecoration decoration = new SpacingItemDecoration(margin, 0, 2, null);
        recyclerView = (RecyclerView) this.findViewCached(ViewIds.rvInstallments);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }

        // Display each entry
        final DelegateManager manager = new DelegateManager<>();
        // The installment delegate is registered under key 1 before the adapter is built from the
        // wrapped items.
        manager.register(1, new InstallmentPlanAdapter());

        // One wrapper per installment, in list order; an empty list gives an empty adapter.
        final ArrayList<ListItem> items = new ArrayList<>(installments.size());
        for (Installment installment : installments) {
            items.add(new InstallmentPlanAdapter.InstallmentPlanModule.InstallmentPlanData(installment));
        }

        recyclerView = (RecyclerView) this.findViewCached(ViewIds.rvInstallments);
        if (recyclerView != null) {
            recyclerView.setAdapter(new DelegateAdapter(items, manager));
        }
    }

    /**
     * Opens the request-extension module only when both the PaymentExtension and
     * InstallmentPlanView flags are on and an arrangement is stored; ExtensionFragment.Companion
     * packs the arrangement into the arguments.
     */
    private static final void onExtensionCardClick(PaymentArrangementFragment fragment, View view) {
        AppConfig.Companion appConfig = AppConfig.INSTANCE;
        if (appConfig.isEnabled("Billing.PaymentArrangement.PaymentExtension")
                && appConfig.isEnabled("Billing.PaymentArrangement.InstallmentPlanView")) {
            AccountBalance arrangement = fragment.arrangement;
            if (arrangement != null) {
                Navigator navigator = Navigator.INSTANCE;
                Context context = view.getContext();
                navigator.navigateToModule(context, "REQUEST_EXTENSION", ExtensionFragment.Companion.createArguments(arrangement));
            }
        }
    }

    /**
     * Same pattern for the installment plan: needs the InstallmentPlan and InstallmentPlanView
     * flags and a stored plan.
     */
    private static final void onInstallmentCardClick(PaymentArrangementFragment fragment, View view) {
        AppConfig.Companion appConfig = AppConfig.INSTANCE;
        if (appConfig.isEnabled("Billing.PaymentArrangement.InstallmentPlan")
                && appConfig.isEnabled("Billing.PaymentArrangement.InstallmentPlanView")) {
            InstallmentPlanSummary installmentPlan = fragment.installmentPlan;
            if (installmentPlan != null) {
                Navigator navigator = Navigator.INSTANCE;
                Context context = view.getContext();
                navigator.navigateToModule(context, "REQUEST_INSTALLMENT_PLAN", InstallmentPlanFragment.Companion.createArguments(installmentPlan));
            }
        }
    }

    /**
     * Visibility is decided in bindMakePaymentButton; the handler is attached whatever that
     * decision.
     */
    private final void setupPayButton() {
        SCMTextView tvPayBill = (SCMTextView) this.findViewCached(ViewIds.tvPayBill);
        if (tvPayBill != null) {
            tvPayBill.setOnClickListener(view -> onPayBillClick(view));
        }
    }

    /**
     * Navigates to the pay-bill module without extra arguments.
     */
    private static final void onPayBillClick(View view) {
        Navigator navigator = Navigator.INSTANCE;
        Navigator.navigateToModule$default(navigator, view.getContext(), "PAY_BILL", null, 4, null);
    }

    /**
     * resetSession runs first, then the result is stored and bound; loadAccount comes last, so the
     * installment plan is only requested after an eligibility result.
     */
    private static final void onEligibilityResult(PaymentArrangementFragment fragment, AccountBalance result) {
        fragment.resetSession();
        fragment.arrangement = result;
        fragment.bindExtensionSection();
        fragment.loadAccount();
    }

    /**
     * Final stage of a refresh: stores the plan and rebinds the installment card.
     */
    private static final void onInstallmentPlanResult(PaymentArrangementFragment fragment, InstallmentPlanSummary result) {
        fragment.resetSession();
        fragment.installmentPlan = result;
        fragment.bindInstallmentSection();
    }

    /**
     * Codes 102 and 103 show the error unless the request tag is "GET_PREFERENCE", which gets a
     * snackbar with a retry label instead; with no activity attached nothing is shown. Code 105
     * opens the no-connection dialog, and any other code shows the error message.
     */
    private static final void onError(PaymentArrangementFragment fragment, ApiError error) {
        fragment.resetSession();
        switch (error.getStatusCode()) {
            case 102:
            case 103:
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    if (!Objects.equals(error.getRequestTag(), "GET_PREFERENCE")) {
                        fragment.showErrorMessage(error);
                    } else {
                        SnackBarManager.Companion.showSnackBar$default(SnackBarManager.Companion, activity, error.getMessage(), -2,
                                AppConfig.INSTANCE.getLabel(R.string.retry), view -> onRetryClick(view), null,
                                null, 0, 0, 480, null);
                    }
                }
                break;
            case 105:
                fragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                    }
                });
                break;
            default:
                fragment.showErrorMessage(error);
        }
    }

    private static final void onRetryClick(View view) {
    }

    /**
     * Hides both content frames, then refreshContent clears the stored results and rebinds both
     * sections, which shows the frames again in their default state and requests data for the
     * newly selected address.
     */
    @Override
    public void onDefaultAddressChanged() {
        FrameLayout flPaymentExtension = (FrameLayout) this.findViewCached(ViewIds.flPaymentExtension);
        if (flPaymentExtension != null) {
            ViewUtilsKt.hide(flPaymentExtension);
        }

        FrameLayout flInstallmentContent = (FrameLayout) this.findViewCached(ViewIds.flInstallmentContent);
        if (flInstallmentContent != null) {
            ViewUtilsKt.hide(flInstallmentContent);
        }

        this.refreshContent();
    }

    /**
     * Returns a cached view or looks it up under the root view. Only found views are cached, so a
     * miss is retried on the next call; with no root view or no match the result is null, which
     * the binders check before use.
     */
    public View findViewCached(int id) {
        View view = this.viewCache150.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView != null) {
                View findViewById = rootView.findViewById(id);
                if (findViewById != null) {
                    this.viewCache150.put(id, findViewById);
                    view = findViewById;
                } else {
                    view = null;
                }
            }
        }

        return view;
    }

    /**
     * Called from onDestroyView; later lookups repopulate the map from the new view hierarchy.
     */
    @Override
    public void clearViews() {
        this.viewCache150.clear();
    }

    /**
     * Subscribes to the eligibility result, the installment plan result and the error state, each
     * tied to this fragment as owner; needs viewModel from onSetup.
     */
    @Override
    public void onInit() {
        PaymentExtensionViewModel paymentExtensionViewModel = this.viewModel;
        paymentExtensionViewModel.getEligibilityResult().observe(this, result -> onEligibilityResult(this, result));

        paymentExtensionViewModel = this.viewModel;
        paymentExtensionViewModel.getInstallmentPlanResult().observe(this, result -> onInstallmentPlanResult(this, result));

        BaseViewModel baseViewModel = this.viewModel;
        baseViewModel.getState().observe(this, error -> onError(this, error));
    }

    /**
     * Subscribes the shared listener to event bus codes 8 and 9; both reach RefreshListener and
     * cause a refresh.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.instance;
        eventBus.observe(8, this, this.getEventListener());
        eventBus.observe(9, this, this.getEventListener());
    }

    /**
     * Inflates without attaching, leaving attachment to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arrangement, container, false);
    }

    /**
     * Unsubscribes the same listener instance from both codes before the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.instance;
        eventBus.removeObserver(8, this.getEventListener());
        eventBus.removeObserver(9, this.getEventListener());
        super.onDestroy();
    }

    /**
     * Clearing the cache here keeps lookups after a recreated view from returning views of the old
     * hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViews();
    }

    /**
     * Pay-bill visibility and its handler are set first, then the first refresh starts loading
     * data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindMakePaymentButton();
        this.setupPayButton();
        this.refreshContent();
    }

    /**
     * Creates or reuses the view model scoped to this fragment.
     */
    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(PaymentExtensionViewModel.class);
    }

    /**
     * Only a top-level fragment supplies a toolbar with the module title; nested inside another
     * fragment it returns null.
     */
    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return this.getParentFragment() == null
                ? BaseFragment.createToolbarData$default(this, ModuleMenu.INSTANCE.getModuleTitle("BILLING_PAYMENT_ARRANGEMENT"), null, null, false, 14, null)
                : null;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies the caller's bundle into a new one, so the fragment's arguments are never the
         * caller's object; a null bundle yields empty arguments.
         */
        public final PaymentArrangementFragment newInstance(Bundle bundle) {
            PaymentArrangementFragment fragment = new PaymentArrangementFragment();
            Bundle arguments = new Bundle();
            if (bundle != null) {
                arguments.putAll(bundle);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}

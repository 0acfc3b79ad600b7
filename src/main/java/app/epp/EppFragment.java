/*
 * Shows the selected service account's EPP enrollment state and lets the user enroll or unenroll
 * through confirmation dialogs. When the view is created, the header is filled from the selected
 * address and an eligibility check is sent through EppViewModel. The result arrives through the
 * LiveData observed in onInit, is stored in enrollmentStatus, and decides which panels and which
 * button label updateEnrollmentUi shows. A click reads the same stored status to pick the dialog.
 * The viewModel field must be set by onSetup before onInit or any eligibility check runs. Every
 * view lookup goes through findViewCached, whose cache is emptied when the view is destroyed.
 */
package app.epp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.address.Account;
import app.billing2.EnrollmentInfo;
import app.data.ServiceAddressRepository;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.AmountFormatter;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;
import billing.extension.viewmodel.EppViewModel;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;
import dialogs.NoConnectionDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EppFragment extends BaseFragment implements EligibilityRefreshable {

    public static final Companion Companion = new Companion(null);

    /**
     * Delegates to Companion.newInstance so Java callers need no Companion reference.
     */
    public static EppFragment newInstance(Bundle bundle) {
        return Companion.newInstance(bundle);
    }

    /**
     * Holds the last eligibility result from the view model. It is null until the first result
     * arrives, and while it is null neither the enrollment panels nor the click handler do
     * anything.
     */
    private EnrollmentInfo enrollmentStatus;

    /**
     * Assigned only in onSetup; reading it earlier throws an uninitialized-property exception.
     */
    private EppViewModel viewModel;

    /**
     * Maps view ids to views found in the current view hierarchy; it is filled lazily by
     * findViewCached and emptied by clearViews.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Fills the address and account-number labels from the selected address; with no selected
     * address both labels keep whatever text they had.
     */
    private final void bindAccountInfo() {
        String nickName;
        ServiceAddressRepository repo = ServiceAddressRepository.INSTANCE;
        Account selectedAddress = repo.getSelectedAddress();
        if (selectedAddress != null) {
            // A blank or missing nickname falls back to a fixed label, so an address without a
            // nickname shows "My Home - " followed by the account's string form.
            if (ViewUtilsKt.hasValue(selectedAddress.getNickName())) {
                nickName = selectedAddress.getNickName();
            } else {
                nickName = "My Home";
            }
            TextView textView = (SCMTextView) findViewCached(ViewIds.lblAddress);
            if (textView != null) {
                textView.setText(nickName + " - " + selectedAddress);
            }
            TextView textView2 = (SCMTextView) findViewCached(ViewIds.lblAccountNumber);
            if (textView2 != null) {
                textView2.setText(getMlString(R.string.ML_Account) + ": " + selectedAddress.getServiceAccountNumber());
            }
        }
    }

    /**
     * Starts a fresh eligibility check for the selected account and leaves the result to the
     * eppEligibility observer registered in onInit.
     */
    private final void updateEligibility() {
        StringResources companion = StringResources.companion;
        // Hiding the container first keeps an earlier result off screen while a new request is
        // pending; if a gate below fails, the container simply stays hidden.
        FrameLayout frameLayout = (FrameLayout) findViewCached(ViewIds.flEligibilityContainer);
        if (frameLayout != null) {
            ViewUtilsKt.hide(frameLayout);
        }
        // The request is sent only when the user holds this view permission and the current
        // account is active; otherwise no call is made and no new result arrives.
        if (companion.hasPermission("Billing.CARE/LIRA.View")) {
            Account account = companion.getCurrentAccount();
            if (account != null && account.isActive()) {
                trackScreen();
                EppViewModel eppViewModel = this.viewModel;
                // Throws if onSetup has not assigned the view model yet.
                if (eppViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    eppViewModel = null;
                }
                String str;
                Account account2 = ServiceAddressRepository.INSTANCE.getSelectedAddress();
                // With no selected address, or one without an account number, the check is still
                // sent, with an empty account number, rather than skipped.
                if (account2 == null || (str = account2.getServiceAccountNumber()) == null) {
                    str = "";
                }
                eppViewModel.checkEppEligibility(str);
            }
        }
    }

    /**
     * Redraws the eligibility area from enrollmentStatus and does nothing while it is null.
     */
    private final void updateEnrollmentUi() {
        EnrollmentInfo eppEligibility = this.enrollmentStatus;
        if (eppEligibility != null) {
            FrameLayout flEligibilityContainer = (FrameLayout) findViewCached(ViewIds.flEligibilityContainer);
            if (flEligibilityContainer != null) {
                ViewUtilsKt.show(flEligibilityContainer);
            }
            // The disclaimer is hidden up front and shown again only for an enrolled account.
            SCMTextView lblEPPDisclaimer = (SCMTextView) findViewCached(ViewIds.lblEPPDisclaimer);
            if (lblEPPDisclaimer != null) {
                ViewUtilsKt.hide(lblEPPDisclaimer);
            }
            // Enrolled and eligible both use the eligible panel. Example: enrolled false, eligible
            // true and no Enroll permission gives the eligible panel, the enroll label, a hidden
            // button and the plan amount. Enrolled true and eligible false gives the status row,
            // the unenroll label and the disclaimer.
            if (eppEligibility.getEnrolledFlag() || eppEligibility.getEligibilityFlag()) {
                LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.llEligible);
                if (linearLayout != null) {
                    ViewUtilsKt.show(linearLayout);
                }
                LinearLayout linearLayout2 = (LinearLayout) findViewCached(ViewIds.llNotEligible);
                if (linearLayout2 != null) {
                    ViewUtilsKt.hide(linearLayout2);
                }
                if (eppEligibility.getEnrolledFlag()) {
                    LinearLayout linearLayout3 = (LinearLayout) findViewCached(ViewIds.llEnrollStatus);
                    if (linearLayout3 != null) {
                        ViewUtilsKt.show(linearLayout3);
                    }
                    SCMButton sCMButton = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                    if (sCMButton != null) {
                        sCMButton.setText(getMlString(R.string.ML_EPPUnEnroll));
                    }
                    // The unenroll button needs the Edit permission and an active current account;
                    // if either is missing the button is hidden, though its label has already
                    // changed.
                    StringResources companion = StringResources.companion;
                    boolean canUnEnroll = false;
                    if (companion.hasPermission("Billing.RenvoNor/EPP.Edit")) {
                        Account currentAccount = companion.getCurrentAccount();
                        canUnEnroll = currentAccount != null && currentAccount.isActive();
                    }
                    if (canUnEnroll) {
                        SCMButton sCMButton2 = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                        if (sCMButton2 != null) {
                            ViewUtilsKt.show(sCMButton2);
                        }
                    } else {
                        SCMButton sCMButton3 = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                        if (sCMButton3 != null) {
                            ViewUtilsKt.hide(sCMButton3);
                        }
                    }
                    SCMTextView lblEPPDisclaimer2 = (SCMTextView) findViewCached(ViewIds.lblEPPDisclaimer);
                    if (lblEPPDisclaimer2 != null) {
                        ViewUtilsKt.show(lblEPPDisclaimer2);
                    }
                } else {
                    LinearLayout linearLayout4 = (LinearLayout) findViewCached(ViewIds.llEnrollStatus);
                    if (linearLayout4 != null) {
                        ViewUtilsKt.hide(linearLayout4);
                    }
                    SCMButton sCMButton4 = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                    if (sCMButton4 != null) {
                        sCMButton4.setText(getMlString(R.string.ML_EPPEnroll));
                    }
                    // Enrolling uses a separate Enroll permission, with the same active-account
                    // rule.
                    StringResources companion2 = StringResources.companion;
                    boolean canEnroll = false;
                    if (companion2.hasPermission("Billing.RenvoNor/EPP.Enroll")) {
                        Account currentAccount2 = companion2.getCurrentAccount();
                        canEnroll = currentAccount2 != null && currentAccount2.isActive();
                    }
                    if (canEnroll) {
                        SCMButton sCMButton5 = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                        if (sCMButton5 != null) {
                            ViewUtilsKt.show(sCMButton5);
                        }
                    } else {
                        SCMButton sCMButton6 = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
                        if (sCMButton6 != null) {
                            ViewUtilsKt.hide(sCMButton6);
                        }
                    }
                }
                // The plan amount is shown in both the enrolled case and the eligible-only case.
                TextView textView = (SCMTextView) findViewCached(ViewIds.lblEPPAmount);
                if (textView != null) {
                    textView.setText(AmountFormatter.companion.formatAmount(eppEligibility.getEnrollPlanAmount()));
                }
            } else {
                // With neither flag set, only the not-eligible panel shows; the button, status row
                // and amount are not touched here.
                LinearLayout linearLayout5 = (LinearLayout) findViewCached(ViewIds.llNotEligible);
                if (linearLayout5 != null) {
                    ViewUtilsKt.show(linearLayout5);
                }
                LinearLayout linearLayout6 = (LinearLayout) findViewCached(ViewIds.llEligible);
                if (linearLayout6 != null) {
                    ViewUtilsKt.hide(linearLayout6);
                }
            }
        }
    }

    /**
     * Attached on each view creation; the button's label and visibility are set later by
     * updateEnrollmentUi.
     */
    private final void bindEnrollClick() {
        SCMButton sCMButton = (SCMButton) findViewCached(ViewIds.btnEEPEnrollUnEnroll);
        if (sCMButton != null) {
            sCMButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EppFragment.onEnrollClicked(EppFragment.this, view);
                }
            });
        }
    }

    private static final void onEnrollClicked(EppFragment eppFragment, View view) {
        Intrinsics.checkNotNullParameter(eppFragment, "this$0");
        // Enrolled takes precedence, so an account flagged both enrolled and eligible gets the
        // unenroll dialog; with neither flag, or no result yet, a click does nothing.
        EnrollmentInfo enrollmentInfo = eppFragment.enrollmentStatus;
        if (enrollmentInfo != null) {
            if (enrollmentInfo.getEnrolledFlag()) {
                eppFragment.showUnEnrollConfirmation(enrollmentInfo);
            } else if (enrollmentInfo.getEligibilityFlag()) {
                eppFragment.showEnrollConfirmation(enrollmentInfo);
            }
        }
    }

    private static final void onEnrollmentLoaded(EppFragment eppFragment, EnrollmentInfo enrollmentInfo) {
        Intrinsics.checkNotNullParameter(eppFragment, "this$0");
        // Each new result replaces the stored status before the redraw, so the click handler and
        // the panels read the same value.
        eppFragment.resetSession();
        eppFragment.enrollmentStatus = enrollmentInfo;
        eppFragment.updateEnrollmentUi();
    }

    /**
     * Resets the session, then routes an error from the view model state by its status code.
     */
    private static final void onErrorEvent(EppFragment eppFragment, ApiError error) {
        Intrinsics.checkNotNullParameter(eppFragment, "this$0");
        eppFragment.resetSession();
        int statusCode = error.getStatusCode();
        // Codes 102 and 103 go to the snack-bar branch below, 105 opens the no-connection dialog,
        // and any other code goes to showErrorMessage.
        if (statusCode != 102 && statusCode != 103) {
            if (statusCode != 105) {
                eppFragment.showErrorMessage(error);
                return;
            }
            eppFragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                }
            });
            return;
        }
        // With no attached activity, a 102 or 103 error shows nothing at all.
        FragmentActivity activity = eppFragment.getActivity();
        if (activity != null) {
            SnackBarManager.Companion companion = SnackBarManager.Companion;
            boolean isOtherRequest = false;
            // Only an error tagged GET_PREFERENCE gets the snack bar with a retry action; other
            // request tags fall back to the normal error message.
            if (!Intrinsics.areEqual((Object) error.getRequestTag(), (Object) "GET_PREFERENCE")) {
                isOtherRequest = true;
            }
            if (isOtherRequest) {
                eppFragment.showErrorMessage(error);
                return;
            }
            SnackBarManager.Companion.showWithDefaults$default(companion, activity, error.getMessage(), -2, StringResources.companion.getString(R.string.retry), new View.OnClickListener() {
                public final void onClick(View view) {
                    EppFragment.onRetryClicked(view);
                }
            }, null, null, 0, 0, 480, null);
        }
    }

    private static final void onRetryClicked(View view) {
    }

    /**
     * Opens the enroll dialog with the plan amount and account number, with this fragment set as
     * the dialog's callback.
     */
    private final void showEnrollConfirmation(EnrollmentInfo enrollmentInfo) {
        EppEnrollConfirmationDialog.Companion factory = EppEnrollConfirmationDialog.Companion;
        EppEnrollConfirmationDialog eppDialog = factory.newInstance(factory.newArguments(enrollmentInfo.getEnrollPlanAmount(), enrollmentInfo.getAccountNumber()));
        eppDialog.setCallback(this);
        eppDialog.show(getChildFragmentManager(), "EPPEnrollConfirmation");
    }

    /**
     * The unenroll dialog gets the cancel amount instead of the plan amount.
     */
    private final void showUnEnrollConfirmation(EnrollmentInfo enrollmentInfo) {
        EppUnenrollConfirmationDialog.Companion factory = EppUnenrollConfirmationDialog.Companion;
        EppUnenrollConfirmationDialog dialog = factory.newInstance(factory.newArguments(enrollmentInfo.getUnEnrollCancelAmount(), enrollmentInfo.getAccountNumber()));
        dialog.setCallback(this);
        dialog.show(getChildFragmentManager(), "EEPUnEnrollConfirmation");
    }

    /**
     * A new default address changes both the header and the account being checked, so both are
     * redone.
     */
    @Override
    public void onDefaultAddressChanged() {
        bindAccountInfo();
        updateEligibility();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final EppFragment newInstance(Bundle bundle) {
            EppFragment fragment = new EppFragment();
            // Copies the caller's entries into a new Bundle, so later changes to the caller's
            // bundle do not reach the fragment's arguments; a null bundle yields empty arguments.
            Bundle bundle2 = new Bundle();
            if (bundle != null) {
                bundle2.putAll(bundle);
            }
            fragment.setArguments(bundle2);
            return fragment;
        }
    }

    // Looks a view up once and keeps it until the view is destroyed.
    public View findViewCached(int id) {
        // Only a found view is cached; a miss, including the case where there is no view yet, is
        // looked up again on the next call.
        View viewInner = this.viewCache.get(Integer.valueOf(id));
        if (viewInner == null) {
            View view = getView();
            viewInner = view != null ? view.findViewById(id) : null;
            if (viewInner != null) {
                this.viewCache.put(Integer.valueOf(id), viewInner);
            }
        }
        return viewInner;
    }

    /**
     * Called from onDestroyView, so cached views from a destroyed hierarchy are not returned once
     * the view is recreated.
     */
    @Override
    public void clearViews() {
        this.viewCache.clear();
    }

    /**
     * Implements EligibilityRefreshable by sending a new eligibility request, under the same
     * permission and account gates.
     */
    @Override
    public void refreshEligibility() {
        updateEligibility();
    }

    @Override
    public void onInit() {
        EppFragment eppFragment = this;
        EppViewModel eppViewModel = this.viewModel;
        BaseViewModel eppViewModel2 = null;
        if (eppViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            eppViewModel = null;
        }
        // Both observers are tied to this fragment's lifecycle, so they receive values only while
        // it is active. Eligibility results go to onEnrollmentLoaded and error states go to
        // onErrorEvent.
        eppViewModel.getEppEligibility().observe(this, enrollmentInfo -> onEnrollmentLoaded(eppFragment, enrollmentInfo));
        BaseViewModel eppViewModel3 = this.viewModel;
        if (eppViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            eppViewModel2 = eppViewModel3;
        }
        eppViewModel2.getState().observe(this, apiError -> onErrorEvent(eppFragment, apiError));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_epp, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The superclass runs first, then the view cache is emptied.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Header, click listener and eligibility request are set up on every view creation,
        // because cached views and listeners belonged to the previous view.
        bindAccountInfo();
        bindEnrollClick();
        updateEligibility();
    }

    @Override
    public void onSetup() {
        // Scoped to this fragment, so the same EppViewModel instance survives configuration
        // changes.
        this.viewModel = new ViewModelProvider(this).get(EppViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // Only a top-level fragment supplies its own toolbar, titled with the EPP text; a nested
        // one returns null.
        if (getParentFragment() == null) {
            return BaseFragment.createToolbarData$default(this, getMlString(R.string.ML_EPPVerbiage), null, null, false, 14, null);
        }
        return null;
    }
}

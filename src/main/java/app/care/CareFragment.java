/*
 * Shows whether the selected service account is enrolled in CARE and lets the user enroll,
 * recertify or unenroll. loadCareStatus hides the status text and both buttons, then asks
 * AccountViewModel for the account status. The answer comes back through the accountStatus
 * LiveData into statusItems, and updateCareStatusView picks the text and buttons from the
 * "CARE_Status" field. Unenrolling runs through a confirm dialog, then submitUnenrollment, then
 * the programEligiblity result, then submitEnrollment("U"), then a reload. Errors from getState
 * are routed to a dialog, a snackbar or the standard error message. Views are looked up through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package app.care;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import app.address.Account;
import auth.User;
import app.billing2.AccountField;
import app.billing2.Checkout;
import app.data.ServiceAddressRepository;
import dialogs.NoConnectionDialogFragment;
import events.EventBus;
import events.EventObserver;
import app.network3.ApiError;
import billing.extension.viewmodel.AccountViewModel;
import app.ui.attrs.ViewIds;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CareFragment extends BaseFragment {
   public static final CareFragment.Companion companion = new CareFragment.Companion();
   /**
    * Assigned only in onSetup; onInit, loadCareStatus, submitEnrollment and submitUnenrollment
    * dereference it, so onSetup must have run before any of them.
    */
   private AccountViewModel viewModel;
   /**
    * Maps a view id to the view found under getView(); it is filled lazily by findCachedView and
    * emptied by clearViews.
    */
   public Map<Integer, View> viewCache131;
   /**
    * Status code passed to the enroll screen on a primary-button click. updateCareStatusView
    * rewrites it for the "E", "Y" and "RC" cases; other statuses keep the previous value, which
    * starts as "E".
    */
   private String careStatus = "E";
   /**
    * Latest fields from the accountStatus LiveData; empty until the first result arrives.
    */
   private ArrayList<AccountField> statusItems;
   /**
    * Lazy so that registration in onCreate and removal in onDestroy both use the same observer
    * instance, which removeObserver needs to find it.
    */
   private final Lazy<CareEventObserver> eventListenerHolder;

   public CareFragment() {
      this.viewCache131 = new LinkedHashMap<>();
      this.statusItems = new ArrayList<>(0);
      this.eventListenerHolder = LazyKt.lazy(() -> new CareEventObserver(this));
   }

   /**
    * Static entry point to the private loadCareStatus, used by CareEventObserver and the retry
    * listener in onErrorEvent.
    */
   public static final void access$reloadCareStatus(CareFragment fragment) {
      fragment.loadCareStatus();
   }

   /**
    * Does nothing when no address is selected. Otherwise the name view gets account.toString() and
    * the number view gets the localized label, for example "<ML_Account>: 123456".
    */
   private final void showAccountInfo() {
      Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
      if (account != null) {
         TextView nameView = (SCMTextView) this.findCachedView(ViewIds.accountNameView);
         if (nameView != null) {
            nameView.setText(account.toString());
         }

         TextView numberView = (SCMTextView) this.findCachedView(ViewIds.accountNumberView);
         if (numberView != null) {
            numberView.setText(this.getMlString(R.string.ML_Account) + ": " + account.getServiceAccountNumber());
         }
      }
   }

   /**
    * Hides the status and both buttons first so stale results are not shown while a new fetch is
    * pending. When the fetch is skipped, they stay hidden.
    */
   private final void loadCareStatus() {
      SCMTextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
      if (statusView != null) {
         ViewUtilsKt.hide(statusView);
      }

      SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
      if (primaryButton != null) {
         ViewUtilsKt.hide(primaryButton);
      }

      SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
      if (secondaryButton != null) {
         ViewUtilsKt.hide(secondaryButton);
      }

      StringResources.Companion strings = StringResources.INSTANCE;
      // A fetch happens only when the view feature flag is on, the current account is active and
      // an address is selected.
      if (strings.isFeatureEnabled("Billing.CARE/LIRA.View")) {
         Account currentAccount = strings.getCurrentAccount();
         if (currentAccount != null && currentAccount.isActive()) {
            Account selected = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            if (selected != null) {
               this.trackScreen();
               // The result arrives asynchronously through accountStatus, then
               // onStatusItemsChanged, then updateCareStatusView.
               this.viewModel.fetchAccountStatus(selected.getServiceAccountNumber(), selected.getCustomerNumber());
            }
         }
      }
   }

   private final EventObserver getEventListener() {
      return this.eventListenerHolder.getValue();
   }

   /**
    * Reads the "CARE_Status" value from statusItems and sets the status text, which buttons show,
    * the primary button label and careStatus. It reveals the status view last, so it undoes the
    * hiding done in loadCareStatus.
    */
   private final void updateCareStatusView() {
      String status = AccountField.PARSER.findFieldValue("CARE_Status", this.statusItems);
      StringResources.Companion strings;
      Account account;
      switch (status) {
         case "E": {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_EnrolledInCare));
            }

            // When the status is "E", the primary action stays hidden; only the secondary (remove)
            // button can appear, and only when its flag is on and the current account is active.
            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            strings = StringResources.INSTANCE;
            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (strings.isFeatureEnabled("Billing.CARE/LIRA.Remove")
                  && (account = strings.getCurrentAccount()) != null && account.isActive()) {
               if (secondaryButton != null) {
                  ViewUtilsKt.show(secondaryButton);
               }
            } else if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }

            // Example: status "E" stores "U", so a later primary click would pass "U" to the
            // enroll screen.
            this.careStatus = "U";
            break;
         }
         case "Y": {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_NotEnrolledInCare));
            }

            strings = StringResources.INSTANCE;
            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            // The primary button appears only if the enroll flag is on and the current account is
            // active; otherwise it is hidden.
            if (strings.isFeatureEnabled("Billing.CARE/LIRA.Enroll")
                  && (account = strings.getCurrentAccount()) != null && account.isActive()) {
               if (primaryButton != null) {
                  ViewUtilsKt.show(primaryButton);
               }
            } else if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }

            Button actionButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (actionButton != null) {
               // The primary button is relabelled Apply here and ReCertify in the "RC" case. The
               // XML default label is kept otherwise.
               actionButton.setText(this.getMlString(R.string.ML_Apply));
            }

            this.careStatus = "E";
            break;
         }
         case "PE": {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_PendingEnrollment));
            }

            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }
            // "PE" and "PR" hide both buttons and leave careStatus unchanged.
            break;
         }
         case "PR": {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_PendingRectification));
            }

            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }
            break;
         }
         // "RC" can show both buttons, each gated by its own flag and the active-account check.
         // Example: with both flags on, an active account gets a ReCertify primary, a visible
         // remove button and careStatus "R".
         case "RC": {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_EnrolledInCare));
            }

            strings = StringResources.INSTANCE;
            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (strings.isFeatureEnabled("Billing.CARE/LIRA.Recertify")
                  && (account = strings.getCurrentAccount()) != null && account.isActive()) {
               if (primaryButton != null) {
                  ViewUtilsKt.show(primaryButton);
               }
            } else if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (strings.isFeatureEnabled("Billing.CARE/LIRA.Remove")
                  && (account = strings.getCurrentAccount()) != null && account.isActive()) {
               if (secondaryButton != null) {
                  ViewUtilsKt.show(secondaryButton);
               }
            } else if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }

            Button actionButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (actionButton != null) {
               actionButton.setText(this.getMlString(R.string.ML_ReCertify));
            }

            this.careStatus = "R";
            break;
         }
         // Any other value, including an unrecognised one, shows the not-eligible text with no
         // buttons.
         default: {
            TextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
            if (statusView != null) {
               statusView.setText(this.getMlString(R.string.ML_CARENotEligible));
            }

            SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
            if (primaryButton != null) {
               ViewUtilsKt.hide(primaryButton);
            }

            SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
            if (secondaryButton != null) {
               ViewUtilsKt.hide(secondaryButton);
            }
         }
      }

      SCMTextView statusView = (SCMTextView) this.findCachedView(ViewIds.careStatusView);
      if (statusView != null) {
         ViewUtilsKt.show(statusView);
      }
   }

   /**
    * Account number and email fall back to "" when missing. The customer number is sent only for a
    * primary-role address and is otherwise null. The reason and "CARE" are passed through to
    * sendLiraCareEmail.
    */
   private final void submitEnrollment(String reason) {
      ServiceAddressRepository repository = ServiceAddressRepository.INSTANCE;
      Account selected = repository.getSelectedAddress();
      String accountNumber;
      if (selected == null || (accountNumber = selected.getServiceAccountNumber()) == null) {
         accountNumber = "";
      }

      Account roleAccount = repository.getSelectedAddress();
      Account customerAccount;
      String customerNumber;
      if (roleAccount != null && roleAccount.isPrimaryRole() && (customerAccount = repository.getSelectedAddress()) != null) {
         customerNumber = customerAccount.getCustomerNumber();
      } else {
         customerNumber = null;
      }

      User user = SessionManager.INSTANCE.getAccount();
      String email;
      if (user == null || (email = user.getEmail()) == null) {
         email = "";
      }

      this.viewModel.sendLiraCareEmail(accountNumber, reason, "CARE", email, customerNumber);
   }

   /**
    * Must run after the view exists, since the buttons come from findCachedView. A missing button
    * simply gets no listener.
    */
   private final void setupButtonListeners() {
      SCMButton primaryButton = (SCMButton) this.findCachedView(ViewIds.primaryActionButton);
      if (primaryButton != null) {
         primaryButton.setOnClickListener(view -> onEnrollClick(this, view));
      }

      SCMButton secondaryButton = (SCMButton) this.findCachedView(ViewIds.secondaryActionButton);
      if (secondaryButton != null) {
         secondaryButton.setOnClickListener(view -> onRemoveClick(this, view));
      }
   }

   private static final void onRemoveClick(CareFragment fragment, View view) {
      fragment.showUnenrollDialog();
   }

   /**
    * Navigates with the careStatus left by the most recent updateCareStatusView.
    */
   private static final void onEnrollClick(CareFragment fragment, View view) {
      Navigator navigator = Navigator.INSTANCE;
      Context context = view.getContext();
      navigator.navigateToModule(context, "ENROLL_CARE_LIRA", EnrollFragment.Companion.createArguments("CARE", fragment.careStatus));
   }

   /**
    * Replaces the items wholesale before rendering, so the view always reflects the newest fetch.
    */
   private static final void onStatusItemsChanged(CareFragment fragment, ArrayList<AccountField> items) {
      fragment.resetSession();
      fragment.statusItems = items;
      fragment.updateCareStatusView();
   }

   /**
    * On success it sends the "U" notice through submitEnrollment and shows a confirmation whose
    * button reloads the status. On failure it shows a generic error dialog. Nothing is shown if
    * the fragment has no activity.
    */
   private static final void onUnenrollResult(CareFragment fragment, Boolean success) {
      fragment.resetSession();
      if (success) {
         fragment.submitEnrollment("U");
         FragmentActivity activity = fragment.getActivity();
         if (activity != null) {
            ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.companion,
                  "You have successfully discontinued participation in the California Alternate Rates for Energy (CARE) Program.",
                  activity, "You\u2019ve been discontinued", false, null, view -> onDiscontinuedAck(fragment, view), null, null, null,
                  null, 0.0F, false, 4056, null);
         }
      } else {
         FragmentActivity activity = fragment.getActivity();
         if (activity != null) {
            ScmAlertDialog.Launcher.buildAndShow$default(ScmAlertDialog.companion,
                  "We're sorry, we ran into a problem. Please try again. If you need immediate assistance, contact Customer Solutions at 800-555-0100.",
                  activity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
         }
      }
   }

   private static final void onDiscontinuedAck(CareFragment fragment, View view) {
      fragment.loadCareStatus();
   }

   /**
    * Codes 102 and 103 show a retry snackbar, but only when the failed request was
    * "GET_ACCOUNT_STATUS"; other requests with those codes get the standard error message. Code
    * 105 opens a retry dialog instead. Every other code goes to showErrorMessage.
    */
   private static final void onErrorEvent(CareFragment fragment, ApiError error) {
      fragment.resetSession();
      int statusCode = error.getStatusCode();
      if (statusCode != 102 && statusCode != 103) {
         if (statusCode != 105) {
            fragment.showErrorMessage(error);
         } else {
            // Retrying goes back through loadCareStatus, so the views are hidden again and the
            // flag checks run again.
            fragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
               @Override
               public void onRetry() {
                  CareFragment.access$reloadCareStatus(fragment);
               }
            });
         }
         return;
      }

      FragmentActivity activity = fragment.getActivity();
      // Without an attached activity, 102 and 103 errors are dropped silently.
      if (activity != null) {
         if (!"GET_ACCOUNT_STATUS".equals(error.getRequestTag())) {
            fragment.showErrorMessage(error);
         } else {
            SnackBarManager.Companion.show$default(SnackBarManager.companion, activity, error.getMessage(), -2,
                  StringResources.INSTANCE.getString(R.string.retry), view -> onRetryClick(fragment, view), null, null, 0, 0,
                  480, null);
         }
      }
   }

   private static final void onRetryClick(CareFragment fragment, View view) {
      fragment.loadCareStatus();
   }

   /**
    * The confirm button starts submitUnenrollment; cancel just closes the dialog.
    */
   private final void showUnenrollDialog() {
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
         String cancelText = this.getMlString(R.string.ML_OTP_Btn_Cancel);
         ScmAlertDialog.Launcher.buildAndShow$default(launcher,
               "Are you sure you want to unenroll from the California Alternate Rates for Energy (CARE) Program?",
               activity, null, false, this.getMlString(R.string.ML_Stop), view -> onUnenrollConfirmed(this, view), cancelText,
               null, null, null, 0.0F, false, 3980, null);
      }
   }

   private static final void onUnenrollConfirmed(CareFragment fragment, View view) {
      fragment.submitUnenrollment();
   }

   /**
    * Packs the unenroll request into a Checkout: type "U", "CARE", the selected address, the
    * account number in line2 and the customer number in line1. Both numbers default to "" when
    * absent. The result returns through programEligiblity to onUnenrollResult.
    */
   private final void submitUnenrollment() {
      Checkout request = new Checkout();
      request.setType("U");
      request.setCurrency("CARE");
      request.setAddress(ServiceAddressRepository.INSTANCE.getSelectedAddress());
      Account address = request.getAddress();
      String customerNumber = "";
      String accountNumber;
      if (address == null || (accountNumber = address.getServiceAccountNumber()) == null) {
         accountNumber = "";
      }

      request.setLine2(accountNumber);
      Account customerAddress = request.getAddress();
      if (customerAddress != null) {
         String number = customerAddress.getCustomerNumber();
         if (number != null) {
            customerNumber = number;
         }
      }

      request.setLine1(customerNumber);
      this.trackScreen();
      this.viewModel.configureBillProgramsEligibility(request);
   }

   @Override
   public void onDefaultAddressChanged() {
      this.showAccountInfo();
      this.loadCareStatus();
   }

   /**
    * Returns the cached view when present. Otherwise it searches the current root view and caches
    * only non-null hits. It returns null before the view is created or when the id is absent, so
    * every caller null-checks the result.
    */
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache131;
      View view = cache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root != null) {
            view = root.findViewById(id);
            if (view != null) {
               cache.put(id, view);
               return view;
            }
         }

         view = null;
      }

      return view;
   }

   @Override
   public void clearViews() {
      // Must run when the view is destroyed, or later lookups would return views from the
      // discarded hierarchy.
      this.viewCache131.clear();
   }

   @Override
   public void onInit() {
      this.viewModel.accountStatus().observe(this, items -> onStatusItemsChanged(this, items));
      this.viewModel.programEligiblity().observe(this, success -> onUnenrollResult(this, success));
      this.viewModel.getState().observe(this, error -> onErrorEvent(this, error));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered in onCreate and removed in onDestroy, so events under key 7 reload the status
      // for the whole fragment lifetime, not just while the view exists.
      EventBus.INSTANCE.observe(7, this, this.getEventListener());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_care, container, false);
   }

   @Override
   public void onDestroy() {
      EventBus.INSTANCE.removeObserver(7, this.getEventListener());
      super.onDestroy();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViews();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The header, the listeners and the first status load all run after the view exists, because
      // they rely on findCachedView.
      this.showAccountInfo();
      this.setupButtonListeners();
      this.loadCareStatus();
   }

   @Override
   public void onSetup() {
      this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
   }

   @Override
   public ToolbarBinder.ToolbarData getToolbar() {
      // The trailing masks make the omitted arguments take their default values.
      return this.getParentFragment() == null
            ? ToolbarBinder.ToolbarData.withElevation$default(
                  BaseFragment.createToolbarData$default(this, "CARE", null, null, false, 14, null), 0.0F, 1, null)
            : null;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Copies any given arguments into a fresh Bundle, so getArguments is non-null even when null
       * is passed.
       */
      public final CareFragment newInstance(Bundle arguments) {
         CareFragment fragment = new CareFragment();
         Bundle bundle = new Bundle();
         if (arguments != null) {
            bundle.putAll(arguments);
         }

         fragment.setArguments(bundle);
         return fragment;
      }
   }
}

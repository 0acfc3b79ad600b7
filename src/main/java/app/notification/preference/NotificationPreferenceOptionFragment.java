/*
 * Builds the notification-settings menu screen: a quiet-hours row, a two-factor row and three
 * notification categories (billing and payment, outage, program and product). onSetup creates the
 * PreferenceViewModel, onInit subscribes to its settings, two-factor and error LiveData, and
 * onViewCreated draws the current state, wires the rows and then asks the view model for fresh
 * data. Delivered results are kept in preferences and mlSetting, redrawn by updateOptionsView and
 * updateMlLabel, and handed unchanged to the next screen when a row is tapped. An event-bus
 * observer, registered on attach and removed on detach, sets anyOptionEnabled, which
 * updateOptionsView compares with freshly loaded settings to decide whether to reload the service
 * account.
 */
package app.notification.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import navigation.FragmentNavigator;
import app.viewmodel.BaseViewModel;
import app.address.Account;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.account.settings.AccountSettings;
import app.account.settings.NotificationPreference;
import app.account.settings.NotificationPreferences;
import app.account.settings.QuietHours;
import app.account.settings.TwoFactorSetting;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import auth.User;
import app.data.ServiceAddressRepository;
import app.preferences2.PreferenceViewModel;
import ui.notifications.NotificationPrefsBinding;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.ModuleMenu;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import dialogs.NoConnectionDialogFragment;
import app.network3.ApiError;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are built through Companion.create, which sets the given bundle as the fragment
 * arguments.
 */
public final class NotificationPreferenceOptionFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in onSetup; every read goes through throwUninitializedPropertyAccessException, so
     * onInit, onViewCreated and the loaders throw if onSetup has not run first.
     */
    private PreferenceViewModel viewModel;
    /**
     * Null until the preference LiveData first delivers; updateOptionsView and every click handler
     * accept null, and only the quiet-hours handler refuses to navigate with it.
     */
    private AccountSettings preferences;
    /**
     * Written only by eventObserver and read only in updateOptionsView; it is never reset there,
     * so it keeps its value until the next bus event.
     */
    private boolean anyOptionEnabled;
    /**
     * Null until the two-factor LiveData delivers; updateMlLabel leaves the row untouched while it
     * is null.
     */
    private TwoFactorSetting mlSetting;
    /**
     * Set in onCreateView; reads before that throw an uninitialized-property exception.
     */
    private NotificationPrefsBinding binding;
    /**
     * Maps a view id to the View found for it, filled lazily by getCachedView and emptied in
     * onDestroyView so views from a destroyed hierarchy are not handed out again.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Recomputes whether any notification category still has an e-mail or SMS status of 2.
    private final EventObserver eventObserver = new EventObserver() {
        // The event itself is only null-checked; the result depends solely on the preferences
        // field at the moment the event arrives. If preferences is null or has no category list,
        // every flag stays false and anyOptionEnabled becomes false.
        @Override
        public void onEvent(SCMEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            AccountSettings settings = preferences;
            List<NotificationPreference> categories = settings != null ? settings.getNotificationPreferences() : null;
            NotificationPreference billingPreference = null;
            if (categories != null) {
                for (NotificationPreference category : categories) {
                    // Only the first category with a matching type is used; a later duplicate of
                    // the same type is ignored.
                    if (Intrinsics.areEqual(category.getNotificationType(), "BillingPayment")) {
                        billingPreference = category;
                        break;
                    }
                }
            }
            AccountSettings settings2 = preferences;
            List<NotificationPreference> categories2 = settings2 != null ? settings2.getNotificationPreferences() : null;
            NotificationPreference outagePreference = null;
            if (categories2 != null) {
                for (NotificationPreference category : categories2) {
                    if (Intrinsics.areEqual(category.getNotificationType(), "Outage")) {
                        outagePreference = category;
                        break;
                    }
                }
            }
            AccountSettings settings3 = preferences;
            List<NotificationPreference> categories3 = settings3 != null ? settings3.getNotificationPreferences() : null;
            NotificationPreference programPreference = null;
            if (categories3 != null) {
                for (NotificationPreference category : categories3) {
                    if (Intrinsics.areEqual(category.getNotificationType(), "ProgramProduct")) {
                        programPreference = category;
                        break;
                    }
                }
            }
            // Example: billing items [(email 1, SMS 1), (email 2, SMS 0)] stop at the second item
            // with billingPending true; an empty or missing item list leaves it false.
            boolean billingPending = false;
            List<NotificationPreferences> billingItems = billingPreference != null ? billingPreference.getPreferences() : null;
            if (billingItems != null) {
                for (NotificationPreferences item : billingItems) {
                    if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                        billingPending = true;
                        break;
                    }
                }
            }
            boolean outagePending = false;
            List<NotificationPreferences> outageItems = outagePreference != null ? outagePreference.getPreferences() : null;
            if (outageItems != null) {
                for (NotificationPreferences item : outageItems) {
                    if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                        outagePending = true;
                        break;
                    }
                }
            }
            boolean programPending = false;
            List<NotificationPreferences> programItems = programPreference != null ? programPreference.getPreferences() : null;
            if (programItems != null) {
                for (NotificationPreferences item : programItems) {
                    if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                        programPending = true;
                        break;
                    }
                }
            }
            // A true value records that some category was still pending when the event fired, so a
            // later refresh that shows none pending can trigger the reload in updateOptionsView.
            anyOptionEnabled = billingPending || programPending || outagePending;
        }
    };

    /**
     * Does nothing when no one is logged in. When logged in without a user object, the preference
     * request is skipped but two-factor settings are still requested.
     */
    private void loadNotificationData() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (sessionManager.isLoggedIn()) {
            User account = sessionManager.getAccount();
            if (account != null) {
                String serviceAccountNumber;
                String str;
                ServiceAddressRepository serviceAddressRepository = ServiceAddressRepository.INSTANCE;
                Account currentAccount = serviceAddressRepository.getSelectedAddress();
                // With no selected address, or one without a service account number, the empty
                // string is sent instead.
                if (currentAccount == null || (serviceAccountNumber = currentAccount.getServiceAccountNumber()) == null) {
                    serviceAccountNumber = "";
                }
                Account selectedAddress = serviceAddressRepository.getSelectedAddress();
                Account selectedAddress2;
                // A customer number is sent only when the selected address exists and its
                // owner-role flag is not true; with no address the second operand is never reached
                // and str stays null.
                if (!ViewUtilsKt.isTrue(selectedAddress != null ? Boolean.valueOf(selectedAddress.isOwnerRole()) : null)
                        && (selectedAddress2 = serviceAddressRepository.getSelectedAddress()) != null) {
                    str = selectedAddress2.getCustomerNumber();
                } else {
                    str = null;
                }
                // The user id string is converted to a long with 0 as the fallback value.
                long longOrDefault = ViewUtilsKt.toLongOrDefault(account.getId(), 0L, 1, null);
                // Screen tracking happens only on this path, where a user object exists.
                trackScreen();
                PreferenceViewModel preferenceViewModel = viewModel;
                if (preferenceViewModel == null) {
                    // throwUninitializedPropertyAccessException always throws, so the request
                    // below is never made on a null view model.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    preferenceViewModel = null;
                }
                Account selectedAddress3 = serviceAddressRepository.getSelectedAddress();
                // The primary-role flag falls back to false when no address is selected.
                preferenceViewModel.requestPreference(serviceAccountNumber, longOrDefault, str, selectedAddress3 != null ? selectedAddress3.isPrimaryRole() : false);
            }
            PreferenceViewModel preferenceViewModel2 = viewModel;
            if (preferenceViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                preferenceViewModel2 = null;
            }
            // Sent for every logged-in session, independent of the user-object check above.
            preferenceViewModel2.requestTwoFactorSettings();
        }
    }

    /**
     * Each of the five rows gets the foreground style and a click listener; the handlers are
     * static and receive this fragment explicitly. Every handler acts only for an active current
     * account, so taps on an inactive account do nothing.
     */
    private void setupClickListeners() {
        NotificationPrefsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        ConstraintLayout constraintLayout = binding2.clQuietHours;
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "clQuietHours");
        ViewUtilsKt.applyForegroundStyle(constraintLayout);
        binding2.clQuietHours.setOnClickListener(view -> onQuietHoursClick(this, view));
        ConstraintLayout constraintLayout2 = binding2.clTFA;
        Intrinsics.checkNotNullExpressionValue(constraintLayout2, "clTFA");
        ViewUtilsKt.applyForegroundStyle(constraintLayout2);
        binding2.clTFA.setOnClickListener(view -> onTfaClick(this, view));
        LinearLayout linearLayout = binding2.llBillingPayments;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "llBillingPayments");
        ViewUtilsKt.applyForegroundStyle(linearLayout);
        binding2.llBillingPayments.setOnClickListener(view -> onBillingPaymentsClick(this, view));
        LinearLayout linearLayout2 = binding2.llOutageNotifications;
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "llOutageNotifications");
        ViewUtilsKt.applyForegroundStyle(linearLayout2);
        binding2.llOutageNotifications.setOnClickListener(view -> onOutageNotificationsClick(this, view));
        LinearLayout linearLayout3 = binding2.llPPI;
        Intrinsics.checkNotNullExpressionValue(linearLayout3, "llPPI");
        ViewUtilsKt.applyForegroundStyle(linearLayout3);
        binding2.llPPI.setOnClickListener(view -> onProgramProductClick(this, view));
    }

    /**
     * With preferences loaded it opens the quiet-hours screen with them; with preferences still
     * null it shows an alert in the activity instead. No current account, or an inactive one,
     * means no response at all.
     */
    private static final void onQuietHoursClick(NotificationPreferenceOptionFragment fragment, View view) {
        Account currentAccount = StringResources.Companion.getCurrentAccount();
        if (currentAccount != null && currentAccount.isActive()) {
            if (fragment.preferences != null) {
                FragmentNavigator fragmentCommListener = fragment.getFragmentCommListener();
                if (fragmentCommListener != null) {
                    fragmentCommListener.navigateTo("PREF_QUIET_HOURS", QuietHoursFragment.Companion.createArguments(fragment.preferences));
                }
            } else {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    // Skipped when the fragment is no longer attached to an activity, since
                    // getActivity then returns null.
                    ScmAlertDialog.Launcher.show$default(ScmAlertDialog.Launcher, "Please set 'Billing & Payment' preferences to add Quiet Hours.", activity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                }
            }
        }
    }

    /**
     * mlSetting is passed even when still null, so the two-factor screen may receive arguments
     * built from null.
     */
    private static final void onTfaClick(NotificationPreferenceOptionFragment fragment, View view) {
        FragmentNavigator fragmentCommListener;
        Account currentAccount = StringResources.Companion.getCurrentAccount();
        if (currentAccount != null && currentAccount.isActive() && (fragmentCommListener = fragment.getFragmentCommListener()) != null) {
            fragmentCommListener.navigateTo("PREF_TFA_SETTING", TfaSettingsFragment.Companion.createArguments(fragment.mlSetting));
        }
    }

    /**
     * Unlike quiet hours, preferences is passed without a null check; the three category rows
     * build identical arguments and differ only in the destination key.
     */
    private static final void onBillingPaymentsClick(NotificationPreferenceOptionFragment fragment, View view) {
        FragmentNavigator fragmentCommListener;
        Account currentAccount = StringResources.Companion.getCurrentAccount();
        if (currentAccount != null && currentAccount.isActive() && (fragmentCommListener = fragment.getFragmentCommListener()) != null) {
            fragmentCommListener.navigateTo("PREF_BILLING_PAYMENT", NotificationPreferenceFragment.Companion.createArguments(fragment.preferences));
        }
    }

    private static final void onOutageNotificationsClick(NotificationPreferenceOptionFragment fragment, View view) {
        FragmentNavigator fragmentCommListener;
        Account currentAccount = StringResources.Companion.getCurrentAccount();
        if (currentAccount != null && currentAccount.isActive() && (fragmentCommListener = fragment.getFragmentCommListener()) != null) {
            fragmentCommListener.navigateTo("PREF_OUTAGE_NOTIFICATION", NotificationPreferenceFragment.Companion.createArguments(fragment.preferences));
        }
    }

    private static final void onProgramProductClick(NotificationPreferenceOptionFragment fragment, View view) {
        FragmentNavigator fragmentCommListener;
        Account currentAccount = StringResources.Companion.getCurrentAccount();
        if (currentAccount != null && currentAccount.isActive() && (fragmentCommListener = fragment.getFragmentCommListener()) != null) {
            fragmentCommListener.navigateTo("PREF_PROGRAM_PRODUCT_INFO", NotificationPreferenceFragment.Companion.createArguments(fragment.preferences));
        }
    }

    /**
     * Progress is hidden before the new settings are stored, and the redraw runs after the store
     * so it reads the fresh value.
     */
    private static final void onPreferencesChanged(NotificationPreferenceOptionFragment fragment, AccountSettings accountSettings) {
        fragment.hideProgress();
        fragment.preferences = accountSettings;
        fragment.updateOptionsView();
    }

    /**
     * Stores the new setting first so updateMlLabel reads it.
     */
    private static final void onTwoFactorSettingChanged(NotificationPreferenceOptionFragment fragment, TwoFactorSetting twoFactorSetting) {
        fragment.mlSetting = twoFactorSetting;
        fragment.updateMlLabel();
    }

    /**
     * Status 102 or 103: a failed GET_PREFERENCE request gets an indefinite snackbar whose retry
     * reruns loadNotificationData, other requests get showErrorMessage, and nothing is shown
     * without an activity. Status 105: a no-connection dialog whose retry also reloads. Any other
     * code: showErrorMessage unless the tag is GET_PREFERENCE, which is dropped after hiding
     * progress; for example code 500 on GET_PREFERENCE shows nothing.
     */
    private static final void onStateChanged(NotificationPreferenceOptionFragment fragment, ApiError apiError) {
        fragment.hideProgress();
        int statusCode = apiError.getStatusCode();
        if (statusCode == 102 || statusCode == 103) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (Intrinsics.areEqual(apiError.getRequestTag(), "GET_PREFERENCE")) {
                    // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its retry
                    // action is tapped.
                    SnackBarManager.Companion.show$default(SnackBarManager.Companion, activity, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getStringRes(R.string.retry), view -> onRetryClick(fragment, view), null, null, 0, 0, 480, null);
                } else {
                    Intrinsics.checkNotNullExpressionValue(apiError, "it");
                    fragment.showErrorMessage(apiError);
                }
            }
        } else if (statusCode != 105) {
            if (!Intrinsics.areEqual(apiError.getRequestTag(), "GET_PREFERENCE")) {
                Intrinsics.checkNotNullExpressionValue(apiError, "it");
                fragment.showErrorMessage(apiError);
            }
        } else {
            fragment.showFragmentDialog(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    // Retrying reloads both preferences and two-factor settings, not only the
                    // request that failed.
                    fragment.loadNotificationData();
                }
            });
        }
    }

    private static final void onRetryClick(NotificationPreferenceOptionFragment fragment, View view) {
        fragment.loadNotificationData();
    }

    /**
     * Also runs from onViewCreated before any data exists; with preferences null the quiet-hours
     * text is hidden and all three update prompts are hidden.
     */
    private final void updateOptionsView() {
        AccountSettings settings = this.preferences;
        if (settings != null) {
            QuietHours quietHour = settings.getQuietHour();
            if (quietHour != null
                    && ViewUtilsKt.isNotBlank(quietHour.getStartTime())
                    && ViewUtilsKt.isNotBlank(quietHour.getEndTime())) {
                // The text is replaced only when both start and end times are non-blank; otherwise
                // any text already shown stays.
                TextView quietHoursText = (SCMTextView) getCachedView(ViewIds.quietHoursText);
                if (quietHoursText != null) {
                    quietHoursText.setText(getString(R.string.quiet_hours_template, quietHour.getStartTime(),
                            quietHour.getEndTime()));
                }
            }
        }
        AccountSettings settings2 = this.preferences;
        // Visibility follows the enabled flag alone, so the text can show while its times are
        // blank and the previous text remains.
        if (ViewUtilsKt.isTrue(settings2 != null ? Boolean.valueOf(settings2.isQuietHourEnabled()) : null)) {
            SCMTextView sCMTextView2 = (SCMTextView) getCachedView(ViewIds.quietHoursText);
            if (sCMTextView2 != null) {
                ViewUtilsKt.show(sCMTextView2);
            }
        } else {
            SCMTextView sCMTextView3 = (SCMTextView) getCachedView(ViewIds.quietHoursText);
            if (sCMTextView3 != null) {
                ViewUtilsKt.hide(sCMTextView3);
            }
        }
        AccountSettings settings3 = this.preferences;
        // Same category lookup as in eventObserver, repeated here against the current preferences.
        List<NotificationPreference> categories = settings3 != null ? settings3.getNotificationPreferences() : null;
        NotificationPreference billingPreference = null;
        if (categories != null) {
            for (NotificationPreference category : categories) {
                if (Intrinsics.areEqual(category.getNotificationType(), "BillingPayment")) {
                    billingPreference = category;
                    break;
                }
            }
        }
        AccountSettings settings4 = this.preferences;
        List<NotificationPreference> categories2 = settings4 != null ? settings4.getNotificationPreferences() : null;
        NotificationPreference outagePreference = null;
        if (categories2 != null) {
            for (NotificationPreference category : categories2) {
                if (Intrinsics.areEqual(category.getNotificationType(), "Outage")) {
                    outagePreference = category;
                    break;
                }
            }
        }
        AccountSettings settings5 = this.preferences;
        List<NotificationPreference> categories3 = settings5 != null ? settings5.getNotificationPreferences() : null;
        NotificationPreference programPreference = null;
        if (categories3 != null) {
            for (NotificationPreference category : categories3) {
                if (Intrinsics.areEqual(category.getNotificationType(), "ProgramProduct")) {
                    programPreference = category;
                    break;
                }
            }
        }

        // A status of 2 on e-mail or SMS shows the matching update prompt.
        boolean billingPending = false;
        List<NotificationPreferences> billingItems = billingPreference != null ? billingPreference.getPreferences() : null;
        if (billingItems != null) {
            for (NotificationPreferences item : billingItems) {
                if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                    billingPending = true;
                    break;
                }
            }
        }
        boolean outagePending = false;
        List<NotificationPreferences> outageItems = outagePreference != null ? outagePreference.getPreferences() : null;
        if (outageItems != null) {
            for (NotificationPreferences item : outageItems) {
                if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                    outagePending = true;
                    break;
                }
            }
        }
        boolean programPending = false;
        List<NotificationPreferences> programItems = programPreference != null ? programPreference.getPreferences() : null;
        if (programItems != null) {
            for (NotificationPreferences item : programItems) {
                if (item.getEmailStatus() == 2 || item.getSmsStatus() == 2) {
                    programPending = true;
                    break;
                }
            }
        }

        // Prompt visibility goes through the binding, while quiet hours goes through
        // getCachedView; both require the view to exist.
        NotificationPrefsBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        SCMTextView sCMTextView4 = binding2.tvUpdateBillingPref;
        Intrinsics.checkNotNullExpressionValue(sCMTextView4, "tvUpdateBillingPref");
        if (billingPending) {
            ViewUtilsKt.show(sCMTextView4);
        } else {
            ViewUtilsKt.hide(sCMTextView4);
        }
        SCMTextView sCMTextView5 = binding2.tvUpdateOutagePref;
        Intrinsics.checkNotNullExpressionValue(sCMTextView5, "tvUpdateOutagePref");
        if (outagePending) {
            ViewUtilsKt.show(sCMTextView5);
        } else {
            ViewUtilsKt.hide(sCMTextView5);
        }
        SCMTextView sCMTextView6 = binding2.tvUpdatePPIPref;
        Intrinsics.checkNotNullExpressionValue(sCMTextView6, "tvUpdatePPIPref");
        if (programPending) {
            ViewUtilsKt.show(sCMTextView6);
        } else {
            ViewUtilsKt.hide(sCMTextView6);
        }
        // Reloads when the last bus event saw something pending and the current settings show
        // nothing pending. Example: the event saw billing SMS status 2, then the refreshed
        // settings show no 2 anywhere, so loadServiceAccount runs with the current account number
        // and the user id (0 if missing). Because the flag stays true, each later refresh without
        // pending items repeats the call until another event clears it.
        if (this.anyOptionEnabled && !billingPending && !outagePending && !programPending) {
            Account currentAccount = StringResources.Companion.getCurrentAccount();
            if (currentAccount != null) {
                PreferenceViewModel preferenceViewModel = this.viewModel;
                if (preferenceViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    preferenceViewModel = null;
                }
                String serviceAccountNumber = currentAccount.getServiceAccountNumber();
                User account = SessionManager.INSTANCE.getAccount();
                preferenceViewModel.loadServiceAccount(serviceAccountNumber, ViewUtilsKt.toLongOrDefault(account != null ? account.getId() : null, 0L, 1, null));
            }
        }
    }

    /**
     * Does nothing while mlSetting is null. When two-factor is on, the row shows the on string in
     * the theme color; otherwise it shows the off string in red.
     */
    private final void updateMlLabel() {
        TwoFactorSetting twoFactorSetting = this.mlSetting;
        if (twoFactorSetting != null) {
            NotificationPrefsBinding binding2 = this.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            binding2.tvTFAOnOff.setText(getMlString(twoFactorSetting.getTwoFactorUser() ? R.string.ML_On : R.string.ML_Off));
            NotificationPrefsBinding binding3 = this.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding3 = null;
            }
            TextView statusText = binding3.tvTFAOnOff;
            statusText.setTextColor(ColorHelper.INSTANCE.getColor(twoFactorSetting.getTwoFactorUser() ? R.color.app_theme_color : R.color.red));
        }
    }

    @Override
    public void clearViews() {
        // Only the lookup cache is emptied; binding and the stored data are kept.
        viewCache.clear();
    }

    /**
     * Returns the cached view if present, otherwise searches the current root and caches a hit.
     * Returns null when the view is gone or the id is absent, and misses are not cached, so a
     * later call searches again.
     */
    public View getCachedView(int i) {
        View view;
        View view2 = this.viewCache.get(i);
        if (view2 != null) {
            return view2;
        }
        View view3 = getView();
        if (view3 == null || (view = view3.findViewById(i)) == null) {
            return null;
        }
        this.viewCache.put(i, view);
        return view;
    }

    /**
     * Every observer is bound to the fragment's own lifecycle and calls static handlers with this
     * fragment. Errors come through the state stream, which is declared on BaseViewModel.
     */
    @Override
    public void onInit() {
        PreferenceViewModel preferenceViewModel = this.viewModel;
        if (preferenceViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            preferenceViewModel = null;
        }
        preferenceViewModel.getPreferenceLiveData().observe(this, accountSettings -> onPreferencesChanged(this, accountSettings));

        PreferenceViewModel preferenceViewModel2 = this.viewModel;
        if (preferenceViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            preferenceViewModel2 = null;
        }
        preferenceViewModel2.getTwoFactorSettingsLiveData().observe(this, twoFactorSetting -> onTwoFactorSettingChanged(this, twoFactorSetting));
        BaseViewModel baseViewModel = this.viewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            baseViewModel = null;
        }
        baseViewModel.getState().observe(this, apiError -> onStateChanged(this, apiError));
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        EventBus.INSTANCE.observe(15, this, eventObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        NotificationPrefsBinding notificationPrefsBinding = NotificationPrefsBinding.bind(inflater.inflate(R.layout.notification_preff_option_fragment, container, false));
        Intrinsics.checkNotNullExpressionValue(notificationPrefsBinding, "bind(view)");
        this.binding = notificationPrefsBinding;
        if (notificationPrefsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            notificationPrefsBinding = null;
        }
        CoordinatorLayout root = notificationPrefsBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the view is destroyed so a recreated view starts with empty
        // lookups.
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.INSTANCE.removeObserver(15, eventObserver);
    }

    @Override
    public void onViewCreated(View view2, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view2, "view");
        super.onViewCreated(view2, bundle);
        updateOptionsView();
        setupClickListeners();
        loadNotificationData();
    }

    @Override
    public void onSetup() {
        // The provider is scoped to this fragment, so the same view model instance is returned for
        // it across configuration changes.
        this.viewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The toolbar title comes from the module menu entry for this screen, with default
        // elevation applied.
        String moduleTitle = ModuleMenu.INSTANCE.getModuleTitle("NOTIFICATION_PREFF");
        ToolbarBinder.ToolbarData toolbar = BaseFragment.createToolbarData$default(this, moduleTitle, null, null, false, 14, null);
        return ToolbarBinder.ToolbarData.withElevationDefaults$default(toolbar, 0.0f, 1, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Nothing beyond the arguments bundle is set up here; the view model and views are created
         * later by the lifecycle callbacks.
         */
        public final NotificationPreferenceOptionFragment create(Bundle bundle) {
            NotificationPreferenceOptionFragment fragment = new NotificationPreferenceOptionFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}

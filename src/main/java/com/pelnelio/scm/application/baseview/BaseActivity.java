/*
 * Wraps each subclass layout in a shared container, shows notification popups built from a
 * NotificationsResponse, enforces a remote-config minimum app version and forwards activity
 * results to the fragment that started them. onCreate creates the account view model and
 * subscribes to event-bus channels 0 and 14 for the activity's whole life, while channel 3 is
 * observed only between onResume and onPause. When shouldRegisterConfigListener allows it, the
 * version check runs in onCreate. It runs again from onResume when ConfigUpdateListener reported a
 * version-key change while paused, and minVersionCheckPending carries that state between the two.
 * For a logged-in user, pause and resume drive the session timer and a push-token sync when
 * notification permission changed while away, and account view-model events trigger logout.
 */
package com.pelnelio.scm.application.baseview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.account8.AccountViewModel;
import app.address.Account;
import auth.User;
import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.widget.wrapping_viewpager.WrappingViewPager;
import app.data.ServiceAddressRepository;
import dialogs.MaintenanceDialogFragment;
import dialogs.NoConnectionDialogFragment;
import events.EventBus;
import events.EventObserver;
import events.SCMEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.location.LocationTracker;
import app.messages.CspNotification;
import app.messages.DnpNotification;
import app.messages.MessageType;
import app.messages.NotificationsResponse;
import app.messages.OutageNotice;
import app.messages.ServiceNotice;
import app.messages.SystemNotification;
import app.messaging.NotificationPopupFragment;
import app.network3.ApiError;
import overlay.OverlayFragment;
import ui.pager.WrappingPagerAdapter;
import app.preferences.PreferenceHelper;
import remoteconfig.OutdatedAppWarning;
import remoteconfig.RemoteConfigSource;
import results.ActivityResultDispatcher;
import app.preferences2.PreferenceViewModel;
import app.form.LoginEvents;
import app.form.TicketCategory;
import app.util.DateUtils;
import app.util.LoadingDialogManager;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.VersionUtilsKt;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

public abstract class BaseActivity extends HiltBaseActivity implements BaseLayoutHooks {
    public static final Companion Companion = new Companion(null);
    /**
     * Receives whether the user accepted the location-settings resolution: onActivityResult
     * reports true on RESULT_OK and false on RESULT_CANCELED, and does nothing while this is null.
     */
    private LocationTracker.DeviceLocationStatusCallback deviceLocationStatus;
    /**
     * Name of the fragment that started the last activity for a result, read from the
     * CALLING_FRAGMENT extra; while it is null, onActivityResult skips the fragment search.
     */
    private String callingFragmentTag;
    /**
     * Created in onCreate; logoutUser and logProfileAnalytics throw if they are called before
     * that.
     */
    private AccountViewModel loginViewModel;
    /**
     * True only between onResume and onPause; ConfigUpdateListener reads it to choose between
     * checking the version at once and deferring the check to onResume.
     */
    private boolean resumed;
    /**
     * Must be assigned, for example by RemoteConfigInjector, before onCreate reaches the config
     * listener and version check, since getRemoteConfig throws while it is null.
     */
    public RemoteConfigSource remoteConfig;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();
    /**
     * Notification permission as sampled in onPause while logged in. It starts true, so if
     * notifications are already off at the first onResume of a logged-in user, the push token is
     * deleted.
     */
    private boolean notificationsEnabled = true;
    /**
     * checkMinAppVersion sets this true. ConfigUpdateListener sets it false when version keys
     * change while paused, and onResume runs a new check only while it is false, so each such
     * change costs exactly one recheck.
     */
    private boolean minVersionCheckPending = true;
    /** The outdated-app notice stays up (it has no dismissal), so a screen shows it once, whichever of its checks finds it first. */
    private boolean outdatedNoticeShown;
    /**
     * Read from the outdatedAppWarning config key on first use and then cached, so later config
     * updates do not change the dialog text on this screen.
     */
    private final Lazy outdatedAppWarning = LazyKt.lazy(new Function0<OutdatedAppWarning>() {
        @Override
        public final OutdatedAppWarning invoke() {
            return BaseActivity.this.getRemoteConfig().getObject("outdatedAppWarning", OutdatedAppWarning.class);
        }
    });
    /**
     * Registered on channel 0 in onCreate and forwards every event to the onNetworkChanged hook.
     */
    private EventObserver connectivityListener = new EventObserver() {
        @Override
        public void onEvent(SCMEvent event) {
            BaseActivity.this.onNetworkChanged();
        }
    };
    private EventObserver updateListener = new EventObserver() {
        private void openAppUpdate$lambda$0(BaseActivity baseActivity, View view) {
            LogUtils.Companion.logDebug("TAG", "please update");
            StringResources.INSTANCE.openPlayStoreFrom(baseActivity);
        }

        // Registered on channel 14 in onCreate. dismissPopups hides the loading dialog first, then
        // an indefinite snackbar is shown whose action logs and opens the store page through
        // StringResources.openPlayStoreFrom.
        @Override
        public void onEvent(SCMEvent event) {
            BaseActivity.this.dismissPopups();
            SnackBarManager.Companion companion = SnackBarManager.Companion;
            BaseActivity baseActivity = BaseActivity.this;
            String localizedString = StringResources.INSTANCE.getLocalizedString(com.pelnelio.swg.R.string.update);
            final BaseActivity baseActivity2 = BaseActivity.this;
            SnackBarManager.Companion.showDefault$default(companion, baseActivity, "Please update your App.", Snackbar.LENGTH_INDEFINITE, localizedString, view -> openAppUpdate$lambda$0(baseActivity2, view), null, null, 0, 0, 480, null);
        }
    };
    /**
     * Observed in onResume and removed in onPause, so channel 3 events open the maintenance dialog
     * only while this screen is resumed.
     */
    private EventObserver sessionListener = new EventObserver() {
        @Override
        public void onEvent(SCMEvent event) {
            BaseActivity.this.openSecondaryScreen();
        }
    };
    /**
     * A non-null response rebuilds the popup pager; null hides the popup container and clears the
     * pager adapter.
     */
    private Observer<NotificationsResponse> messagesObserver = new Observer<NotificationsResponse>() {
        @Override
        public void onChanged(NotificationsResponse notificationsResponse) {
            LogUtils.Companion.logInfo("Messages", "New MessagesReceived");
            if (notificationsResponse != null) {
                BaseActivity.access$showMessages(BaseActivity.this, notificationsResponse);
            } else {
                BaseActivity.access$hideMessages(BaseActivity.this);
            }
        }
    };
    /**
     * A single cached instance, so onDestroy removes the same listener object that
     * addConfigListener registered.
     */
    private final Lazy configUpdateListener = LazyKt.lazy(new Function0<ConfigUpdateListener>() {
        @Override
        public final ConfigUpdateListener invoke() {
            return new ConfigUpdateListener(BaseActivity.this);
        }
    });

    /**
     * Pager adapter over the fragment list handed over by showMessages; the page count and the
     * pages come straight from that list.
     */
    private final class NotificationPagerAdapter extends WrappingPagerAdapter {
        private final ArrayList<Fragment> fragmentList;

        public NotificationPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentList.get(position);
        }
    }

    /**
     * Static bridges that let the inner listeners and ConfigUpdateListener reach private members
     * of this class.
     */
    public static final void access$showMessages(BaseActivity baseActivity, NotificationsResponse notificationsResponse) {
        baseActivity.showMessages(notificationsResponse);
    }

    public static final void access$hideMessages(BaseActivity baseActivity) {
        baseActivity.hideMessages();
    }

    public static final OutdatedAppWarning access$getOutdatedAppWarning(BaseActivity baseActivity) {
        return baseActivity.getOutdatedAppWarning();
    }

    public static final boolean access$isResumed$p(BaseActivity baseActivity) {
        return baseActivity.resumed;
    }

    public static final void access$openPlayStore(BaseActivity baseActivity) {
        baseActivity.openPlayStore();
    }

    public static final void access$setMinVersionCheckPending$p(BaseActivity baseActivity, boolean minVersionCheckPending) {
        baseActivity.minVersionCheckPending = minVersionCheckPending;
    }

    private final RemoteConfigSource.ConfigListener getConfigUpdateListener() {
        return (RemoteConfigSource.ConfigListener) this.configUpdateListener.getValue();
    }

    private final OutdatedAppWarning getOutdatedAppWarning() {
        return (OutdatedAppWarning) this.outdatedAppWarning.getValue();
    }

    /**
     * Opens the listing only in the Play Store app,
     * and when nothing resolves the intent a dialog asks the user to update manually.
     */
    private final void openPlayStore() {
        // Builds the listing URL by filling the package name into the play_store_url format
        // string.
        String string = getString(com.pelnelio.swg.R.string.play_store_url, getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(string));
        intent.setPackage("com.android.vending");
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent);
        } else {
            ScmAlertDialog.Launcher.show4Default$default(ScmAlertDialog.companion, "Please go to play store and update the app.", this, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
        }
    }

    /**
     * Builds popups only from the first non-empty category, checked in the order DNP, outage, CSP,
     * service order, then preferences. For example, a response with 2 outage and 3 CSP notices
     * yields just the 2 outage pages.
     */
    private final void showMessages(NotificationsResponse notificationsResponse) {
        ArrayList arrayList = new ArrayList(0);
        if (!notificationsResponse.getDnpNotifications().isEmpty()) {
            Iterator<DnpNotification> it = notificationsResponse.getDnpNotifications().iterator();
            while (it.hasNext()) {
                DnpNotification next = it.next();
                // The default helper leaves the last argument at its default; CSP items pass their
                // color code there and preference items pass the text Update Preference instead.
                arrayList.add(NotificationPopupFragment.PopupFactory.newInstanceDefault(NotificationPopupFragment.Factory, next.getTitle(), next.getDetail(), MessageType.DNP, null, 8, null));
            }
        } else if (!notificationsResponse.getOutageNotifications().isEmpty()) {
            Iterator<OutageNotice> it2 = notificationsResponse.getOutageNotifications().iterator();
            while (it2.hasNext()) {
                OutageNotice next2 = it2.next();
                arrayList.add(NotificationPopupFragment.PopupFactory.newInstanceDefault(NotificationPopupFragment.Factory, next2.getOutageTitle(), next2.getOutageDetail(), MessageType.OUTAGE, null, 8, null));
            }
        } else if (!notificationsResponse.getCspNotifications().isEmpty()) {
            Iterator<CspNotification> it3 = notificationsResponse.getCspNotifications().iterator();
            while (it3.hasNext()) {
                CspNotification next3 = it3.next();
                arrayList.add(NotificationPopupFragment.Factory.newInstance(next3.getTitle(), next3.getDetail(), MessageType.CSP, next3.getColorCode()));
            }
        } else if (!notificationsResponse.getServiceOrderNotifications().isEmpty()) {
            Iterator<ServiceNotice> it4 = notificationsResponse.getServiceOrderNotifications().iterator();
            while (it4.hasNext()) {
                ServiceNotice next4 = it4.next();
                arrayList.add(NotificationPopupFragment.PopupFactory.newInstanceDefault(NotificationPopupFragment.Factory, next4.getServiceTitle(), next4.getServiceDetail(), MessageType.SERVICE, null, 8, null));
            }
        } else if (!notificationsResponse.getPreferencesNotifications().isEmpty()) {
            Iterator<SystemNotification> it5 = notificationsResponse.getPreferencesNotifications().iterator();
            while (it5.hasNext()) {
                SystemNotification next5 = it5.next();
                arrayList.add(NotificationPopupFragment.Factory.newInstance(next5.getNotificationTitle(), next5.getNotificationDetail(), MessageType.PREFERENCE, "Update Preference"));
            }
        }
        LogUtils.Companion.logInfo("Messages", "Total Messages: " + arrayList.size());
        // An empty list, including a response whose categories are all empty, hides the popup
        // area.
        if (!arrayList.isEmpty()) {
            View findViewById = findViewById(com.pelnelio.swg.R.id.notificationPopupContainer);
            if (findViewById != null) {
                ViewUtilsKt.show(findViewById);
            }
            // A new adapter replaces any previous one, so each response fully replaces the pages
            // shown.
            WrappingViewPager wrappingViewPager = (WrappingViewPager) findViewById(com.pelnelio.swg.R.id.wvpNotifications);
            if (wrappingViewPager != null) {
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                wrappingViewPager.setAdapter(new NotificationPagerAdapter(supportFragmentManager, arrayList));
            }
            View findViewById2 = findViewById(com.pelnelio.swg.R.id.wvpNotifications);
            if (findViewById2 != null) {
                final BaseActivity baseActivity = this;
                // Posted so that the invalidate runs after the adapter change has been processed
                // and the pager redraws with the new pages.
                findViewById2.post(() -> showMessages$lambda$0(baseActivity));
            }
        } else {
            hideMessages();
        }
    }

    private static final void showMessages$lambda$0(BaseActivity baseActivity) {
        View findViewById = baseActivity.findViewById(com.pelnelio.swg.R.id.wvpNotifications);
        if (findViewById != null) {
            findViewById.invalidate();
        }
    }

    /**
     * Default-argument entry point: the lowest bit of mask replaces the listener with null, and a
     * non-null handler is rejected with an exception.
     */
    public static void checkForOngoingMaintenance$default(BaseActivity baseActivity, MaintenanceDialogFragment.DismissListener dismissListener, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkForOngoingMaintenance");
        }
        if ((mask & 1) != 0) {
            dismissListener = null;
        }
        baseActivity.checkForOngoingMaintenance(dismissListener);
    }

    /**
     * Hides the shared loading dialog. It is called before the update snackbar and the
     * outdated-app dialog appear, and subclasses may extend it.
     */
    public void dismissPopups() {
        LoadingDialogManager.INSTANCE.hideLoading();
    }

    private final void hideMessages() {
        View findViewById = findViewById(com.pelnelio.swg.R.id.notificationPopupContainer);
        if (findViewById != null) {
            ViewUtilsKt.hide(findViewById);
        }
        WrappingViewPager wrappingViewPager = (WrappingViewPager) findViewById(com.pelnelio.swg.R.id.wvpNotifications);
        if (wrappingViewPager != null) {
            wrappingViewPager.setAdapter(null);
        }
    }

    /**
     * Empty hook that runs on each channel 0 event; subclasses override it.
     */
    public void onNetworkChanged() {
    }

    /**
     * Shows the maintenance dialog; channel 3 events trigger it while the screen is resumed.
     */
    protected final void openSecondaryScreen() {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        themeHelper.showMaintenanceDialog(getSupportFragmentManager());
    }

    private static final void goBackOnClick$lambda$0(BaseActivity baseActivity, View view) {
        baseActivity.onBackPressed();
    }

    /**
     * Throws UninitializedPropertyAccessException when remoteConfig was never assigned; the return
     * null after that call is never reached.
     */
    public final RemoteConfigSource getRemoteConfig() {
        RemoteConfigSource remoteConfigSource = this.remoteConfig;
        if (remoteConfigSource != null) {
            return remoteConfigSource;
        }
        Intrinsics.throwUninitializedPropertyAccessException("remoteConfig");
        return null;
    }

    /**
     * Null means no custom toolbar, and showHeaderBanner then only applies the default status bar
     * style.
     */
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return null;
    }

    /**
     * Returns true when executing pending fragment transactions did any work, or when the fragment
     * in fragmentContainer is an OverlayFragment with its overlay enabled; onBackPressed then
     * skips the default back handling.
     */
    protected final boolean isTopFragmentHandlingBack() {
        boolean overlayEnabled;
        if (getSupportFragmentManager().executePendingTransactions()) {
            overlayEnabled = true;
        } else {
            Fragment topFragment = getSupportFragmentManager().findFragmentById(com.pelnelio.swg.R.id.fragmentContainer);
            if (topFragment instanceof OverlayFragment) {
                overlayEnabled = ((OverlayFragment) topFragment).isOverlayEnabled();
            } else {
                overlayEnabled = false;
            }
        }
        return overlayEnabled;
    }

    /**
     * onCreate uses this to add the config listener and onDestroy uses it to remove the listener,
     * so an override must give the same answer both times.
     */
    public boolean shouldRegisterConfigListener() {
        return true;
    }

    /**
     * Fetches and activates remote config, then either shows the outdated-app dialog or runs
     * callback. Callback is skipped whenever an update is required, and the fetch result flag is
     * not consulted.
     */
    protected final void checkMinAppVersion(final Function0<Unit> callback) {
        // Marks no recheck as owed until ConfigUpdateListener sees another version-key change
        // while paused.
        this.minVersionCheckPending = true;
        final class MinVersionCheck extends Lambda<Unit> implements Function1<Boolean, Unit> {
            MinVersionCheck() {
                super(1);
            }

            @Override
            public Unit invoke(Boolean isActivated) {
                onFetched(isActivated);
                return Unit.INSTANCE;
            }

            public final void onFetched(boolean isActivated) {
                // With the code flag set, an update is required when 154 is below
                // minAppVersionCode, for example 160. Otherwise only a non-empty minAppVersion
                // newer than 2.22.0, for example 2.23.0, requires one, and an empty value never
                // does.
                String minAppVersion = BaseActivity.this.getRemoteConfig().getString("minAppVersion");
                // Compares the remote minimum against this build's version code (154) or name (2.22.0)
                boolean updateRequired = !(BaseActivity.this.getRemoteConfig().getBoolean("isMinAppVersionCodeRequired")
                        ? 154L >= BaseActivity.this.getRemoteConfig().getLong("minAppVersionCode")
                        : !ViewUtilsKt.isNotNullOrEmpty(minAppVersion) || VersionUtilsKt.compareVersions(minAppVersion, "2.22.0") <= 0);
                LogUtils.Companion.logDebug("MinAppVersion", minAppVersion);
                if (updateRequired) {
                    // Returns without invoking callback or opening a second dialog.
                    if (BaseActivity.this.outdatedNoticeShown) return;
                    BaseActivity.this.outdatedNoticeShown = true;
                    BaseActivity.this.dismissPopups();
                    ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
                    String message = BaseActivity.access$getOutdatedAppWarning(BaseActivity.this).getMessage();
                    BaseActivity baseActivity = BaseActivity.this;
                    String title = BaseActivity.access$getOutdatedAppWarning(baseActivity).getTitle();
                    String buttonText = BaseActivity.access$getOutdatedAppWarning(BaseActivity.this).getButtonText();
                    final BaseActivity baseActivity2 = BaseActivity.this;
                    // The button opens the store listing, and openPlayStore falls back to a
                    // manual-update dialog when no store app resolves the link.
                    ScmAlertDialog.Launcher.show4Default$default(launcher, message, baseActivity, title, false, buttonText, view -> BaseActivity.access$openPlayStore(baseActivity2), null, null, null, null, 0.0f, false, 1992, null);
                } else {
                    callback.invoke();
                }
            }
        }
        getRemoteConfig().fetchAndActivate(new MinVersionCheck());
    }

    /**
     * Shows the maintenance dialog through StringResources and passes dismissListener, which may
     * be null, on to it.
     */
    protected final void checkForOngoingMaintenance(MaintenanceDialogFragment.DismissListener dismissListener) {
        StringResources.Companion companion = StringResources.INSTANCE;
        companion.showFragmentDialog(getSupportFragmentManager(), dismissListener);
    }

    /**
     * Binds the subclass toolbar when getToolbarConfig returns one, and otherwise applies the
     * default status bar style; it runs on every onResume.
     */
    private void showHeaderBanner() {
        if (getToolbarConfig() != null) {
            ToolbarBinder.ToolbarBinderHelper toolbarBinderHelper = ToolbarBinder.companion;
            ToolbarBinder.ToolbarData toolbarConfig = getToolbarConfig();
            Intrinsics.checkNotNull(toolbarConfig);
            toolbarBinderHelper.bindToolbar(this, toolbarConfig);
            return;
        }
        ThemeHelper.setStatusBarStyle$default(ThemeHelper.INSTANCE, this, 0, 2, null);
    }

    public final void onPlaceholder() {
    }

    /**
     * Toolbar with a left arrow icon that calls onBackPressed and is labelled with the localized
     * go-back text. centerText serves as both the title and the toolbar accessibility text.
     */
    public final ToolbarBinder.ToolbarData createToolbar(String centerText) {
        ToolbarBinder.ToolbarData toolbarData = new ToolbarBinder.ToolbarData(this);
        String string = GlobalAccess.getAppContext().getString(com.pelnelio.swg.R.string.scm_arrow_left);
        final BaseActivity baseActivity = this;
        return ToolbarBinder.ToolbarData.withToolbarAccessibilityTextDefault$default(ToolbarBinder.ToolbarData.withCenterTextDefault$default(ToolbarBinder.ToolbarData.withLeftIconDefault$default(toolbarData, string, view -> goBackOnClick$lambda$0(baseActivity, view), 1, StringResources.INSTANCE.getLocalizedString(com.pelnelio.swg.R.string.go_back), 0, 16, null), centerText, 0, 2, null), centerText, 0, 2, null);
    }

    /**
     * Treats the value of the string resource as a key for getMlString rather than as display
     * text.
     */
    public final String getLocalizedStringRes(int resId) {
        return getMlString(GlobalAccess.getAppContext().getString(resId));
    }

    public final String getMlString(String mlKey) {
        return StringResources.INSTANCE.getMlValue(mlKey);
    }

    /**
     * With a current account, tracks a My Profile event carrying the account numbers and a
     * description of the form Email: value; DateTime: formatted date, with an empty email when no
     * session user exists. With no current account, it logs the user out instead.
     */
    public void logProfileAnalytics() {
        Unit unit;
        Account currentAccount = StringResources.INSTANCE.getCurrentAccount();
        if (currentAccount == null) {
            unit = null;
        } else {
            AccountViewModel accountViewModel = this.loginViewModel;
            if (accountViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
                accountViewModel = null;
            }
            String customerNumber = currentAccount.getCustomerNumber();
            String serviceAccountNumber = currentAccount.getServiceAccountNumber();
            TicketCategory ticketCategory = LoginEvents.instance.getUserLogout();
            StringBuilder description = new StringBuilder();
            description.append("Email: ");
            User account = SessionManager.INSTANCE.getAccount();
            description.append(ViewUtilsKt.trimOrEmpty(account != null ? account.getEmail() : null));
            description.append("; DateTime: ");
            description.append(DateUtils.formatDate(new java.util.Date()));
            String descriptionText = description.toString();
            String premiseNumber = currentAccount.getPremiseNumber();
            AccountViewModel.trackUserBehaviorWithDefaults(accountViewModel, customerNumber, serviceAccountNumber, "MyAccount", "My Profile", ticketCategory, null, null, descriptionText, premiseNumber, false, true, 608, null);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            logoutUser();
        }
    }

    /**
     * Removes the auth token through the view model before clearing the session.
     */
    protected final void logoutUser() {
        AccountViewModel accountViewModel = this.loginViewModel;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            accountViewModel = null;
        }
        accountViewModel.removeAuthToken();
        LogUtils.Companion.logInfo("ClearLogin", "Base Activity");
        SessionManager.INSTANCE.logout();
    }

    public final void setDeviceLocationStatus(LocationTracker.DeviceLocationStatusCallback deviceLocationStatus) {
        this.deviceLocationStatus = deviceLocationStatus;
    }

    /**
     * Shows the shared loading dialog; subclasses may override it.
     */
    public void showErrorScreen() {
        LoadingDialogManager.INSTANCE.showLoading(this);
    }

    /**
     * Shows the no-connection dialog, which reports retries to retryListener.
     */
    protected final void showFragmentScreen(NoConnectionDialogFragment.RetryListener retryListener) {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        themeHelper.showNoConnectionDialog(getSupportFragmentManager(), retryListener);
    }

    /**
     * Sets callingFragment as the target for requestCode, then replaces fragmentContainer with
     * calledFragment, using the fragment's own name as its tag.
     */
    public final void navigateForResult(int requestCode, BaseFragment callingFragment, BaseFragment calledFragment) {
        calledFragment.setTargetFragment(callingFragment, requestCode);
        StringResources.Companion companion = StringResources.INSTANCE;
        companion.replaceFragment(getSupportFragmentManager(), com.pelnelio.swg.R.id.fragmentContainer, calledFragment, calledFragment.getFragmentName(), true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        LocationTracker.DeviceLocationStatusCallback statusCallback;
        boolean settingsChanged;
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultDispatcher.INSTANCE.dispatchActivityResult(requestCode, resultCode, intent);
        // The tag is not cleared here, so a later result is forwarded to that same fragment again
        // if it can still be found.
        if (this.callingFragmentTag != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            BaseFragment callingFragment = findCallingFragment(supportFragmentManager);
            if (callingFragment != null) {
                callingFragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        if (resultCode != RESULT_OK) {
            if (resultCode != RESULT_CANCELED || requestCode != LocationTracker.getResolutionRequestCode()) {
                return;
            }
            LogUtils.Companion.logDebug("GPSTracker", "Setting Changes: False");
            statusCallback = this.deviceLocationStatus;
            if (statusCallback == null) {
                return;
            }
            settingsChanged = false;
        } else {
            if (requestCode != LocationTracker.getResolutionRequestCode()) {
                return;
            }
            LogUtils.Companion.logDebug("GPSTracker", "Setting Changes: True");
            statusCallback = this.deviceLocationStatus;
            if (statusCallback == null) {
                return;
            }
            settingsChanged = true;
        }
        statusCallback.onResult(settingsChanged);
    }

    @Override
    public void onBackPressed() {
        if (!isTopFragmentHandlingBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        onSetup();
        onInit();
        this.loginViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        final BaseActivity baseActivity = this;
        // Any userBehavior emission logs the user out, whatever its value.
        this.loginViewModel.getUserBehavior().observe(this, isChanged -> onLoginStateChanged$lambda$7(baseActivity, isChanged));
        BaseViewModel baseViewModel = this.loginViewModel;
        // Only errors tagged USER_BEHAVIOR log the user out; errors from other requests are
        // ignored here.
        baseViewModel.getState().observe(this, apiError -> onUserBehaviorEvent$lambda$8(baseActivity, apiError));
        EventBus.instance.observe(0, this, this.connectivityListener);
        EventBus.instance.observe(14, this, this.updateListener);
        if (shouldRegisterConfigListener()) {
            addConfigListener();
            // The initial check uses a no-op callback, so its only visible effect is the dialog
            // when an update is required.
            checkMinAppVersion(ReadyCallback.INSTANCE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.instance.removeObserver(0, this.connectivityListener);
        EventBus.instance.removeObserver(14, this.updateListener);
        if (shouldRegisterConfigListener()) {
            getRemoteConfig().removeListener(getConfigUpdateListener());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared until the next onResume, so config changes that arrive in between are deferred
        // through minVersionCheckPending.
        this.resumed = false;
        EventBus.instance.removeObserver(3, this.sessionListener);
        if (SessionManager.INSTANCE.isLoggedIn()) {
            // Snapshot that onResume compares against the current permission, to detect a change
            // made while away.
            this.notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                // Paired with checkSessionTimeout, which onResume calls for a logged-in user.
                globalAccess.startSessionTimer();
            }
        }
    }

    @Override
    protected void onResume() {
        String serviceAccountNumber;
        String selectedCustomerNumber;
        super.onResume();
        this.resumed = true;
        showHeaderBanner();
        EventBus.instance.observe(3, this, this.sessionListener);
        LogUtils.Companion.logDebug("Current_Activity:", "(" + getClass().getSimpleName() + ".kt:0)");
        SessionManager sessionManager = SessionManager.INSTANCE;
        if (sessionManager.isLoggedIn()) {
            // A permission change since the last pause syncs the push token: it is registered when
            // notifications are now enabled and deleted when they are disabled, with empty account
            // numbers when no address is selected.
            if (this.notificationsEnabled != NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                User account = sessionManager.getAccount();
                if (account != null) {
                    ServiceAddressRepository serviceAddressRepository = ServiceAddressRepository.INSTANCE;
                    Account selectedAddress = serviceAddressRepository.getSelectedAddress();
                    String customerNumber = "";
                    if (selectedAddress == null || (serviceAccountNumber = selectedAddress.getServiceAccountNumber()) == null) {
                        serviceAccountNumber = "";
                    }
                    long userId = ViewUtilsKt.parseLongOrDefaultDefault(account.getId(), 0L, 1, null);
                    Account selectedAddress2 = serviceAddressRepository.getSelectedAddress();
                    if (!(selectedAddress2 == null || (selectedCustomerNumber = selectedAddress2.getCustomerNumber()) == null)) {
                        customerNumber = selectedCustomerNumber;
                    }
                    PreferenceViewModel preferenceViewModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
                    if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                        preferenceViewModel.setPushToken(PreferenceHelper.getPreferenceDefault$default("KEY_PUSH_TOKEN", "", null, 4, null), serviceAccountNumber, userId, customerNumber);
                    } else {
                        preferenceViewModel.deletePushToken(PreferenceHelper.getPreferenceDefault$default("KEY_PUSH_TOKEN", "", null, 4, null), serviceAccountNumber, userId, customerNumber);
                    }
                }
            }
            GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
            if (globalAccess != null) {
                globalAccess.checkSessionTimeout(this);
            }
        }
        // Runs the check owed after a version-key change received while paused; checkMinAppVersion
        // sets the flag back, so the check runs once.
        if (!this.minVersionCheckPending) {
            checkMinAppVersion(ResumeCallback.INSTANCE);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so its root's own layout params are replaced by the
        // match-parent ones added below.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        try {
            // Any exception while inflating or casting the base container falls back to showing
            // the bare layout.
            ViewGroup baseView = (ViewGroup) LayoutInflater.from(this).inflate(com.pelnelio.swg.R.layout.activity_base_with_container, null);
            // Index 0 places the screen layout before the container's own children.
            baseView.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Calls the View overload, not this method, so there is no recursion.
            setContentView(baseView);
        } catch (Exception exception) {
            setContentView(view);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        String tag;
        if (intent == null) {
            tag = null;
        } else {
            tag = intent.getStringExtra("CALLING_FRAGMENT");
        }
        this.callingFragmentTag = tag;
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Depth-first search: each BaseFragment is matched by name, then its child fragments are
     * searched before the next sibling. Fragments that are not a BaseFragment, and their children,
     * are skipped, and callingFragmentTag must not be null.
     */
    private final BaseFragment findCallingFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                String fragmentName = baseFragment.getFragmentName();
                String tag = this.callingFragmentTag;
                Intrinsics.checkNotNull(tag);
                if (fragmentName.contentEquals(tag)) {
                    return baseFragment;
                }
                if (!baseFragment.getChildFragmentManager().getFragments().isEmpty()) {
                    FragmentManager childFragmentManager = baseFragment.getChildFragmentManager();
                    BaseFragment callingFragment = findCallingFragment(childFragmentManager);
                    if (callingFragment != null) {
                        return callingFragment;
                    }
                }
            }
        }
        return null;
    }

    private final void addConfigListener() {
        getRemoteConfig().addListener(getConfigUpdateListener());
    }

    private static final void onLoginStateChanged$lambda$7(BaseActivity baseActivity, Boolean isChanged) {
        baseActivity.logoutUser();
    }

    private static final void onUserBehaviorEvent$lambda$8(BaseActivity baseActivity, ApiError apiError) {
        if (Intrinsics.areEqual(apiError.getRequestTag(), "USER_BEHAVIOR")) {
            baseActivity.logoutUser();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

package com.pelnelio.scm.module.splash.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import app.viewmodel.BaseViewModel;
import app.address.UtilityData;
import dialogs.NoConnectionDialogFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.network3.ApiError;
import app.preferences.PreferenceHelper;
import security.RootChecker;
import app.util.ColorHelper;
import app.util.LoadingDialogManager;
import app.util.LogUtils;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.settings.SettingsViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SplashActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private SettingsViewModel splashViewModel;
    private final Lazy mainHandler$delegate = LazyKt.lazy(MainHandlerFactory.INSTANCE);
    private final Lazy hideRunnable$delegate = LazyKt.lazy(new NavigateRunnable());
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    // Dispatches the next allowed setup request; when none is left, moves on to login.
    private final void fetchNextRequest(String requestTag) {
        // The first allowed module in the order "10", "11", "4", "1", "8" decides the request, and
        // login follows only when none is allowed. For example, with only "4" and "1" allowed,
        // this dispatches GET_CONFIG_GET_FEATURES.
        if (!splashViewModel.isModuleAllowed("10")) if (!splashViewModel.isModuleAllowed("11")) if (!splashViewModel.isModuleAllowed("4")) if (!splashViewModel.isModuleAllowed("1")) if (!splashViewModel.isModuleAllowed("8")) Navigator.INSTANCE.navigateToLogin(this, true);
        else dispatchRequest("GET_MULTILINGUAL_TAG");
        else dispatchRequest("GET_MAINTENANCE_TAG");
        else dispatchRequest("GET_CONFIG_GET_FEATURES");
        else dispatchRequest("GET_METRIC_SYSTEM_SETTING");
        else dispatchRequest("GET_ROLE_RIGHTS");
    }

    private final void applyScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        SessionManager.INSTANCE.setWidth(displayMetrics.widthPixels);
        SessionManager.INSTANCE.setHeight(displayMetrics.heightPixels);
    }

    private final Handler getMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }

    private final Runnable getHideRunnable() {
        return (Runnable) hideRunnable$delegate.getValue();
    }

    private static final void exitApp$lambda$0(SplashActivity splashActivity, View view) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.finish();
    }

    private final void continueRequest(String str) {
        dismissPopups();
        fetchNextRequest(str);
    }

    /**
     * Every request first shows the loading dialog. Each success observer and handleError hides it
     * again through dismissPopups.
     */
    private final void dispatchRequest(String str) {
        showErrorScreen();
        // An unknown tag falls to default and starts no fetch, so the loading dialog stays up
        // until something hides it.
        switch (str) {
            case "GET_CONFIG_LAST_UPDATE":
                splashViewModel.fetchConfigLastUpdate();
                return;
            case "GET_MAINTENANCE_TAG":
                splashViewModel.fetchMaintenance();
                return;
            case "GET_ALL_URL_TAG":
                splashViewModel.fetchAllUrls();
                return;
            case "GET_CONFIG_GET_FEATURES":
                splashViewModel.fetchFeatures();
                return;
            case "GET_METRIC_SYSTEM_SETTING":
                splashViewModel.fetchMetricSetting();
                return;
            case "GET_MULTILINGUAL_TAG":
                splashViewModel.fetchMultilingual();
                return;
            case "GET_ROLE_RIGHTS":
                splashViewModel.fetchRoleRights();
                return;
            case "GET_HIDE_SHOW_TAG":
                splashViewModel.fetchHideShow();
                return;
            default:
                return;
        }
    }

    // Codes 102 and 103 offer a retry snackbar, 105 a retry through the no-connection dialog, others an alert.
    private static final void handleError(SplashActivity splashActivity, ApiError apiError) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.dismissPopups();
        int errorCode = apiError.getErrorCode();
        // Codes 102 and 103 get a retry snackbar, 105 gets the no-connection dialog, and every
        // other code gets a plain alert with no retry.
        if (errorCode != 102 && errorCode != 103) {
            if (errorCode != 105) {
                ScmAlertDialog.Companion.showAlert$default(ScmAlertDialog.Companion, apiError.getErrorMessage(), splashActivity, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
            } else {
                splashActivity.showFragmentScreen(new NoConnectionDialogFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        String requestTag = apiError.getRequestTag();
                        // Throws if the error carries no request tag, because a retry needs the
                        // tag to know which request to repeat.
                        Intrinsics.checkNotNull(requestTag);
                        SplashActivity.requestDataStatic(splashActivity, requestTag);
                    }
                });
            }
            return;
        }
        // The retry action re-sends the same request through dispatchRequest, which shows the
        // loading dialog again.
        SnackBarManager.Companion.showSnackBar$default(SnackBarManager.Companion, splashActivity, apiError.getErrorMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getString(R.string.retry), view -> handleError$lambda$1(splashActivity, apiError, view), null, null, 0, 0, 480, null);
    }

    private static final void handleError$lambda$1(SplashActivity splashActivity, ApiError apiError, View view) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        String requestTag = apiError.getRequestTag();
        Intrinsics.checkNotNull(requestTag);
        splashActivity.dispatchRequest(requestTag);
    }

    private static final void onRightsListUpdated$lambda$3(SplashActivity splashActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // The last-update times are followed by the URL table; each later success observer hides
        // the loading dialog and then picks the next request from the allowed modules.
        splashActivity.dispatchRequest("GET_ALL_URL_TAG");
    }

    private static final void onConfigUpdated$lambda$4(SplashActivity splashActivity, UtilityData utilityData) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private static final void onUrlListUpdated$lambda$5(SplashActivity splashActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private static final void onMetricFlagUpdated$lambda$6(SplashActivity splashActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // An ongoing maintenance window shows its notice; the chain goes on once it is dismissed.
        splashActivity.dismissPopups();
        splashActivity.checkForOngoingMaintenance(() -> splashActivity.continueRequest("GET_ROLE_RIGHTS"));
    }

    private static final void onFeatureListUpdated$lambda$7(SplashActivity splashActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private static final void onTagListUpdated$lambda$8(SplashActivity splashActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private static final void onHideShowFlagUpdated$lambda$9(SplashActivity splashActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private static final void onMaintenanceFlagUpdated$lambda$10(SplashActivity splashActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        splashActivity.continueRequest("GET_ROLE_RIGHTS");
    }

    private final void requestPushToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> requestPushToken$lambda$11(task));
    }

    private static final void requestPushToken$lambda$11(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed or blank token is dropped without a message, and the stored KEY_PUSH_TOKEN
        // keeps its previous value.
        if (task.isSuccessful()) {
            String str = (String) task.getResult();
            if (ViewUtilsKt.isNotBlank(str)) {
                PreferenceHelper.saveString$default("KEY_PUSH_TOKEN", str, null, 4, null);
                LogUtils.Companion.debug("SplashActivity", "Token received");
            }
        }
    }

    /**
     * Lets the anonymous retry listener in handleError reach the private dispatchRequest.
     */
    public static final void requestDataStatic(SplashActivity splashActivity, String str) {
        splashActivity.dispatchRequest(str);
    }

    @Override
    public void dismissPopups() {
        LoadingDialogManager.INSTANCE.hideLoading();
    }

    @Override
    public boolean shouldRegisterConfigListener() {
        return false;
    }

    @Override
    public void showErrorScreen() {
        LoadingDialogManager.INSTANCE.showLoading(this);
    }

    @Override
    public void onInit() {
        // splashViewModel is assigned in onSetup. Reaching this point before onSetup throws
        // UninitializedPropertyAccessException.
        SettingsViewModel settingsViewModel = this.splashViewModel;
        if (settingsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel = null;
        }
        // Observers are bound to this activity's lifecycle, so results arriving after it is
        // destroyed are not delivered here.
        settingsViewModel.getConfigItems().observe(this, list -> onRightsListUpdated$lambda$3(this, list));
        SettingsViewModel settingsViewModel2 = this.splashViewModel;
        if (settingsViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel2 = null;
        }
        settingsViewModel2.getUrlConfig().observe(this, utilityData -> onConfigUpdated$lambda$4(this, utilityData));
        SettingsViewModel settingsViewModel3 = this.splashViewModel;
        if (settingsViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel3 = null;
        }
        settingsViewModel3.getMultilingualTags().observe(this, list -> onUrlListUpdated$lambda$5(this, list));
        SettingsViewModel settingsViewModel4 = this.splashViewModel;
        if (settingsViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel4 = null;
        }
        settingsViewModel4.getMaintenanceState().observe(this, flag -> onMetricFlagUpdated$lambda$6(this, flag));
        SettingsViewModel settingsViewModel5 = this.splashViewModel;
        if (settingsViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel5 = null;
        }
        settingsViewModel5.getHideShowTags().observe(this, list -> onFeatureListUpdated$lambda$7(this, list));
        SettingsViewModel settingsViewModel6 = this.splashViewModel;
        if (settingsViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel6 = null;
        }
        settingsViewModel6.getRoleRightsData().observe(this, list -> onTagListUpdated$lambda$8(this, list));
        SettingsViewModel settingsViewModel7 = this.splashViewModel;
        if (settingsViewModel7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel7 = null;
        }
        settingsViewModel7.getMetricSettingData().observe(this, flag -> onHideShowFlagUpdated$lambda$9(this, flag));
        SettingsViewModel settingsViewModel8 = this.splashViewModel;
        if (settingsViewModel8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            settingsViewModel8 = null;
        }
        settingsViewModel8.getFeaturesData().observe(this, flag -> onMaintenanceFlagUpdated$lambda$10(this, flag));
        BaseViewModel baseViewModel = this.splashViewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            baseViewModel = null;
        }
        // API failures from any setup request arrive here, so one observer covers the whole
        // request chain.
        baseViewModel.getState().observe(this, apiError -> handleError(this, apiError));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_act_splash);
        // The push token is requested before the root check, so it is also fetched and stored on
        // rooted devices.
        requestPushToken();
        applyScreenSize();
        // On a rooted device no setup request is started. The only way on is the Ok action, which
        // finishes this activity.
        if (new RootChecker(this).isRooted()) {
            SnackBarManager.Companion.showSnackBar$default(SnackBarManager.Companion, this, "This device is Rooted, So you can't proceed . ", -2, "Ok", view -> exitApp$lambda$0(this, view), null, null, 0, 0, 480, null);
        } else if (Intrinsics.areEqual("prod", "dev")) {
            Navigator.INSTANCE.navigateToLogin(this, true);
        } else {
            // GET_CONFIG_LAST_UPDATE starts the chain, and each later step is chosen in
            // fetchNextRequest after a result arrives.
            dispatchRequest("GET_CONFIG_LAST_UPDATE");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending post of the navigate runnable so it cannot open login after this
        // activity is gone. This first access creates the handler and runnable if they were never
        // used.
        getMainHandler().removeCallbacks(getHideRunnable());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // Applied in onResume so the status bar colour is set again each time the screen returns
        // to the foreground.
        themeHelper.setStatusBarColor(this, ColorHelper.INSTANCE.getThemeColor(this));
    }

    @Override
    public void onSetup() {
        // The provider scopes the view model to this activity, so it survives configuration
        // changes and the same instance is returned after recreation.
        this.splashViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
    }

    /**
     * Supplies the runnable lazily. The runnable captures this activity and opens login while
     * clearing the back stack flag passed as true.
     */
    private final class NavigateRunnable extends Lambda<Runnable> implements Function0<Runnable> {

        NavigateRunnable() {
            super(0);
        }

        private void invoke$lambda$0(SplashActivity splashActivity) {
            Intrinsics.checkNotNullParameter(splashActivity, "this$0");
            Navigator.INSTANCE.navigateToLogin(splashActivity, true);
        }

        @Override
        public final Runnable invoke() {
            SplashActivity splashActivity = SplashActivity.this;
            return () -> invoke$lambda$0(splashActivity);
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

/*
 * Hosts the main tabbed screen: a single fragment container driven by a bottom navigation bar.
 * onCreate reads the module id from the launching intent, then either shows that module at once
 * when service addresses are already loaded, or requests the account address first; the
 * address-list observer registered in onInit then calls showInitialModule. showInitialModule swaps
 * in the module's fragment, builds the navigation items and registers or deletes the push token.
 * Errors posted to the account view model's state go to handleLoginState, which picks a snackbar,
 * dialog or screen change by status code. The view models must be assigned in onSetup before
 * onInit or any address request runs, or those calls throw.
 */
package com.pelnelio.scm.module.dashboard.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.widget.bottomnavigation.SCMBottomNavigationView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.address.Account;
import auth.User;
import billing.BillingFragment;
import app.data.ServiceAddressRepository;
import app.dashboard.HomeDashboardFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.account8.AccountViewModel;
import menu2.MenuFragment;
import app.modules.ModuleInfo;
import navigation.FragmentNavigator;
import app.network3.ApiError;
import outage.OutageFragment;
import app.preferences2.PreferenceViewModel;
import app.session.SessionEventListener;
import app.preferences.PreferenceHelper;
import app.module.ModuleItem;
import app.ui.attrs.ViewIds;
import app.usage2.UsageFragment;
import app.util.ModuleMenu;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

public final class DashboardActivity extends BaseActivity implements FragmentNavigator {
    public static final ModuleIntentFactory intentFactory = new ModuleIntentFactory(null);
    private AccountViewModel loginViewModel;
    private PreferenceViewModel preferenceModel;
    private SessionEventListener sharedViewModel;
    /**
     * Module to open first; stays "HOME" unless the intent names another, and it also decides
     * which navigation item starts selected.
     */
    private String selectedModuleId = "HOME";
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Caches view lookups by id.
    public View findCachedView(int id) {
        // Only found views are stored, so an id with no view is searched again on every call
        // instead of caching a null.
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        if (findViewById == null) {
            return null;
        }
        map.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    private final void fetchAccountAddress(String tag) {
        // The error screen is shown for any tag, but a request is made only for the address tag
        // and only while an account is signed in.
        showErrorScreen();
        if (Intrinsics.areEqual(tag, "GET_ACCOUNT_ADDRESS_TAG")) {
            User account = SessionManager.INSTANCE.getAccount();
            if (account != null) {
                AccountViewModel accountViewModel = this.loginViewModel;
                if (accountViewModel == null) {
                    // This call throws, so the null assignment after it is never reached; onSetup
                    // must have set loginViewModel first.
                    Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
                    accountViewModel = null;
                }
                accountViewModel.requestAccountAddress(account.getId());
            }
        }
    }

    private static final void handleLoginState(DashboardActivity dashboardActivity, ApiError apiError) {
        Intrinsics.checkNotNullParameter(dashboardActivity, "this$0");
        // Popups are dismissed for every error, including the ignored IPIFY_TAG ones, so a stale
        // dialog never stays over a new one.
        dashboardActivity.dismissPopups();
        if (Intrinsics.areEqual(apiError.getRequestTag(), "IPIFY_TAG")) {
            return;
        }
        // Codes 102 and 103 get an indefinite snackbar with a retry action, 105 changes the
        // screen, 106 offers an update through the Play Store, and 104 and every unlisted code
        // fall through to a dialog.
        switch (apiError.getStatusCode()) {
            case 102:
            case 103:
                SnackBarManager.Companion.show$default(SnackBarManager.Companion, dashboardActivity, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getString(R.string.retry), view -> handleLoginState$lambda$6(dashboardActivity, apiError, view), null, null, 0, 0, 480, null);
                return;
            case 104:
            default:
                // A retry button is added only for address errors; for example code 500 with tag
                // GET_ACCOUNT_ADDRESS_TAG gets a dialog whose retry refetches the address, while
                // the same code with any other tag gets a plain dialog.
                if (!Intrinsics.areEqual(apiError.getRequestTag(), "GET_ACCOUNT_ADDRESS_TAG")) {
                    ScmAlertDialog.Companion.buildAndShow$default(ScmAlertDialog.Companion, apiError.getMessage(), dashboardActivity, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                    return;
                } else {
                    ScmAlertDialog.Companion.buildAndShow$default(ScmAlertDialog.Companion, apiError.getMessage(), dashboardActivity, null, false, StringResources.Companion.getString(R.string.retry), view -> handleLoginState$lambda$7(dashboardActivity, apiError, view), null, null, null, null, 0.0f, false, 4036, null);
                    return;
                }
            case 105:
                dashboardActivity.showFragmentScreen(null);
                return;
            case 106:
                SnackBarManager.Companion.show$default(SnackBarManager.Companion, dashboardActivity, apiError.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getString(R.string.update), view -> handleLoginState$lambda$8(dashboardActivity, view), null, null, 0, 0, 480, null);
                return;
        }
    }

    private static final void handleLoginState$lambda$6(DashboardActivity dashboardActivity, ApiError apiError, View view) {
        Intrinsics.checkNotNullParameter(dashboardActivity, "this$0");
        // checkNotNull throws if the error carried no tag, so retry assumes every retryable error
        // was tagged.
        String requestTag = apiError.getRequestTag();
        Intrinsics.checkNotNull(requestTag);
        // Retry with a tag other than GET_ACCOUNT_ADDRESS_TAG only shows the error screen and
        // sends no request.
        dashboardActivity.fetchAccountAddress(requestTag);
    }

    private static final void handleLoginState$lambda$7(DashboardActivity dashboardActivity, ApiError apiError, View view) {
        Intrinsics.checkNotNullParameter(dashboardActivity, "this$0");
        String requestTag = apiError.getRequestTag();
        Intrinsics.checkNotNull(requestTag);
        dashboardActivity.fetchAccountAddress(requestTag);
    }

    private static final void handleLoginState$lambda$8(DashboardActivity dashboardActivity, View view) {
        Intrinsics.checkNotNullParameter(dashboardActivity, "this$0");
        StringResources.Companion.openPlayStore(dashboardActivity);
    }

    /**
     * Static bridge the anonymous navigation listener calls; the result is always true.
     */
    public static final boolean initView$lambda$0(DashboardActivity dashboardActivity, ModuleItem moduleItem) {
        return dashboardActivity.selectModule(moduleItem);
    }

    /**
     * The list contents are ignored, so any emission, empty or not, shows the initial module; each
     * later emission runs it again, rebuilding the navigation and resending the push token.
     */
    private static final void onInit$lambda$4(DashboardActivity dashboardActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(dashboardActivity, "this$0");
        dashboardActivity.showInitialModule();
    }

    private final void readModuleIdFromIntent() {
        Intent intent = getIntent();
        // A null intent or a missing extra both fall back to "HOME".
        String stringExtra = intent != null ? intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID") : null;
        if (stringExtra == null) {
            stringExtra = "HOME";
        }
        this.selectedModuleId = stringExtra;
    }

    private final void requestAccountAddress() {
        fetchAccountAddress("GET_ACCOUNT_ADDRESS_TAG");
    }

    private final boolean selectModule(ModuleItem moduleItem) {
        // Passing a null bundle means a tab tap never forwards intent extras to the new fragment.
        navigateToModule(moduleItem.getItemId(), null);
        return true;
    }

    /**
     * Items are ordered HOME, then each billing, usage and outage module in the order ModuleMenu
     * returns them, then MENU; each item's selected flag is a case-insensitive match against
     * selectedModuleId, so an id of "home" still selects the HOME item.
     */
    private final void setupBottomNavigation() {
        ArrayList<ModuleItem> arrayList = new ArrayList<>();
        arrayList.add(ModuleItem.Companion.createItem("HOME", StringsKt.equals(this.selectedModuleId, "HOME", true)));
        for (ModuleInfo moduleInfo : ModuleMenu.INSTANCE.getBillingUsageOutageModules()) {
            arrayList.add(new ModuleItem(moduleInfo.getModuleId(), moduleInfo.getName(), moduleInfo.getIcon(), StringsKt.equals(this.selectedModuleId, moduleInfo.getModuleId(), true)));
        }
        arrayList.add(ModuleItem.Companion.createItem("MENU", StringsKt.equals(this.selectedModuleId, "MENU", true)));
        int bottomNavigationId = ViewIds.bottomNavigation;
        // If the layout has no view with this id, both the items and the listener are skipped
        // without error.
        SCMBottomNavigationView sCMBottomNavigationView = (SCMBottomNavigationView) findCachedView(bottomNavigationId);
        if (sCMBottomNavigationView != null) {
            sCMBottomNavigationView.setMenuItems(arrayList);
        }
        SCMBottomNavigationView sCMBottomNavigationView2 = (SCMBottomNavigationView) findCachedView(bottomNavigationId);
        if (sCMBottomNavigationView2 != null) {
            sCMBottomNavigationView2.setItemSelectionListener(new SCMBottomNavigationView.OnItemSelectionListener() {
                @Override
                public boolean onItemSelected(ModuleItem moduleItem) {
                    Intrinsics.checkNotNullParameter(moduleItem, "item");
                    return DashboardActivity.initView$lambda$0(DashboardActivity.this, moduleItem);
                }

                @Override
                public boolean onSameItemSelected(ModuleItem moduleItem) {
                    Intrinsics.checkNotNullParameter(moduleItem, "item");
                    // Tapping the tab already shown does nothing but still reports the tap as
                    // handled.
                    return true;
                }
            });
        }
    }

    private final void showInitialModule() {
        // The full intent extras, including the module id key itself, go to the first fragment's
        // factory.
        String moduleId = this.selectedModuleId;
        Intent intent = getIntent();
        navigateToModule(moduleId, intent != null ? intent.getExtras() : null);
        // Menu items are set only after navigateToModule has called setSelected, so the starting
        // highlight comes from the selected flags built in setupBottomNavigation.
        setupBottomNavigation();
        updatePushToken();
    }

    private final void updatePushToken() {
        // With no signed-in account nothing is sent.
        User account = SessionManager.INSTANCE.getAccount();
        if (account != null) {
            Account currentAddress = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            // With no selected address the service account and customer numbers become empty
            // strings, and an account id that does not parse becomes 0, so a token call is still
            // made with placeholder values.
            String serviceAccountNumber = currentAddress != null ? currentAddress.getServiceAccountNumber() : null;
            if (serviceAccountNumber == null) {
                serviceAccountNumber = "";
            }
            long parseLongOrDefault = ViewUtilsKt.parseLongOrDefault(account.getId(), 0L);
            Account selectedAddress = ServiceAddressRepository.INSTANCE.getSelectedAddress();
            String customerNumber = selectedAddress != null ? selectedAddress.getCustomerNumber() : null;
            if (customerNumber == null) {
                customerNumber = "";
            }
            PreferenceViewModel preferenceViewModel = this.preferenceModel;
            if (preferenceViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferenceModel");
                preferenceViewModel = null;
            }
            // The same stored token (empty string if none was saved) and identifiers are either
            // registered or deleted, depending only on whether the user allows notifications for
            // this app right now.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                preferenceViewModel.setPushToken(PreferenceHelper.getPreference("KEY_PUSH_TOKEN", "", null, 4, null), serviceAccountNumber, parseLongOrDefault, customerNumber);
            } else {
                preferenceViewModel.deletePushToken(PreferenceHelper.getPreference("KEY_PUSH_TOKEN", "", null, 4, null), serviceAccountNumber, parseLongOrDefault, customerNumber);
            }
        }
    }

    @Override
    public void onInit() {
        AccountViewModel accountViewModel = this.loginViewModel;
        BaseViewModel baseViewModel = null;
        if (accountViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
            accountViewModel = null;
        }
        DashboardActivity dashboardActivity = this;
        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        accountViewModel.getAccountAddresses().observe(this, list -> onInit$lambda$4(dashboardActivity, list));
        Observer<ApiError> stateObserver = apiError -> handleLoginState(dashboardActivity, apiError);
        BaseViewModel loginModel = this.loginViewModel;
        if (loginModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loginViewModel");
        } else {
            baseViewModel = loginModel;
        }
        baseViewModel.getState().observe(this, stateObserver);
    }

    @Override
    public void onSetup() {
        // Each view model is scoped to this activity, so the same instances are returned after a
        // configuration change.
        this.sharedViewModel = new ViewModelProvider(this).get(SessionEventListener.class);
        this.preferenceModel = new ViewModelProvider(this).get(PreferenceViewModel.class);
        this.loginViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public void onBackPressed() {
        // A top fragment that consumes back stops the tab logic here.
        if (isTopFragmentHandlingBack()) {
            return;
        }
        int bottomNavigationId = ViewIds.bottomNavigation;
        SCMBottomNavigationView sCMBottomNavigationView = (SCMBottomNavigationView) findCachedView(bottomNavigationId);
        String selectedItemId = null;
        if (sCMBottomNavigationView != null) {
            ModuleItem selectedItem = sCMBottomNavigationView.getSelectedItem();
            if (selectedItem != null) {
                selectedItemId = selectedItem.getItemId();
            }
        }
        // On the HOME tab back exits the app; on any other tab, or when no item is selected or the
        // navigation view is missing, it switches to the default tab instead.
        if (Intrinsics.areEqual("HOME", selectedItemId)) {
            StringResources.Companion.exitApp(this);
            return;
        }
        SCMBottomNavigationView sCMBottomNavigationView2 = (SCMBottomNavigationView) findCachedView(bottomNavigationId);
        if (sCMBottomNavigationView2 != null) {
            sCMBottomNavigationView2.selectDefault();
        }
    }

    @Override
    public void navigateToModule(String moduleId, Bundle bundle) {
        // Known ids replace the container fragment without adding to the back stack and then
        // highlight their tab; any other id is handed to Navigator and leaves the container and
        // tabs unchanged.
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        StringResources.Companion companion = StringResources.Companion;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        BaseFragment fragment;
        String tag;
        switch (moduleId) {
            case "OUTAGE":
                fragment = OutageFragment.Companion.create(bundle);
                tag = "OutageFragment";
                break;
            case "HOME":
                fragment = HomeDashboardFragment.FACTORY.create(bundle);
                tag = "HomeFragment";
                break;
            case "MENU":
                fragment = MenuFragment.Companion.create(bundle);
                tag = "MenuFragment";
                break;
            case "USAGE":
                fragment = UsageFragment.factory.create(bundle);
                tag = "UsageFragment";
                break;
            case "BILLING_HISTORY":
            case "BILLING":
            case "BILLING_AUTO_PAY":
                // Billing sub-modules all highlight the billing tab.
                SCMBottomNavigationView sCMBottomNavigationView = (SCMBottomNavigationView) findCachedView(ViewIds.bottomNavigation);
                if (sCMBottomNavigationView != null) {
                    sCMBottomNavigationView.setSelected("BILLING");
                }
                // The raw sub-module id goes to the billing fragment, while the tab highlight
                // above uses "BILLING"; after the replace, setSelected is called again with the
                // raw id.
                fragment = BillingFragment.factory.create(bundle, moduleId);
                tag = "BillingFragment";
                break;
            default:
                Navigator.Companion.navigateToModule(this, moduleId, bundle);
                return;
        }
        // The tag lets the fragment manager find the replaced fragment by name.
        companion.replaceFragment(supportFragmentManager, R.id.fragmentContainer, fragment, tag, false, false);
        SCMBottomNavigationView sCMBottomNavigationView3 = (SCMBottomNavigationView) findCachedView(ViewIds.bottomNavigation);
        if (sCMBottomNavigationView3 != null) {
            sCMBottomNavigationView3.setSelected(moduleId);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any view lookup, since findCachedView and the navigation
        // setup read from it.
        setContentView(R.layout.activity_dashboard);
        readModuleIdFromIntent();
        // Without loaded addresses the screen waits for the address observer to call
        // showInitialModule; this check runs on every creation, including recreation.
        if (ServiceAddressRepository.INSTANCE.getServiceAddresses().isEmpty()) {
            requestAccountAddress();
        } else {
            showInitialModule();
        }
    }

    /**
     * Builds intents that open a given module. Extras from the bundle are merged after the module
     * id, so a bundle holding com.pelnelio.scm.KEY_MODULE_ID overrides the moduleId argument. For
     * example, passing "USAGE" with a bundle carrying "MENU" opens MENU.
     */
    public static final class ModuleIntentFactory {
        private ModuleIntentFactory() {
        }

        public final Intent createIntent(Context context, String moduleId, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent intent = new Intent(context, DashboardActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }

        /**
         * Delegates to the private constructor; the static intentFactory field is built through it
         * with a null marker.
         */
        public ModuleIntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static Intent createIntent$default(ModuleIntentFactory moduleIntentFactory, Context context, String moduleId, Bundle bundle, int mask, Object obj) {
            // Bit 4 of the mask marks the bundle argument as omitted, so it becomes null; other
            // bits are ignored.
            if ((mask & 4) != 0) {
                bundle = null;
            }
            return moduleIntentFactory.createIntent(context, moduleId, bundle);
        }
    }
}

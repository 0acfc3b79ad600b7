/*
 * Hosts the service-request screens in one fragment container, switching between them by module
 * id. onCreate reads the module id from the intent, keeps "SERVICES" when it is absent, and opens
 * that module only on a fresh start. navigateToModule builds the fragment and tag for a known id
 * and swaps it into the container, or hands an unknown id to Navigator. ModuleIntentFactory builds
 * the intent that carries the id and any extra arguments.
 */
package com.pelnelio.scm.module.service.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import app.registration3.CreditAndVerificationFragment;
import app.registration3.ServiceOptionFragment;
import app.registration3.ServiceRequestTrackerFragment;
import app.registration3.StartServiceFragment;
import app.registration3.StopServiceFragment;
import app.registration3.TransferServiceFragment;
import app.util.ModuleMenu;
import app.util.Navigator;
import app.util.StringResources;
import navigation.FragmentNavigator;

/**
 * Hosts the service-request screens: the services menu (SERVICES), start, stop and transfer service, the request
 * tracker and the letter of credit / verification of service downloads. It opens the module named in the
 * intent, or SERVICES when none is given.
 */
public final class ServiceActivity extends BaseActivity implements FragmentNavigator {
    /**
     * Shared instance used to build intents for this activity.
     */
    public static final ModuleIntentFactory Companion = new ModuleIntentFactory();
    /**
     * Changed only in onCreate; navigateToModule takes its own parameter and never updates this
     * field, so the toolbar title follows the module the activity was started with.
     */
    private String moduleId = "SERVICES";

    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(ModuleMenu.getModuleTitle(this.moduleId));
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    /**
     * Screens opened from the services menu go on the back stack, so back returns to the menu. Unknown ids
     * are handed to Navigator.
     */
    @Override
    public void navigateToModule(String moduleId, Bundle bundle) {
        BaseFragment fragment;
        String tag;
        switch (moduleId) {
            case "SERVICES":
                fragment = ServiceOptionFragment.Companion.newInstance(bundle);
                tag = "ServiceOptionFragment";
                break;
            case "START_SERVICE":
                fragment = StartServiceFragment.Companion.newInstance(bundle);
                tag = "StartServiceFragment";
                break;
            case "STOP_SERVICE":
                fragment = StopServiceFragment.Companion.newInstance(bundle);
                tag = "StopServiceFragment";
                break;
            case "TRANSFER_SERVICE":
                fragment = TransferServiceFragment.Companion.newInstance(bundle);
                tag = "TransferServiceFragment";
                break;
            case "SERVICE_REQUEST_TRACKER":
                fragment = ServiceRequestTrackerFragment.Companion.newInstance(bundle);
                // The tracker supplies its own tag instead of a literal.
                tag = ServiceRequestTrackerFragment.Companion.getTAG();
                break;
            case "LOC_SERVICE":
            case "VOS_SERVICE":
                // One fragment serves both ids: true for "LOC_SERVICE", false for "VOS_SERVICE".
                fragment = CreditAndVerificationFragment.Companion.newInstance(moduleId.equals("LOC_SERVICE"));
                tag = "CreditAndVerificationFragment";
                break;
            default:
                // Returning here skips the fragment swap below, because no fragment was built.
                Navigator.navigateToModule(this, moduleId, bundle);
                return;
        }
        // False for the first screen opened from onCreate, when the container is still empty; true
        // for any screen opened while another is showing.
        boolean fromMenu = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) != null;
        StringResources.Companion.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, fragment, tag, fromMenu, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default keeps "SERVICES" when the extras lack the key.
            this.moduleId = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
        }
        // After recreation the fragment manager restores the shown fragment, so opening the module
        // again would stack a duplicate.
        if (bundle == null) {
            // Extras may be null here, and the fragment's newInstance receives them as they are.
            navigateToModule(this.moduleId, extras);
        }
    }

    public static final class ModuleIntentFactory {
        public final Intent createIntent(Context context, String moduleId, Bundle bundle) {
            Intent intent = new Intent(context, ServiceActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                // Added after the module id, so a bundle that carries the same key overrides the
                // moduleId argument.
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
}

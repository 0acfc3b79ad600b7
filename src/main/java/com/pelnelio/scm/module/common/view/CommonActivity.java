/*
 * Hosts one of several screens, chosen by a module ID string, in R.id.fragmentContainer of the
 * activity_base layout. Companion.createIntent stores the ID and any extra arguments in the
 * intent. onCreate reads them back and calls showModule, falling back to CONTACT_SUPPORT when no
 * ID is given. Known IDs replace the container's fragment through StringResources.replaceFragment,
 * and any other ID is handed to Navigator.navigateToModule.
 */
package com.pelnelio.scm.module.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.support.ContactSupportFragment;
import app.support.ContactUsFragment;
import app.util.Navigator;
import app.util.StringResources;
import appsettings.AppSettingsFragment;
import appsettings.LegalFragment;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommonActivity extends BaseActivity implements FragmentNavigator {
    public static final Companion companion = new Companion();

    /**
     * Left empty. All setup happens in onCreate.
     */
    @Override
    public void onInit() {
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // Safely retrieve the module ID and pass it to showModule
        String moduleId = getIntent().getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
        // A module is shown only on a fresh start. After recreation, savedInstanceState is
        // non-null and the fragment manager restores the fragment already in the container, so
        // showModule is not run over it again.
        if (savedInstanceState == null) {
            showModule(moduleId != null ? moduleId : "CONTACT_SUPPORT", getIntent().getExtras());
        }
    }


    @Override
    public void onSetup() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Example: createIntent(ctx, "LEGAL", null) gives an intent whose only extra is the module
         * ID, which onCreate routes to LegalFragment.
         */
        public final Intent createIntent(Context context, String moduleId, Bundle args) {
            Intent intent = new Intent(context, CommonActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);

            if (args != null) {
                // putExtras runs after putExtra, so a "com.pelnelio.scm.KEY_MODULE_ID" entry in args
                // overwrites moduleId.
                intent.putExtras(args);
            }

            return intent;
        }

    }

    @Override
    public void showModule(String moduleId, Bundle args) {
        // moduleId must not be null, because a switch on a null String throws
        // NullPointerException. onCreate meets this by defaulting to CONTACT_SUPPORT.
        switch (moduleId) {
            case "CONTACT_SUPPORT":
            // PRE_CONTACT_SUPPORT shows the same fragment as CONTACT_SUPPORT. Unlike the other
            // cases, neither one passes args to its fragment.
            case "PRE_CONTACT_SUPPORT":
                StringResources.Companion companion = StringResources.Companion;
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                int id = R.id.fragmentContainer;
                // The support hub: FAQs, phone numbers, the contact form (CONTACT_US) and feedback
                BaseFragment baseFragment = new ContactSupportFragment();
                companion.replaceFragment(supportFragmentManager, id, baseFragment, "ContactSupportFragment", false, false);
                break;
            case "CONTACT_US":
                StringResources.Companion companion1 = StringResources.Companion;
                FragmentManager supportFragmentManager1 = getSupportFragmentManager();
                int id1 = R.id.fragmentContainer;
                // Create an instance for ContactUsFragment
                BaseFragment baseFragment1 = ContactUsFragment.Companion.newInstance(args);
                // CONTACT_US is the only case that passes true for both trailing flags of
                // replaceFragment. The other three cases pass false.
                companion1.replaceFragment(supportFragmentManager1, id1, baseFragment1, "ContactUsFragment", true, true);
                break;
            case "APP_SETTING":
                StringResources.Companion companion3 = StringResources.Companion;
                FragmentManager supportFragmentManager3 = getSupportFragmentManager();
                int id3 = R.id.fragmentContainer;
                // Create an instance for AppSettingsFragment
                BaseFragment baseFragment3 = AppSettingsFragment.companion.newInstance(args);
                companion3.replaceFragment(supportFragmentManager3, id3, baseFragment3, "AppSettingsFragment", false, false);
                break;
            case "LEGAL":
                StringResources.Companion companion4 = StringResources.Companion;
                FragmentManager supportFragmentManager4 = getSupportFragmentManager();
                int id11 = R.id.fragmentContainer;
                // Create an instance for LegalFragment
                BaseFragment baseFragment4 = LegalFragment.companion.newInstance(args);
                companion4.replaceFragment(supportFragmentManager4, id11, baseFragment4, "LegalFragment", false, false);
                break;
            default:
                // Unknown IDs are forwarded with their args to Navigator instead of being shown
                // here.
                Navigator.Companion.navigateToModule(this, moduleId, args);
                break;
        }
    }



}

/*
 * Shows the service account list and the screens it opens in one fragment container, chosen by
 * module id. newIntent starts the activity on the account list; onCreate opens the module named in
 * the intent, or the list when none is given, only on a fresh start. showModuleFragment swaps the
 * matching fragment in with the module id as its tag, and passes any other id to Navigator.
 */
package com.pelnelio.scm.module.switch_account.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import app.account2.ServiceAddressFragment;
import app.util.Navigator;
import app.util.StringResources;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

/**
 * Hosts the service account list (toolbar account picker) and the screens it opens: details, mailing address, link account.
 */
public final class ServiceAccountActivity extends BaseActivity implements FragmentNavigator {

    public static Intent newIntent(Bundle arguments, Context context) {
        Intent intent = new Intent(context, ServiceAccountActivity.class);
        // Put before the arguments, so a bundle that carries the same key overrides
        // "SERVICE_ACCOUNTS".
        intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "SERVICE_ACCOUNTS");
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // After recreation the fragment manager restores the shown screen, so this runs only on a
        // fresh start.
        if (savedInstanceState == null) {
            String moduleId = getIntent().getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
            showModuleFragment(moduleId == null ? "SERVICE_ACCOUNTS" : moduleId, getIntent().getExtras());
        }
    }

    @Override public void onInit() {}

    @Override public void onSetup() {}

    @Override
    public void showModuleFragment(String moduleId, Bundle bundle) {
        StringResources.Companion s = StringResources.Companion;
        // True only when the container is empty, so the flag passed below is false for the first
        // screen and true for later ones.
        boolean first = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null;
        switch (moduleId) {
            case "SERVICE_ACCOUNTS":
                // The module id doubles as the fragment tag.
                s.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, ServiceAddressFragment.newInstance(bundle), moduleId, !first, false);
                break;
            case "SERVICE_ACCOUNT_DETAIL":
            case "SERVICE_MAILING_ADDRESS":
                // By class name, so that the list and the switch work while these screens are still left out of the build.
                Fragment screen = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(),
                        moduleId.equals("SERVICE_MAILING_ADDRESS") ? "app.account2.MailingAddressFragment" : "app.account2.ServiceAccountDetailFragment");
                // Arguments are set after instantiation, because the factory builds the fragment
                // with its no-argument constructor.
                screen.setArguments(bundle);
                s.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, screen, moduleId, !first, false);
                break;
            default:
                // Unknown ids leave this activity's container untouched.
                Navigator.INSTANCE.navigateToModule(this, moduleId, bundle);
        }
    }
}

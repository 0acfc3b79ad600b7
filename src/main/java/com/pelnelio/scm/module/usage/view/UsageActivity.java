/*
 * Shows the usage screens in one fragment container, chosen by module id. onCreate opens the
 * module from the intent, or "USAGE" when none is given, only on a fresh start. Five ids share
 * UsageFragment; for every one but "USAGE" the pending transaction is run first so the fragment
 * can then switch to the requested tab. The energy-usage-data id shows its own fragment, and other
 * ids go to Navigator.
 */
package com.pelnelio.scm.module.usage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.usage2.EnergyUsageDataFragment;
import app.usage2.UsageFragment;
import app.util.Navigator;
import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import navigation.FragmentNavigator;

/**
 * Hosts the usage screens in one container: the usage tabs (overview, compare, history, snapshot) and the
 * energy-usage-data download. Other module ids go to Navigator.
 */
public final class UsageActivity extends BaseActivity implements FragmentNavigator {
    /**
     * Shared instance used to build intents for this activity.
     */
    public static final Companion Companion = new Companion();

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage);
        if (savedInstanceState == null) {
            String moduleId = getIntent().getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
            // A missing module id opens the usage tabs on their default.
            showModule(moduleId == null ? "USAGE" : moduleId, getIntent().getExtras());
        }
    }

    @Override
    public void showModule(String moduleId, Bundle data) {
        switch (moduleId) {
            case "USAGE":
            case "USAGE_OVERVIEW":
            case "USAGE_COMPARE":
            case "USAGE_HISTORY":
            case "USAGE_SNAPSHOT":
                UsageFragment usage = UsageFragment.Companion.newInstance(data);
                // The same tag for all five ids, since they show the same fragment.
                StringResources.Companion.showFragment(getSupportFragmentManager(), R.id.fragmentContainer, usage, "UsageFragment", false, false);
                // The usage tabs open their own module once the fragment's view exists.
                if (!moduleId.equals("USAGE")) {
                    // Runs the commit now; without it the fragment is not yet added when
                    // openModule is called.
                    getSupportFragmentManager().executePendingTransactions();
                    // The original data is passed again so the chosen tab gets the same arguments.
                    usage.openModule(moduleId, data);
                }
                break;
            case "USAGE_ENERGY_USAGE_DATA":
                StringResources.Companion.showFragment(getSupportFragmentManager(), R.id.fragmentContainer, EnergyUsageDataFragment.Factory.newInstance(data), EnergyUsageDataFragment.Factory.getTag(), false, false);
                break;
            default:
                Navigator.companion.navigateToModule(this, moduleId, data);
                break;
        }
    }

    public static final class Companion {
        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
        }

        public Intent createIntent(Context context, String moduleId, Bundle data) {
            Intent intent = new Intent(context, UsageActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (data != null) {
                // Added after the module id, so a bundle with the same key overrides the moduleId
                // argument.
                intent.putExtras(data);
            }
            return intent;
        }
    }
}

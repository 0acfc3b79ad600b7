/*
 * Hosts the outage screens in one container: the main outage screen, outage detail, an outage
 * report and address choice for a report. onCreate reads the module id from the launching Intent,
 * using "OUTAGE" when none is given, and calls showModule with the extras only on first creation.
 * showModule picks a fragment, a tag and two flags per id and calls StringResources.showFragment.
 * For detail and report, the back-stack flag depends on whether the container already holds a
 * fragment. Unknown ids go to Navigator.
 */
package com.pelnelio.scm.module.outage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.outage.reportoutage.ChooseAddressFragment;
import app.outage.reportoutage.ReportOutageFragment;

import navigation.FragmentNavigator;

import app.util.Navigator;
import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import outage.OutageDetailFragment;
import outage.OutageFragment;

public final class OutageActivity extends BaseActivity implements FragmentNavigator {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final OutageActivity.Companion Companion = new Companion(null);

    @Override public void onInit() {}

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outage);

        Intent intent = getIntent();
        // A null Intent or a missing extra both lead to the main outage screen.
        String moduleId = (intent == null || (moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")) == null) ? "OUTAGE" : moduleId;

        // When the activity is recreated, the restored fragment is kept and showModule is skipped.
        if (savedInstanceState == null) {
            showModule(moduleId, getIntent().getExtras());
        }
    }

    @Override public void onSetup() {}

    @Override
    public void showModule(
            String moduleId, Bundle data
    ) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        
        StringResources.Companion stringResources = null;
        FragmentManager supportFragmentManager = null;
        BaseFragment newInstance = null;
        String tag = null;
        // Every fragment case overwrites these defaults before calling showFragment, so they
        // matter only if a new case forgets to set them.
        boolean addToBackStack = true;
        boolean allowStateLoss = false;

        switch (moduleId) {

            case "OUTAGE":
            // "PRE_OUTAGE" opens the same OutageFragment with the same tag as "OUTAGE"; only the
            // data bundle can tell the two apart.
            case "PRE_OUTAGE":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                newInstance = OutageFragment.Companion.newInstance(data);
                allowStateLoss = false;
                // As the root screen, it is neither stacked nor committed with state loss allowed.
                addToBackStack = false;
                tag = "OutageFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, allowStateLoss);
                break;

            case "OUTAGE_DETAIL":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

                newInstance = OutageDetailFragment.Companion.newFragment(data);
                // The tag comes from the fragment's companion rather than a literal, so any lookup
                // by tag has to use getTAG() too.
                tag = OutageDetailFragment.Companion.getTAG();
                // Detail, report and choose-address all pass true as the last showFragment
                // argument, unlike the root screen.
                allowStateLoss = true;
                // Opened as the Activity's first screen, it stays off the back stack.
                addToBackStack = supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null;
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, allowStateLoss);
                break;

            case "OUTAGE_REPORT":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                newInstance = ReportOutageFragment.Companion.instance(data);
                // Example: launched directly with "OUTAGE_REPORT", the container is empty,
                // findFragmentById returns null and addToBackStack is false. Requested while
                // OutageFragment is shown, the check gives true, and Back returns to
                // OutageFragment.
                allowStateLoss = true;
                // Opened as the Activity's first screen, it stays off the back stack.
                addToBackStack = supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null;
                tag = "ReportOutageFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, allowStateLoss);
                break;

            case "OUTAGE_REPORT_CHOOSE_ADDRESS":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                newInstance = ChooseAddressFragment.Companion.newInstance(data);
                allowStateLoss = true;
                // Unlike OUTAGE_REPORT, it never goes on the back stack (the fifth argument).
                addToBackStack = false;
                tag = "ReportOutageChooseAddressFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, allowStateLoss);
                break;

            default:
                // Ids with no case here are passed with the same data to
                // Navigator.navigateToModule along with this activity.
                Navigator.companion.navigateToModule(this, moduleId, data);
                break;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Intent createIntent(
                Context context, String moduleId, Bundle data
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent baseIntent = new Intent(context, OutageActivity.class);
            baseIntent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (data != null) {
                // Entries in data are added after the module id, so a module id key inside data
                // replaces moduleId.
                baseIntent.putExtras(data);
            }
            return baseIntent;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}

/*
 * Shows the feedback screen. onCreate takes the module id from the launching intent, falling back
 * to the feedback id, and on a first launch hands it to showModuleFragment. That method places
 * FeedbackFragment in R.id.fragmentContainer or passes any other id to
 * Navigator.Companion.navigateToModule. Companion.createIntent builds the matching intent, and
 * onResume reapplies the status bar colour each time the activity comes to the front.
 */
package com.pelnelio.scm.module.feedback.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.feedback.FeedbackFragment;

import app.util.Navigator;
import app.util.StringResources;
import app.util.ColorHelper;
import app.util.ThemeHelper;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackActivity extends BaseActivity implements navigation.FragmentNavigator {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(StringResources.Companion.getString(R.string.ML_Feedback));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which the next check turns into
        // "FEEDBACK", so a plain intent without a module id still opens the feedback screen.
        String moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
        if (moduleId == null) {
            moduleId = "FEEDBACK";
        }
        // Skipped on recreation, when the fragment manager has already restored the fragment from
        // the saved state.
        if (savedInstanceState == null) {
            showModuleFragment(moduleId, getIntent().getExtras());
        }
    }
    @Override
    public void onInit() {
    }
    @Override
    public void onSetup() {
    }
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
        public final Intent createIntent(Context context, String moduleId, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent intent = new Intent(context, FeedbackActivity.class);
            // putExtras runs after the id is set, so a KEY_MODULE_ID entry inside the bundle
            // replaces the moduleId argument.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
    public FeedbackActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only in onCreate, so the colour from ColorHelper is set again
        // whenever the activity returns to the front.
        ThemeHelper.INSTANCE.setStatusBarColor(this, ColorHelper.INSTANCE.getStatusBarColor(this));
    }
    @Override
    public void showModuleFragment(String moduleId, Bundle bundle) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // Only the feedback id is handled here; FeedbackFragment is added with false, true, and
        // any other id goes to Navigator with this activity and the same bundle.
        if (Intrinsics.areEqual(moduleId, "FEEDBACK")) {
            StringResources.Companion companion = StringResources.Companion;
            FragmentManager fragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
            companion.replaceFragment(fragmentManager, R.id.fragmentContainer, FeedbackFragment.Companion.newInstance(bundle), "FeedbackFragment", false, true);
            return;
        }
        Navigator.Companion.navigateToModule(this, moduleId, bundle);
    }
}

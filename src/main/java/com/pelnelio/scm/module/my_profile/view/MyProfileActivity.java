/*
 * Hosts the profile screen in one fragment container. onCreate takes a module id from the
 * launching Intent and, on a fresh start only, passes it with the Intent extras to showModule.
 * showModule recognises only "MY_PROFILE" and places a MyProfileFragment built from those extras
 * into R.id.fragmentContainer. The Companion builds the launching Intent and stores the module id
 * under the same extra key that onCreate reads.
 */
package com.pelnelio.scm.module.my_profile.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.profile.name.MyProfileFragment;
import app.util.StringResources;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyProfileActivity extends BaseActivity implements FragmentNavigator {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final MyProfileActivity.Companion Companion = new Companion(null);

    @Override public void onInit() {}

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        Intent intent = getIntent();
        // Both a missing Intent and a missing extra fall back to "MY_PROFILE", so the screen still
        // opens when launched without createIntent.
        String moduleId = (intent == null || (moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")) == null) ? "MY_PROFILE" : moduleId;

        // When the activity is recreated, the framework restores the fragment already shown, so
        // showModule runs only on the first creation.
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

        String str = "MY_PROFILE";

        // Any other id is ignored, and the container stays empty.
        if (Intrinsics.areEqual(moduleId, str)) {
            StringResources.Companion stringResources = StringResources.companion;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            int res = R.id.fragmentContainer;
            String tag = "MyProfileFragment";
            boolean allowStateLoss = false;
            MyProfileFragment companion = MyProfileFragment.Companion.newInstance(data);
            String tag2 = tag;
            // The fifth argument, false, keeps this first screen off the back stack, so Back
            // leaves the activity instead of leaving an empty container.
            stringResources.showFragment(supportFragmentManager, res, companion, tag2, false, allowStateLoss);
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Extras from data are merged after the module id, so a "com.pelnelio.scm.KEY_MODULE_ID" entry
         * inside data replaces moduleId.
         */
        public Intent createIntent(
                Context context, String moduleId, Bundle data
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent baseIntent = new Intent(context, MyProfileActivity.class);
            baseIntent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (data != null) {
                baseIntent.putExtras(data);
            }
            return baseIntent;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}

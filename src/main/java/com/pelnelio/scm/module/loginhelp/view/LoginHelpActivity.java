/*
 * Shows a single login help screen. On a first launch, onCreate puts LoginHelpFragment, built from
 * the launching intent's extras, into R.id.fragmentContainer. Companion.createIntent builds the
 * intent that carries those extras. There is no module id, and every launch shows the same
 * fragment.
 */
package com.pelnelio.scm.module.loginhelp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.loginhelp.LoginHelpFragment;

import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginHelpActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_help);
        StringResources.Companion companion = StringResources.Companion;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        // The fragment manager is fetched in all cases, but the fragment is only placed when there
        // is no saved state; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            companion.replaceFragment(fragmentManager, R.id.fragmentContainer, LoginHelpFragment.FACTORY.getInstance(getIntent().getExtras()), "LoginHelpFragment", false, false);
        }
    }
    @Override
    public void onInit() {
    }
    @Override
    public void onSetup() {
    }
    public LoginHelpActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
        public final Intent createIntent(Bundle bundle, Activity starterActivity) {
            Intrinsics.checkNotNullParameter(starterActivity, "starterActivity");
            Intent intent = new Intent(starterActivity, LoginHelpActivity.class);
            // With a null bundle the intent has no extras, and getIntent().getExtras() in onCreate
            // then gives null to the fragment factory.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
}

package com.pelnelio.scm.module.success.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.success.SuccessDialogFragment;
import app.util.StringResources;
import app.util.ThemeHelper;

public final class SuccessActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    @Override
    public void onInit() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_success);
        StringResources.Companion companion = StringResources.Companion;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // The intent extras are handed over as they are and may be null when the caller set none.
        if (bundle == null) {
            companion.loadFragment(supportFragmentManager, R.id.fragmentContainer, SuccessDialogFragment.Companion.newInstance(getIntent().getExtras()), "SuccessFragment", false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar matches the toolbar colour after returning
        // from another screen.
        ThemeHelper.INSTANCE.setStatusBarStyle(this, R.color.toolbar_background_color);
    }

    @Override
    public void onSetup() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

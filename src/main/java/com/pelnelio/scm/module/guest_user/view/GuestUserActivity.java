/*
 * Hosts the guest user screens. Companion.createIntent puts a module id and optional extras into
 * an intent. On a first launch, onCreate reads the id back through loadModuleId into the moduleId
 * field and passes it with the extras to showModuleFragment. That method chooses the guest list or
 * the invite screen for R.id.fragmentContainer and hands any other id to
 * Navigator.Companion.navigateToModule.
 */
package com.pelnelio.scm.module.guest_user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.guestuser.GuestUserFragment;
import app.guestuser.InviteUserFragment;

import app.util.Navigator;
import app.util.StringResources;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GuestUserActivity extends BaseActivity implements FragmentNavigator {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    /**
     * Used when the intent has no extras or no module id entry; loadModuleId must run before
     * onCreate reads this field.
     */
    private String moduleId = "GUEST_USER";
    private final void loadModuleId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default returns the current field value when the key is
            // missing or mapped to null, so the not-null check cannot fail on those inputs.
            String string = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(KEY_MODULE_ID, moduleId)");
            this.moduleId = string;
        }
    }
    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(StringResources.Companion.getString(R.string.ML_MYACCOUNT_InviteGuestUser));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        loadModuleId();
        // On recreation the fragment manager restores the shown fragment itself, so a second one
        // is only avoided by skipping this call.
        if (savedInstanceState == null) {
            showModuleFragment(this.moduleId, getIntent() == null ? null : getIntent().getExtras());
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
            Intent intent = new Intent(context, GuestUserActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            // The bundle is merged after the id, so a KEY_MODULE_ID already in the bundle wins
            // over the moduleId argument.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
    public GuestUserActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    @Override
    public void showModuleFragment(String moduleId, Bundle bundle) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        // "GUEST_USER" shows the guest list with false, false, and "GUEST_USER_INVITE" shows
        // InviteUserFragment, built through FACTORY, with true, true. For example, an intent from
        // createIntent(context, "GUEST_USER_INVITE", null) reaches the second branch on a first
        // launch.
        if (Intrinsics.areEqual(moduleId, "GUEST_USER")) {
            StringResources.Companion companion = StringResources.Companion;
            companion.replaceFragment(fragmentManager, R.id.fragmentContainer, GuestUserFragment.Companion.newInstance(bundle), "GuestUserFragment", false, false);
        } else if (Intrinsics.areEqual(moduleId, "GUEST_USER_INVITE")) {
            StringResources.Companion companion2 = StringResources.Companion;
            companion2.replaceFragment(fragmentManager, R.id.fragmentContainer, InviteUserFragment.FACTORY.newInstance(bundle), "InviteUserFragment", true, true);
        } else {
            // Ids outside these two are routed by Navigator, which receives this activity and the
            // unchanged bundle.
            Navigator.Companion.navigateToModule(this, moduleId, bundle);
        }
    }
}

/*
 * Hosts the registration flow in one fragment container and shows step one or step two, chosen by
 * a module id. onCreate reads that id from an intent extra, defaulting to "REG_STEP_ONE", and
 * opens a fragment only on a fresh start, because after recreation the fragment manager restores
 * the existing fragment. navigateToFragment is also the FragmentNavigator callback for moving
 * between steps. RegistrationIntentFactory builds launch intents that carry the id.
 */
package com.pelnelio.scm.module.registration.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import navigation.FragmentNavigator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.registration.RegistrationStep1Fragment;
import app.registration.RegistrationStep2Fragment;

import app.util.StringResources;

public final class RegistrationActivity extends BaseActivity implements FragmentNavigator {
    public static final RegistrationIntentFactory FACTORY = new RegistrationIntentFactory(null);
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        String str;
        super.onCreate(bundle);
        setContentView(R.layout.activity_registration);
        Intent intent = getIntent();
        // A missing intent and a missing extra both lead to step one.
        if (intent == null || (str = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID")) == null) {
            str = "REG_STEP_ONE";
        }
        String str2 = str;
        Intent intent2 = getIntent();
        // Skipped when restoring saved state, so a second copy of the fragment is not stacked over
        // the one restored.
        if (bundle == null) {
            // The whole extras bundle, module id included, is passed to the fragment's
            // newInstance.
            navigateToFragment(str2, intent2 == null ? null : intent2.getExtras());
        }
    }

    /**
     * Any id other than the two step ids returns without changing fragments. The two steps differ
     * only in the fragment, its tag and the boolean passed to replaceFragment: false for step one,
     * true for step two.
     */
    @Override
    public void navigateToFragment(@NotNull String str, @Nullable Bundle bundle) {
        StringResources.Companion companion;
        BaseFragment baseFragment;
        String str2;
        boolean z;
        FragmentManager fragmentManager;
        Intrinsics.checkNotNullParameter(str, "moduleId");
        if (Intrinsics.areEqual((Object) str, (Object) "REG_STEP_ONE")) {
            companion = StringResources.Companion;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            RegistrationStep1Fragment.Companion companion2 = RegistrationStep1Fragment.Companion;
            BaseFragment newInstance = companion2.newInstance(bundle);
            String tag = companion2.getTag();
            fragmentManager = supportFragmentManager;
            baseFragment = newInstance;
            str2 = tag;
            z = false;
        } else if (!Intrinsics.areEqual((Object) str, (Object) "REG_STEP_TWO")) {
            return;
        } else {
            companion = StringResources.Companion;
            FragmentManager supportFragmentManager2 = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
            RegistrationStep2Fragment.Companion companion4 = RegistrationStep2Fragment.Companion;
            BaseFragment newInstance2 = companion4.newInstance(bundle);
            String tagName = companion4.getTagName();
            fragmentManager = supportFragmentManager2;
            baseFragment = newInstance2;
            str2 = tagName;
            z = true;
        }
        // The chosen fragment replaces whatever R.id.fragmentContainer holds, under the step's
        // tag.
        companion.replaceFragment(fragmentManager, R.id.fragmentContainer, baseFragment, str2, z, false);
    }

    /**
     * Both lifecycle hooks are empty, because this activity owns no view model or subscriptions.
     */
    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    public static final class RegistrationIntentFactory {
        private RegistrationIntentFactory() {
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context, @NotNull String str, @Nullable Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "moduleId");
            Intent intent = new Intent(context, RegistrationActivity.class);
            // Bundle extras are added after the id, so a bundle carrying the same key overrides
            // the module id.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", str);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }

        public /* synthetic */ RegistrationIntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static /* synthetic */ Intent createIntent$default(RegistrationIntentFactory registrationIntentFactory, Context context, String str, Bundle bundle, int i, Object obj) {
            // Used when the bundle argument is omitted: bit 4 of the mask marks that case, and the
            // bundle then becomes null.
            if ((i & 4) != 0) {
                bundle = null;
            }
            return registrationIntentFactory.createIntent(context, str, bundle);
        }
    }
}

/*
 * Hosts the smart-home screens in one fragment container and picks which screen to show from a
 * module id string. Callers build the launch intent with Companion.newIntent, which puts the id
 * and any extra bundle into the intent. On a fresh start, onCreate reads the id back and hands it,
 * with all extras, to openModule. openModule creates the matching fragment from its args helper
 * and replaces the container's content under that fragment's tag. The home screen is placed
 * without a back-stack entry, while the thermostat add and select screens are placed with one.
 */
package com.pelnelio.scm.module.smart_home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.thermostat.SelectThermostatFragment;
import app.thermostat.SmartHomeFragment;
import app.thermostat.ThermostatAddFragment;

import app.util.StringResources;

import navigation.FragmentNavigator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmartHomeActivity extends BaseActivity implements FragmentNavigator {
    public static final SmartHomeActivity.Companion Companion = new SmartHomeActivity.Companion(null);
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply fragmentContainer, which openModule replaces into, so this has to
        // run before any openModule call.
        this.setContentView(com.pelnelio.swg.R.layout.activity_smart_home);
        // Without the module id extra nothing is opened and the container stays empty. On
        // recreation the restored fragments are kept and nothing is opened again.
        String moduleId = this.getIntent().getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
        if (moduleId != null && savedInstanceState == null) {
            // All intent extras, including the module id itself, are handed to the chosen
            // fragment's newInstance.
            this.openModule(moduleId, this.getIntent().getExtras());
            return;
        }

    }

    @Override
    public void onSetup() {
    }

    @Override
    public void openModule(String moduleId, Bundle extras) {
        BaseFragment baseFragment;
        boolean addToBackStack;
        String fragmentTag;

        // The hash only narrows the choice and equals confirms the id, so a string whose hash
        // collides with a known one opens nothing. Any id other than the three known ones also
        // opens nothing and leaves the container unchanged.
        int hashCode = moduleId.hashCode();
        if (hashCode == -1291572811) {
            if (moduleId.equals("SMART_HOME")) {
                StringResources.Companion navigator = StringResources.Companion;
                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                SmartHomeFragment.SmartHomeArgs smartHomeArgs = SmartHomeFragment.args;
                baseFragment = smartHomeArgs.newInstance(extras);
                fragmentTag = smartHomeArgs.getFragmentTag();
                // The home screen is passed false for the back-stack flag, unlike the two
                // thermostat screens.
                addToBackStack = false;
                navigator.replaceFragment(supportFragmentManager, com.pelnelio.swg.R.id.fragmentContainer, baseFragment, fragmentTag, addToBackStack, false);
            }
        } else if (hashCode != 158320506) {
            if (hashCode == 659859200 && moduleId.equals("ADD_THERMOSTAT_DEVICE")) {
                StringResources.Companion navigator = StringResources.Companion;
                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                ThermostatAddFragment.ThermostatAddArgs addArgs = ThermostatAddFragment.args;
                baseFragment = addArgs.newInstance(extras);
                fragmentTag = addArgs.getFragmentTag();
                // Passing true lets Back return from the add screen to whichever screen it
                // replaced.
                addToBackStack = true;
                navigator.replaceFragment(supportFragmentManager, com.pelnelio.swg.R.id.fragmentContainer, baseFragment, fragmentTag, addToBackStack, false);
            }
        } else if (moduleId.equals("SELECT_THERMOSTAT")) {
            StringResources.Companion navigator = StringResources.Companion;
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            SelectThermostatFragment.SelectThermostatArgs selectArgs = SelectThermostatFragment.args;
            baseFragment = selectArgs.newInstance(extras);
            fragmentTag = selectArgs.getFragmentTag();
            addToBackStack = true;
            navigator.replaceFragment(supportFragmentManager, com.pelnelio.swg.R.id.fragmentContainer, baseFragment, fragmentTag, addToBackStack, false);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * The bundle is copied after the module id, so a bundle holding
         * "com.pelnelio.scm.KEY_MODULE_ID" replaces the id passed here. A null bundle adds nothing.
         */
        public final Intent newIntent(Context context, String moduleId, Bundle bundle) {
            // Both checks throw before any intent is built if context or moduleId is null; only
            // the bundle may be null.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent intent = new Intent(context, SmartHomeActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            return intent;
        }
    }
}

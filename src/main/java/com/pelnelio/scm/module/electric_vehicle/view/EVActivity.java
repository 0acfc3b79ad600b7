/*
 * Hosts the electric vehicle screens in one activity. Companion.createIntent builds an intent that
 * carries a module id and optional extras. On a first launch, onCreate reads that id back through
 * loadModuleId and passes it to showModuleFragment, which maps it to one of four fragments placed
 * in R.id.fragmentContainer. Ids it does not know go to Navigator.Companion.navigateToModule, so
 * the same entry point can lead out of this activity. The moduleId field is the only state shared
 * between loadModuleId and onCreate.
 */
package com.pelnelio.scm.module.electric_vehicle.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.charging.ChargingStationDetailFragment;
import app.charging.ChargingStationsFragment;
import app.charging.ElectricVehicleDetailFragment;
import app.charging.ElectricVehicleFragment;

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

public final class EVActivity extends BaseActivity implements FragmentNavigator {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    /**
     * Used when the launching intent has no extras or no module id entry; loadModuleId may
     * overwrite it before onCreate reads it.
     */
    private String moduleId = "ELECTRIC_VEHICLE";
    private final void loadModuleId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default returns this.moduleId both when the key is absent
            // and when it maps to null, so the null check below passes and the field keeps the
            // list id in those cases.
            String string = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(KEY_MODULE_ID, moduleId)");
            this.moduleId = string;
        }
    }
    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(StringResources.Companion.getString(R.string.ML_DASHBOARD_Lbl_ElectricVehicle));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        loadModuleId();
        // A non-null state means the activity is being recreated and the fragment manager restores
        // the fragments it had, so placing one again here would stack a second copy.
        if (savedInstanceState == null) {
            showModuleFragment(moduleId, getIntent() == null ? null : getIntent().getExtras());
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
            Intent intent = new Intent(context, EVActivity.class);
            // putExtras runs after the module id is set, so a bundle holding its own KEY_MODULE_ID
            // entry replaces the moduleId argument; a null bundle leaves only the id.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
    public EVActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    @Override
    public void showModuleFragment(String moduleId, Bundle bundle) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        // Each case replaces the content of R.id.fragmentContainer under a fixed tag; only the
        // list id passes false, false, and the three others pass true, true. For example
        // "EV_CHARGING_STATION" builds ChargingStationsFragment through its factory field and tags
        // it "EVChargingStationsFragment", a tag that differs from the class name.
        switch (moduleId) {
            case "ELECTRIC_VEHICLE":
                StringResources.Companion companion = StringResources.Companion;
                companion.replaceFragment(fragmentManager, R.id.fragmentContainer, ElectricVehicleFragment.Companion.newInstance(bundle), "ElectricVehicleFragment", false, false);
                return;
            case "ELECTRIC_VEHICLE_DETAIL":
                StringResources.Companion companion2 = StringResources.Companion;
                companion2.replaceFragment(fragmentManager, R.id.fragmentContainer, ElectricVehicleDetailFragment.Companion.newInstance(bundle), "ElectricVehicleDetailFragment", true, true);
                return;
            case "EV_CHARGING_STATION":
                StringResources.Companion companion3 = StringResources.Companion;
                companion3.replaceFragment(fragmentManager, R.id.fragmentContainer, ChargingStationsFragment.factory.newInstance(bundle), "EVChargingStationsFragment", true, true);
                return;
            case "EV_CHARGING_STATION_DETAIL":
                StringResources.Companion companion4 = StringResources.Companion;
                companion4.replaceFragment(fragmentManager, R.id.fragmentContainer, ChargingStationDetailFragment.Companion.newInstance(bundle), "ChargingStationDetailFragment", true, true);
                return;
            // Any other id leaves routing to Navigator, with this activity as the context and the
            // same bundle.
            default:
                Navigator.Companion.navigateToModule(this, moduleId, bundle);
                return;
        }
    }
}

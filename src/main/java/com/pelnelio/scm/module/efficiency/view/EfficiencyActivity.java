/*
 * Hosts one of several module screens in a single fragment container under a fixed toolbar title.
 * On first creation it reads the module id from the intent extras, defaulting to "EFFICIENCY", and
 * shows that module. navigateToModule maps eight module ids to fragments and forwards any other id
 * to Navigator. Only the two detail screens are added to the back stack.
 */
package com.pelnelio.scm.module.efficiency.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.energy.DemandResponseDetailFragment;
import app.energy.DemandResponseListFragment;
import app.energy.EfficiencyFragment;
import app.energy.EfficiencyTipsFragment;
import app.energy.EnrollPaperlessBillingFragment;
import app.energy.PaperlessBillingFragment;
import app.energy.SavingTipsFragment;
import app.energy.TipDetailFragment;

import navigation.FragmentNavigator;
import app.util.StringResources;
import app.util.Navigator;

public final class EfficiencyActivity extends BaseActivity implements FragmentNavigator {
    public static final ModuleIntentFactory intentFactory = new ModuleIntentFactory(null);
    /**
     * Used when the intent has no extras or no module id key.
     */
    private String moduleId = "EFFICIENCY";
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        // The title is the same for every module shown here; it does not change with moduleId.
        return createToolbar(StringResources.Companion.getLabelText(R.string.ML_DASHBOARD_Anchor_Efficiency));
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }

    private final void readModuleIdFromExtras() {
        // getString falls back to the current moduleId, so extras lacking the key leave
        // "EFFICIENCY" in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String string = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(KEY_MODULE_ID, moduleId)");
            this.moduleId = string;
        }
    }

    @Override
    public void navigateToModule(String moduleId, Bundle bundle) {
        BaseFragment baseFragment;
        String tag;
        boolean addToBackStack;
        // A null moduleId throws here before the switch can.
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        StringResources.Companion companion = StringResources.Companion;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // EFFICIENCY_TIP_DETAIL and DR_EVENT_DETAIL are the only cases that set addToBackStack to
        // true; the other six replace the container without a back-stack entry.
        switch (moduleId) {
            case "DEMAND_RESPONSE":
                baseFragment = DemandResponseListFragment.ListFragmentFactory.newInstance(bundle);
                addToBackStack = false;
                tag = "DREventListFragment";
                break;
            case "EFFICIENCY_TIP_DETAIL":
                baseFragment = TipDetailFragment.factory.newInstance(bundle);
                addToBackStack = true;
                tag = "TipDetailFragment";
                break;
            case "BILLING_PAPERLESS":
                baseFragment = PaperlessBillingFragment.factory.newInstance(bundle);
                addToBackStack = false;
                tag = "PaperlessBillingFragment";
                break;
            case "EDUCATION_TIPS":
                baseFragment = EfficiencyTipsFragment.Companion.newInstance(bundle);
                addToBackStack = false;
                tag = "EducationalTipsFragment";
                break;
            case "DR_EVENT_DETAIL":
                baseFragment = DemandResponseDetailFragment.DetailFragmentFactory.newInstance(bundle);
                addToBackStack = true;
                tag = "DREventDetailFragment";
                break;
            case "EFFICIENCY":
                baseFragment = EfficiencyFragment.Companion.newInstance(bundle);
                addToBackStack = false;
                tag = "EfficiencyFragment";
                break;
            case "SAVING_TIPS":
                baseFragment = SavingTipsFragment.Companion.newInstance(bundle);
                addToBackStack = false;
                tag = "SavingTipsFragment";
                break;
            case "ENROLL_PAPERLESS_BILLING":
                baseFragment = EnrollPaperlessBillingFragment.FACTORY.create(bundle);
                addToBackStack = false;
                tag = "EnrollPaperlessBillingFragment";
                break;
            default:
                // Ids outside these eight, such as "HOME", leave this activity through Navigator
                // and change nothing in the container.
                Navigator.Companion.navigateToModule(this, moduleId, bundle);
                return;
        }
        // Unlike the dashboard, the last flag passed here is true; the tag is the fragment's name
        // within the manager.
        companion.replaceFragment(supportFragmentManager, R.id.fragmentContainer, baseFragment, tag, addToBackStack, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);
        readModuleIdFromExtras();
        String currentModuleId = this.moduleId;
        Intent intent = getIntent();
        // A non-null bundle means recreation, where the fragment manager restores the shown
        // fragment itself; navigating again would stack a second copy on top.
        if (bundle == null) {
            // The whole extras bundle, including the module id key, goes to the fragment factory.
            navigateToModule(currentModuleId, intent != null ? intent.getExtras() : null);
        }
    }

    /**
     * Same merge order as the dashboard factory: a bundle holding com.pelnelio.scm.KEY_MODULE_ID
     * overrides the moduleId argument.
     */
    public static final class ModuleIntentFactory {
        private ModuleIntentFactory() {
        }

        /**
         * Unlike the dashboard factory, this one has no default-argument helper, so callers must
         * pass the bundle, possibly null.
         */
        public final Intent createIntent(Context context, String moduleId, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent intent = new Intent(context, EfficiencyActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }

        /**
         * Delegates to the private constructor; the static intentFactory field is built through it
         * with a null marker.
         */
        public ModuleIntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

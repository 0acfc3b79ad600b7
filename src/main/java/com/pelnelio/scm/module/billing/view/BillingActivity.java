/*
 * Billing screen host that turns a module id string into one fragment shown in fragmentContainer.
 * IntentFactory.createIntent stores the id in the intent extras; onCreate reads it back,
 * defaulting to BILLING, and on a fresh start passes it with those extras to navigate. navigate,
 * the FragmentNavigator entry, picks a factory, a tag and a back-stack flag for each id, and
 * ignores ids it does not know. The toolbar title is the current-bill label for every module.
 */
package com.pelnelio.scm.module.billing.view;

import app.paymentlocation.PaymentLocationDetailFragment;
import app.paymentlocation.PaymentLocationFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.PlaceholderFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import navigation.FragmentNavigator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import billing.AutoPayFragment;
import billing.BillSummaryFragment;
import billing.CurrentBillFragment;
import billing.EnergyShareFragment;
import billing.EnergySharePreLoginFragment;
import billing.EnrollAutoPayFragment;
import billing.EnrollEnergyShareFragment;
import billing.PayBillFragment;
import billing.ProgramsFragment;
import billing.TextToPayEnrollFragment;
import billing.TextToPayFragment;

import app.care.CareFragment;
import app.care.EnrollFragment;
import app.care.LiraFragment;
import app.care.PreLoginCareFragment;
import app.care.PreLoginEnrollFragment;
import app.care.PreLoginLiraFragment;
import app.care.ProgramEnrollFragment;

import app.epp.EppFragment;

import app.billinghistory.BillingHistoryFragment;

import app.billing.arrangement.ExtensionFragment;
import app.billing.arrangement.InstallmentPlanFragment;
import app.billing.arrangement.PaymentArrangementFragment;

import app.energy.PaperlessBillingFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BillingActivity extends BaseActivity implements FragmentNavigator {
    /**
     * Static holder named Companion; callers build launch intents through it.
     */
    public static final IntentFactory Companion = new IntentFactory((DefaultConstructorMarker) null);
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Kept when the intent has no extras or no module id key.
     */
    private String moduleId = "BILLING";

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Constructor taking the Kotlin default-constructor marker; the marker is ignored.
         */
        public IntentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Default-argument bridge: bit 4 of i marks bundle as omitted, so bundle is replaced by
         * null. Example: i = 4 gives 4 & 4 = 4 and a null bundle, while i = 0 keeps the bundle
         * passed in. obj is not read.
         */
        public static Intent createIntent$default(IntentFactory intentFactory, Context context, String str, Bundle bundle, int i, Object obj) {
            if ((i & 4) != 0) {
                bundle = null;
            }
            return intentFactory.createIntent(context, str, bundle);
        }

        public final Intent createIntent(Context context, String str, Bundle bundle) {
            // A null context or moduleId throws here, before any intent is built.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "moduleId");
            Intent intent = new Intent(context, BillingActivity.class);
            // This key must match the one readModuleIdFromIntent reads.
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", str);
            if (bundle != null) {
                // Added after the module id, so a bundle carrying the same key would replace str.
                intent.putExtras(bundle);
            }
            return intent;
        }
    }

    /**
     * Copies the launcher's module id into moduleId; onCreate calls it before navigate.
     */
    private final void readModuleIdFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key keeps the current moduleId, because it is passed as the getString
            // default.
            String string = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(KEY_MODULE_ID, moduleId)");
            this.moduleId = string;
        }
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        // The same label is used whichever module is shown.
        return createToolbar(StringResources.companion.getLabel(R.string.ML_CurrentBill));
    }

    @Override
    public void onInit() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must contain fragmentContainer, the container that navigate targets.
        setContentView(R.layout.activity_billing);
        readModuleIdFromIntent();
        String moduleId2 = this.moduleId;
        Intent intent = getIntent();
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so navigating again would add a second one.
        if (bundle == null) {
            // The full extras, module id key included, go to the chosen fragment's factory.
            navigate(moduleId2, intent != null ? intent.getExtras() : null);
        }
    }

    @Override
    public void onSetup() {
    }

    /**
     * Also callable after start-up through FragmentNavigator; each call shows one fragment chosen
     * by str and passes bundle unchanged to its factory.
     */
    @Override
    public void navigate(String str, Bundle bundle) {
        // Locals filled by the switch below and passed together to showFragment.
        StringResources.Companion eVar;
        boolean z;
        String str2;
        BaseFragment fragment;
        Intrinsics.checkNotNullParameter(str, "moduleId");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // Each case sets the fragment from its factory, the tag it is added under and z; eVar is
        // StringResources.companion in every case.
        switch (str) {
            case "PAY_BILL":
                eVar = StringResources.companion;
                fragment = PayBillFragment.FACTORY.newInstance(bundle);
                z = false;
                // z false keeps this screen off the back stack even when another fragment is
                // showing, and the same holds for every case with z false.
                str2 = "PayBillFragment";
                break;
            case "BILL_DONATE_ENERGY_PRE_LOGIN":
                eVar = StringResources.companion;
                fragment = EnergySharePreLoginFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "EnergySharePreLoginFragment";
                break;
            case "BILLING_HISTORY":
                eVar = StringResources.companion;
                fragment = BillingHistoryFragment.Companion.newInstance(bundle);
                z = false;
                str2 = "BillingHistoryFragment";
                break;
            case "BILLING_PAYMENT_LOCATION":
                eVar = StringResources.companion;
                fragment = PaymentLocationFragment.Companion.newInstance(bundle);
                z = false;
                str2 = "PaymentLocationFragment";
                break;
            case "PRE_LOGIN_ENROLL_CARE_LIRA":
                eVar = StringResources.companion;
                fragment = PreLoginEnrollFragment.instance.newInstance(bundle);
                z = true;
                // Shares this tag with the PRE_LOGIN_UNENROLL_CARE_LIRA case, whose fragment class
                // differs.
                str2 = "PreLoginEnrollInCAREorLIRAFragment";
                break;
            case "REQUEST_EXTENSION":
                eVar = StringResources.companion;
                fragment = ExtensionFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "RequestPaymentExtensionFragment";
                break;
            case "BILL_ENROLL_DONATE_ENERGY":
                eVar = StringResources.companion;
                fragment = EnrollEnergyShareFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "EnrollEnergySavingFragment";
                break;
            case "BILLING_PAPERLESS":
                eVar = StringResources.companion;
                fragment = PaperlessBillingFragment.factory.newInstance(bundle);
                z = false;
                str2 = "PaperlessBillingFragment";
                break;
            case "ENROLL_CARE_LIRA":
                eVar = StringResources.companion;
                fragment = EnrollFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "EnrollInCAREorLIRAFragment";
                break;
            case "BILLING_EQUAL_PAYMENT_PLAN":
                eVar = StringResources.companion;
                fragment = EppFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "EPPFragment";
                break;
            case "SPECIAL_PROGRAMS":
                eVar = StringResources.companion;
                fragment = ProgramsFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "SpecialProgramsFragment";
                break;
            case "BILL_DONATE_ENERGY":
                eVar = StringResources.companion;
                fragment = EnergyShareFragment.factory.newInstance(bundle);
                z = false;
                str2 = "EnergyShareFragment";
                break;
            case "PRE_LOGIN_CARE":
                eVar = StringResources.companion;
                fragment = PreLoginCareFragment.companion.newInstance(bundle);
                z = true;
                str2 = "PreLoginCareFragment";
                break;
            case "PRE_LOGIN_LIRA":
                eVar = StringResources.companion;
                fragment = PreLoginLiraFragment.factory.newInstance(bundle);
                z = true;
                str2 = "PreLoginLiraFragment";
                break;
            case "ENROLL_AUTO_PAY":
                eVar = StringResources.companion;
                fragment = EnrollAutoPayFragment.Companion.newInstance(bundle);
                z = false;
                str2 = "EnrollAutoPayFragment";
                break;
            case "BILL_CARE":
                eVar = StringResources.companion;
                fragment = CareFragment.companion.newInstance(bundle);
                z = true;
                str2 = "CareFragment";
                break;
            case "BILL_LIRA":
                eVar = StringResources.companion;
                fragment = LiraFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "LiraFragment";
                break;
            case "BILLING_PAYMENT_LOCATION_DETAIL":
                eVar = StringResources.companion;
                fragment = PaymentLocationDetailFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "PaymentLocationDetailFragment";
                break;
            case "REQUEST_INSTALLMENT_PLAN":
                eVar = StringResources.companion;
                fragment = InstallmentPlanFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "RequestInstallmentPlanFragment";
                break;
            case "BILL_SUMMARY":
                eVar = StringResources.companion;
                fragment = BillSummaryFragment.factory.newInstance(bundle);
                z = true;
                str2 = "BillingSummaryFragment";
                break;
            case "PRE_LOGIN_UNENROLL_CARE_LIRA":
                eVar = StringResources.companion;
                fragment = ProgramEnrollFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "PreLoginEnrollInCAREorLIRAFragment";
                break;
            case "BILLING_TEXT_TO_PAY":
                eVar = StringResources.companion;
                fragment = TextToPayFragment.newInstance(bundle);
                z = false;
                str2 = "TextToPayFragment";
                break;
            case "BILLING_AUTO_PAY":
                eVar = StringResources.companion;
                fragment = AutoPayFragment.Companion.newInstance(bundle);
                z = false;
                str2 = "AutoPayFragment";
                break;
            // Both ids open the text-to-pay enroll fragment under one tag.
            case "ENROLL_TEXT_TO_PAY":
            case "ENROLL_PAPERLESS_BILLING":
                eVar = StringResources.companion;
                fragment = TextToPayEnrollFragment.Companion.newInstance(bundle);
                z = false;
                str2 = "EnrollTextToPayFragment";
                break;
            case "BILLING":
            // BILLING is the default module id, so a launch without a module id opens the current
            // bill.
            case "BILLING_UTILITY_BILL":
                eVar = StringResources.companion;
                fragment = CurrentBillFragment.FACTORY.newInstance(bundle);
                z = false;
                str2 = "CurrentBillFragment";
                break;
            case "BILLING_PAYMENT_ARRANGEMENT":
            // Three ids share one fragment and tag, and the id itself is not passed to the
            // factory.
            case "BILLING_INSTALLMENT_PLAN":
            case "BILLING_PAYMENT_EXTENSION":
                eVar = StringResources.companion;
                fragment = PaymentArrangementFragment.Companion.newInstance(bundle);
                z = true;
                str2 = "PaymentArrangementFragment";
                break;
            case "BILLING_QUERIES":
            case "BILLING_SET_BILL_ALERTS":
            case "BILLING_BUDGET_MY_BILL":
            case "BILLING_RATE_ANALYSIS":
            case "BILLING_LEVEL_PAY":
                eVar = StringResources.companion;
                // Five ids share this fragment and tag; it is the only factory here that receives
                // the module id as well as the bundle.
                fragment = PlaceholderFragment.Companion.newInstance(str, bundle);
                z = false;
                str2 = "PlaceholderFragment";
                break;
            default:
                // Unknown ids return before any fragment change, so at onCreate nothing is shown.
                return;
        }
        // The final argument is true for every module. The Activity's first screen stays off the back stack.
        eVar.showFragment(supportFragmentManager, R.id.fragmentContainer, fragment, str2, z && supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null, true);
    }
}

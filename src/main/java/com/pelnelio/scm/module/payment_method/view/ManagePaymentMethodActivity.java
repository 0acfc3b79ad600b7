/*
 * Shows the payment method management screen. setupContent builds a ManagePaymentMethodFragment
 * from the launching Intent's extras and places it in R.id.fragmentContainer under the tag
 * "ManagePaymentMethodFragment". Companion.createIntent builds an Intent with no extras, so a
 * launch made through it gives the fragment null arguments, because Intent.getExtras returns null
 * when no extras are set.
 */
package com.pelnelio.scm.module.payment_method.view;

import app.payment.BasePaymentMethodActivity;
import app.payment.ManagePaymentMethodFragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.StringResources;

import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ManagePaymentMethodActivity extends BasePaymentMethodActivity {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final ManagePaymentMethodActivity.Companion Companion = new Companion(null);

    @Override
    public void setupContent() {
        // A null Intent also yields null arguments.
        ManagePaymentMethodFragment fragment = ManagePaymentMethodFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        StringResources.Companion stringResources = StringResources.companion;
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        int containerId = R.id.fragmentContainer;
        boolean allowStateLoss = false;
        boolean addToBackStack = false;
        // 48 marks both boolean arguments as defaulted
        int defaultsMask = 48;
        // Because mask 48 defaults both booleans, the false values in the locals above do not
        // decide how the fragment is shown.
        StringResources.Companion.showFragment$default(stringResources, supportFragmentManager, containerId, fragment, "ManagePaymentMethodFragment", addToBackStack, allowStateLoss, defaultsMask, null);
    }

    public static final class Companion {
        private Companion() {}

        public Intent createIntent(
                Context context
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Only the target class is set; callers cannot pass arguments through this method.
            return new Intent(context, ManagePaymentMethodActivity.class);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}

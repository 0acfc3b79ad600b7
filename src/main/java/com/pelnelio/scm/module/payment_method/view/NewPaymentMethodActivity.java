/*
 * Lets the user add or view a payment method and returns it to the caller. setupContent picks one
 * fragment from the launching Intent's extras. When PaymentArgs reports payment method data, the
 * method's type selects the card, bank or wallet placeholder screen, or the type chooser if no
 * method can be read. Without that data, a method-visibility value of 1, 2 or 3 selects bank, card
 * or the chooser. onAction finishes with the chosen PaymentMethod, and onDismiss behaves like
 * Back. The static methods forward to the Companion, which builds Intents and argument Bundles and
 * reads a method back from an Intent.
 */
package com.pelnelio.scm.module.payment_method.view;

import app.actions.ActionCallback;

import app.billpay.PaymentArgs;
import app.billpay.PaymentMethod;

import app.payment.BankDetailFragment;
import app.payment.BasePaymentMethodActivity;
import payment.CardDetailFragment;
import app.payment.PaymentMethodTypeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.PlaceholderFragment;
import com.pelnelio.swg.R;

import app.util.StringResources;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NewPaymentMethodActivity extends BasePaymentMethodActivity implements ActionCallback {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final NewPaymentMethodActivity.Companion Companion = new Companion(null);

    /**
     * Static shortcut to the Companion method of the same name; the next two methods work the same
     * way.
     */
    public static Intent createIntent(Context context, Bundle args) {
        return Companion.createIntent(context, args);
    }

    public static Bundle createArguments(PaymentMethod paymentMethod, int accountType, int methodVisibility, int addPaymentBtnTxt) {
        return Companion.createArguments(paymentMethod, accountType, methodVisibility, addPaymentBtnTxt);
    }

    public static PaymentMethod getPaymentMethod(Intent intent) {
        return Companion.getPaymentMethod(intent);
    }

    @Override
    public void onAction(
            PaymentMethod paymentMethod
    ) {
        Intrinsics.checkNotNullParameter(paymentMethod, "paymentMethod");
        // PaymentMethodActivity, which starts this activity with request code 1002, reads the
        // method from the result Intent's extras through PaymentArgs.getPaymentMethodData.
        finishWithResult(paymentMethod);
    }

    @Override
    public void onDismiss() {
        // Dismissing goes through onBackPressed, so it follows the same path as the system Back.
        onBackPressed();
    }

    @Override
    public void setupContent() {
        PaymentMethod method;
        BaseFragment fragment = null;
        String tag = null;

        // Every extras read here tolerates a null Intent, and in that case PaymentArgs receives
        // null.
        if (PaymentArgs.Companion.hasPaymentMethodData(getIntent() != null ? getIntent().getExtras() : null)) {
            method = PaymentArgs.Companion.getPaymentMethodData(getIntent() != null ? getIntent().getExtras() : null);
            // If the data flag is set but no method can be read, the type chooser is shown
            // instead.
            if (method != null) {
                String type = method.getType();
                // Example: a method of type "WALLET" gives a PlaceholderFragment titled "Wallet".
                // A type matching none of the three cases leaves fragment null.
                switch (type) {
                    case "CARD":
                        fragment = CardDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                        tag = "CardDetailFragment";
                        break;

                    case "BANK":
                        fragment = BankDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                        tag = "BankDetailFragment";
                        break;

                    case "WALLET":
                        fragment = PlaceholderFragment.Companion.newInstance("Wallet", getIntent() != null ? getIntent().getExtras() : null);
                        tag = "PlaceholderFragment";
                        break;
                }
            } else {
                fragment = PaymentMethodTypeFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                tag = "PaymentMethodTypeFragment";
            }
        } else {
            int visibility = PaymentArgs.Companion.getMethodVisibility(getIntent() != null ? getIntent().getExtras() : null);
            // Example: visibility 2 gives CardDetailFragment. Any value other than 1, 2 or 3
            // leaves fragment null.
            switch(visibility) {
                case 1:
                    fragment = BankDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                    tag = "BankDetailFragment";
                    break;

                case 2:
                    fragment = CardDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                    tag = "CardDetailFragment";
                    break;

                case 3:
                    fragment = PaymentMethodTypeFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
                    tag = "PaymentMethodTypeFragment";
                    break;
            }
        }
        // When no fragment was chosen, no transaction runs and the container stays empty.
        if (fragment != null && tag != null) {
            StringResources.Companion stringResources = StringResources.companion;
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            int containerId = R.id.fragmentContainer;
            boolean allowStateLoss = false;
            boolean addToBackStack = false;
            // 48 marks both boolean arguments as defaulted
            int defaultsMask = 48;
            // With mask 48, the false locals are replaced by showFragment's own defaults for both
            // flags.
            StringResources.Companion.showFragment$default(stringResources, supportFragmentManager, containerId, fragment, tag, addToBackStack, allowStateLoss, defaultsMask, null);
        }
    }

    public static final class Companion {
        private Companion() {}

        public static Intent createIntent$default(
                NewPaymentMethodActivity.Companion companion, Context context, Bundle args, int mask, Object marker
        ) {
            // When bit 2 of the mask is set, args is dropped and a bare Intent is built. A
            // non-null context is still required.
            return companion.createIntent(context, (mask & 2) != 0 ? null : args);
        }

        /**
         * The caller's methodVisibility goes into the third slot and addPaymentBtnTxt into the
         * fifth. The 0 written in the fourth slot has no effect because of the mask.
         */
        public Bundle createArguments(
                PaymentMethod paymentMethod, int accountType, int methodVisibility, int addPaymentBtnTxt
        ) {
            // mask 8 leaves the fourth argument at its default
            return PaymentArgs.Companion.createBundle$default(PaymentArgs.Companion, paymentMethod, accountType, methodVisibility, 0, addPaymentBtnTxt, 8, null);
        }

        public Intent createIntent(
                Context context, Bundle args
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, NewPaymentMethodActivity.class);
            // With null args the Intent has no extras, so setupContent finds no method data and
            // reads the visibility from null extras.
            if (args != null) {
                intent.putExtras(args);
            }

            return intent;
        }

        /**
         * A null Intent or one without extras passes null to PaymentArgs.
         */
        public PaymentMethod getPaymentMethod(
                Intent intent
        ) { return PaymentArgs.Companion.getPaymentMethodData(intent != null ? intent.getExtras() : null); }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}

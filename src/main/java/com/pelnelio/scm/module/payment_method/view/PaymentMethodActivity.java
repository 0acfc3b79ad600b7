/*
 * Lets the user pick a payment method and returns it to the caller. setupContent first shows
 * PaymentMethodSelectionTypeFragment. Choosing a saved method pushes ChoosePaymentMethodFragment.
 * Choosing a new one, or cancelling, strips the payment method data from the extras and starts
 * NewPaymentMethodActivity for a result with request code 1002. A method chosen through onSelect,
 * or one returned with RESULT_OK for that request, ends this activity through finishWithResult.
 * onRetry opens ManagePaymentMethodActivity without waiting for a result.
 */
package com.pelnelio.scm.module.payment_method.view;

import app.actions.ActionHandler;

import app.billpay.PaymentArgs;
import app.billpay.PaymentMethod;

import app.payment.BasePaymentMethodActivity;
import app.payment.ChoosePaymentMethodFragment;
import app.payment.PaymentMethodSelectionTypeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.StringResources;

import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentMethodActivity extends BasePaymentMethodActivity implements ActionHandler, PaymentMethodSelectionTypeFragment.OnPaymentMethodSelectionTypeListener {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final PaymentMethodActivity.Companion Companion = new Companion(null);

    public static Bundle createArguments(PaymentMethod paymentMethod, int accountType, int validatePaymentMethod, int linkMode) {
        return Companion.createArguments(paymentMethod, accountType, validatePaymentMethod, linkMode);
    }

    /**
     * The three-argument overload passes 0 as linkMode.
     */
    public static Bundle createArguments(PaymentMethod paymentMethod, int accountType, int validatePaymentMethod) {
        return createArguments(paymentMethod, accountType, validatePaymentMethod, 0);
    }

    public static Intent createIntent(Context context, Bundle args) {
        return Companion.createIntent(context, args);
    }

    public static PaymentMethod getPaymentMethod(Intent intent) {
        return Companion.getPaymentMethod(intent);
    }

    @Override
    public void onSelect(
            PaymentMethod paymentMethod
    ) {
        Intrinsics.checkNotNullParameter(paymentMethod, "paymentMethod");
        finishWithResult(paymentMethod);
    }

    @Override
    public void onCancel() {
        Intent currentIntent = this.getIntent();
        Bundle extras = currentIntent != null ? currentIntent.getExtras() : null;
        // The extras, which may be null, go through clearPaymentMethodData and then become the new
        // activity's extras.
        PaymentArgs.Companion.clearPaymentMethodData(extras);
        NewPaymentMethodActivity.Companion newPaymentCompanion = NewPaymentMethodActivity.Companion;
        // 1002 must match the request code that onActivityResult checks, or the returned method is
        // never read.
        this.startActivityForResult(newPaymentCompanion.createIntent((Context)this, extras), 1002);
    }

    @Override
    public void onSavedMethodSelected() {
        showChoosePaymentMethod();
    }

    @Override
    public void onNewMethodSelected() {
        // Choosing a new method takes exactly the same path as cancelling.
        onCancel();
    }

    @Override
    public void onRetry() {
        // This uses startActivity rather than startActivityForResult, so nothing from the
        // management screen reaches onActivityResult.
        this.startActivity(ManagePaymentMethodActivity.Companion.createIntent((Context)this));
    }

    @Override
    public void setupContent() {
        PaymentMethodSelectionTypeFragment fragment = PaymentMethodSelectionTypeFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        StringResources.Companion stringResources = StringResources.companion;
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        int containerId = R.id.fragmentContainer;
        boolean allowStateLoss = false;
        boolean addToBackStack = false;
        // 48 marks both boolean arguments as defaulted
        int defaultsMask = 48;
        StringResources.Companion.showFragment$default(stringResources, supportFragmentManager, containerId, fragment, "PaymentMethodSelectionTypeFragment", addToBackStack, allowStateLoss, defaultsMask, null);
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes and request codes leave this activity open.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            PaymentMethod scheduledPayment = PaymentArgs.Companion.getPaymentMethodData(data != null ? data.getExtras() : null);
            // A RESULT_OK with no readable method also leaves this activity open.
            if (scheduledPayment != null) {
                finishWithResult(scheduledPayment);
            }
        }
    }

    /**
     * Reached from onSavedMethodSelected. Unlike setupContent, it adds the fragment to the back
     * stack, so Back returns to the selection screen, and it passes true for allowStateLoss.
     */
    public final void showChoosePaymentMethod() {
        ChoosePaymentMethodFragment fragment = ChoosePaymentMethodFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        StringResources.Companion stringResources = StringResources.companion;
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        int containerId = R.id.fragmentContainer;
        boolean addToBackStack = true;
        boolean allowStateLoss = true;
        stringResources.showFragment(supportFragmentManager, containerId, fragment, "ChoosePaymentMethodFragment", addToBackStack, allowStateLoss);
    }

    public static final class Companion {
        private Companion() {}

        public Bundle createArguments(
                PaymentMethod paymentMethod, int accountType, int validatePaymentMethod, int linkMode
        ) {
            // The fifth argument always comes from StringResources.getDefaultValue, so callers of
            // this method cannot set it.
            return PaymentArgs.Companion.createBundle(paymentMethod, accountType, validatePaymentMethod, linkMode, StringResources.companion.getDefaultValue());
        }

        public Intent createIntent(
                Context context, Bundle args
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PaymentMethodActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }

            return intent;
        }

        public PaymentMethod getPaymentMethod(
                Intent intent
        ) { return PaymentArgs.Companion.getPaymentMethodData(intent != null ? intent.getExtras() : null); }

        public static Bundle createArguments$default(
                PaymentMethodActivity.Companion companion, PaymentMethod paymentMethod, int accountType, int validatePaymentMethod, int linkMode, int mask, Object marker
        ) {
            // Example: a mask of 12 has bits 4 and 8 set, so validatePaymentMethod becomes 3 and
            // linkMode becomes 0, whatever was passed.
            if ((mask & 4) != 0) {validatePaymentMethod = 3;}

            if ((mask & 8) != 0) {linkMode = 0;}

            return companion.createArguments(paymentMethod, accountType, validatePaymentMethod, linkMode);
        }

        public static Intent createIntent$default(
                PaymentMethodActivity.Companion companion, Context context, Bundle args, int mask, Object marker
        ) {
            // Bit 2 discards args, giving an Intent with no extras.
            if ((mask & 2) != 0) {args = null;}

            return companion.createIntent(context, args);
        }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}

/*
 * Hosts the bank and card detail fragments in one container and returns the outcome to the caller.
 * onPaymentTypeSelected opens the bank or card fragment, built from the launching intent's extras,
 * and subclasses choose the first content in setupContent. The activity is left either through
 * finishWithResult with RESULT_OK, or through back navigation, which first unwinds fragment
 * transactions.
 */
package app.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.billpay.PaymentArgs;
import app.billpay.PaymentMethod;
import app.util.StringResources;
import payment.CardDetailFragment;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Host activity for bank and card detail fragments.
 */
public abstract class BasePaymentMethodActivity extends BaseActivity implements PaymentMethodTypeFragment.OnPaymentMethodTypeListener {
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        if (savedInstanceState == null) {
            setupContent();
        }
    }
    /**
     * Called after setContentView, so implementations can look up views of that layout. Not
     * called on recreation, where the restored fragment stays.
     */
    public abstract void setupContent();
    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(StringResources.INSTANCE.getString(R.string.ML_PaymentMethod));
    }
    @Override
    public void onPaymentTypeSelected(String paymentMethodType) {
        Intrinsics.checkNotNullParameter(paymentMethodType, "paymentMethodType");
        String str = paymentMethodType;
        // Matches on the hash first and then confirms with equals, so another string sharing a
        // hash matches nothing. Matching is case-sensitive: card, or any unknown type, opens
        // nothing.
        int hashCode = str.hashCode();

        if (hashCode != -1741862919) {
            if (hashCode != 2031164) {
                if (hashCode == 2061072 && str.equals("CARD")) {
                    this.showCardDetailFragment();
                }
            } else if (str.equals("BANK")) {
                this.showBankDetailFragment();
            }
        } else if (str.equals("WALLET")) {}
    }
    protected final void finishWithResult(PaymentMethod payload) {
        // getCallingActivity is null when the activity was started without asking for a result;
        // then no result is set and the activity only finishes.
        if (getCallingActivity() != null) {
            // A null payload still reports RESULT_OK, but with no data intent.
            setResult(Activity.RESULT_OK, payload != null ? PaymentArgs.Companion.createIntent(payload) : null);
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back first pops the latest fragment transaction and keeps the activity open. Only with
        // an empty back stack does it report RESULT_CANCELED and finish.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (getCallingActivity() != null) {
            setResult(Activity.RESULT_CANCELED, null);
        }
        finish();
    }
    @Override
    public void onInit() {
    }
    @Override
    public void onSetup() {
    }
    protected final void showBankDetailFragment() {
        // The launching intent's extras, or null when there is no intent, go to newInstance. The
        // fragment is placed in fragmentContainer under a fixed tag.
        BankDetailFragment fragment = BankDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        StringResources.INSTANCE.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, fragment, "BankDetailFragment", true, true);
    }
    protected final void showCardDetailFragment() {
        CardDetailFragment fragment = CardDetailFragment.Companion.newInstance(getIntent() != null ? getIntent().getExtras() : null);
        StringResources.INSTANCE.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, fragment, "CardDetailFragment", true, true);
    }
}

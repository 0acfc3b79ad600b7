/*
 * Runs when the payment success dialog closes, using the scheduled flag, response and fragment
 * captured by showSuccessDialog, and either opens the rating prompt or finishes the activity.
 */
package billing;

import app.form.DialogCallback;

import app.billing2.PaymentResponse;

import app.util.SessionManager;

public final class PostPaymentCallback implements DialogCallback {
    final boolean val$scheduled;
    final PaymentResponse val$response;
    final PayBillFragment val$fragment;

    PostPaymentCallback(boolean scheduled, PaymentResponse response, PayBillFragment fragment) {
        val$scheduled = scheduled;
        val$response = response;
        val$fragment = fragment;
    }

    @Override
    public void onDialogClosed() {
        // e.g. a logged-in 49.99 immediate payment at 2 attempts prompts; at 3 attempts it
        // finishes.
        if (!val$scheduled && SessionManager.INSTANCE.isLoggedIn() && val$response.getTotalAmount() < 50.0 && PayBillFragment.getRatingState(val$fragment).getRateAppAttempt() < 3 && !PayBillFragment.getRatingState(val$fragment).isCustomerRated()) {
            PayBillFragment.showRatingFromCallback(val$fragment);
        } else {
            PayBillFragment.finishFromCallback(val$fragment);
        }
    }
}

/*
 * Callback contract: onAction delivers the chosen PaymentMethod, and onDismiss signals dismissal.
 */
package app.actions;

import app.billpay.PaymentMethod;

public interface ActionCallback {
    void onAction(PaymentMethod action);

    void onDismiss();
}

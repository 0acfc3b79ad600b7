/*
 * Handler contract for choosing a PaymentMethod, with separate cancel and retry signals.
 */
package app.actions;

import app.billpay.PaymentMethod;

public interface ActionHandler {
    void onSelect(PaymentMethod action);

    void onCancel();

    void onRetry();
}

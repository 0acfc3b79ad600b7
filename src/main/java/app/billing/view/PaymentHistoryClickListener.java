/*
 * Callback a history row invokes with its scheduled payment when tapped.
 */
package app.billing.view;

import app.billing2.ScheduledPayment;

public interface PaymentHistoryClickListener {
  void onClick(ScheduledPayment scheduledPayment);
}

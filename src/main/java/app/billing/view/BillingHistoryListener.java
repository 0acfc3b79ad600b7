/*
 * Callback that receives the Bill of a tapped billing history row.
 */
package app.billing.view;

import app.billing2.Bill;

public interface BillingHistoryListener {
    void onBillSelected(Bill bill);
}

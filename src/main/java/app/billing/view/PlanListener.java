/*
 * Callbacks for selecting a bill summary or opening its details, plus close, refresh and back
 * actions.
 */
package app.billing.view;

import app.billing2.BillSummary;

public interface PlanListener {
    void onSelect(BillSummary selected);
    void onDetails(BillSummary selected);
    void onClose();
    void onRefresh();
    void onBack();
}

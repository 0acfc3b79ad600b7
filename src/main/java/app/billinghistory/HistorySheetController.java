package app.billinghistory;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.swg.R;

import app.billing2.BillingHistoryRequest;
import app.util.StringResources;

/**
 * The bottom sheet of the billing history screen that picks what the list shows: bills, payments
 * or payment activity. It starts hidden; show lists the three kinds, marks the current one and
 * hands the picked one to the listener.
 */
final class HistorySheetController {

    interface HistoryListener {
        void onHistoryTypeSelected(BillingHistoryRequest.HistoryType type);
    }

    private static final int[] LABELS = {R.string.ML_BillingHistory, R.string.ML_PaymentsHistory, R.string.ML_PaymentActivity};

    private final CardView sheet;
    private final BottomSheetBehavior<?> behavior;

    HistorySheetController(CardView sheet, BottomSheetBehavior<?> behavior) {
        this.sheet = sheet;
        this.behavior = behavior;
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    void show(HistoryListener listener, BillingHistoryRequest.HistoryType current) {
        LinearLayout list = new LinearLayout(sheet.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (BillingHistoryRequest.HistoryType type : BillingHistoryRequest.HistoryType.values()) {
            TextView row = new TextView(sheet.getContext());
            row.setText(StringResources.Companion.getString(LABELS[type.ordinal()]) + (type == current ? " \u2713" : ""));
            row.setPadding(48, 32, 48, 32);
            row.setOnClickListener(v -> {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                listener.onHistoryTypeSelected(type);
            });
            list.addView(row);
        }
        sheet.removeAllViews();
        sheet.addView(list);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}

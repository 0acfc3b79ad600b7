/*
 * Renders billing history items as tappable rows that show the bill's formatted date and amount
 * due, and reports taps to an optional BillingHistoryListener with that row's Bill. The adapter
 * claims BillingHistoryData items and inflates rows through one module, created lazily and shared
 * by all its holders. On bind, the item and the listener travel through the view holder into the
 * module. The module rewrites its cached views, text, content description and click listener on
 * every bind, so a recycled row reflects its latest item.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.Bill;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.AmountFormatter;
import app.util.DateUtils;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillingHistoryAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built by the factory on the first getModule call; later calls return the same module.
     */
    private final Lazy module = LazyKt.lazy(BillingHistoryModuleFactory.INSTANCE);

    /**
     * May be null. Rows still bind, but taps then do nothing.
     */
    @Nullable
    private BillingHistoryListener listener;

    public BillingHistoryAdapter(@Nullable BillingHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new BillingHistoryViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // List.get throws for an out-of-range position. Other ListItem types return false and are
        // not handled here.
        return items.get(position) instanceof BillingHistoryModule.BillingHistoryData;
    }

    /**
     * The casts rely on this delegate having created the holder and matched the item. Payloads are
     * ignored, so the whole row is rebound with the adapter's current listener.
     */
    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((BillingHistoryViewHolder) holder).bind((BillingHistoryModule.BillingHistoryData) items.get(position), listener);
    }

    private BillingHistoryModule getModule() {
        return (BillingHistoryModule) module.getValue();
    }

    /**
     * Keeps the shared module and binds by passing it this holder's itemView, the item and the
     * listener.
     */
    public static final class BillingHistoryViewHolder extends BaseViewHolder {
        private final BillingHistoryModule module;

        public BillingHistoryViewHolder(View itemView, BillingHistoryModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(BillingHistoryModule.BillingHistoryData data, @Nullable BillingHistoryListener listener) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data, listener);
        }
    }

    /**
     * One instance serves every row of the adapter, so its fields hold the views of the row bound
     * last.
     */
    public static final class BillingHistoryModule extends BaseModule {
        private View view;
        private SCMTextView dateView;
        private SCMTextView amountView;

    /**
     * Besides caching both text views, this applies the foreground style to the row again on every
     * bind.
     */
    private void bindViews(View itemView) {
        this.view = itemView;
        this.dateView = this.view != null ? (SCMTextView) this.view.findViewById(R.id.tvBillDate) : null;
        this.amountView = this.view != null ? (SCMTextView) this.view.findViewById(R.id.tvBillAmount) : null;

        if (this.view != null) {
            ViewUtilsKt.applyForegroundStyle(this.view);
        }
    }

        public void bind(View itemView, final BillingHistoryModule.BillingHistoryData data,
                         @Nullable final BillingHistoryListener listener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);

            // The bill date is read as yyyyMMdd and reformatted for display by DateUtils.
            if (dateView != null) {
                dateView.setText(DateUtils.formatDisplayDate(DateUtils.INSTANCE, data.getBillingHistory().getBillDate(), "yyyyMMdd",
                        false, 4, null));
            }

            if (amountView != null) {
                // The visible amount is the bill's amount due.
                amountView.setText(AmountFormatter.INSTANCE.formatAmount(data.getBillingHistory().getAmountDue()));
            }

            // Screen readers hear the formatted date, a comma, then the bill's current charges
            // formatted by AmountFormatter.
            if (view != null) {
                view.setContentDescription(DateUtils.formatDisplayDate(DateUtils.INSTANCE, data.getBillingHistory().getBillDate(), "yyyyMMdd",
                        false, 4, null) + ", " + AmountFormatter.INSTANCE.formatAmount(data.getBillingHistory().getCurrentCharges()));
            }

            // Each bind replaces the row's previous click listener, so a recycled row reports its
            // current bill. The null check on listener runs at tap time.
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBillSelected(data.getBillingHistory());
                    }
                });
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.billing_history_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…list_item, parent, false)");
            return view;
        }

        /**
         * Wraps one Bill; equality and hashing follow Bill's own equals and hashCode.
         */
        public static final class BillingHistoryData implements ListItem {
            private Bill billingHistory;

            public BillingHistoryData(Bill billingHistory) {
                Intrinsics.checkNotNullParameter(billingHistory, "billingHistory");
                this.billingHistory = billingHistory;
            }

            public final Bill getBillingHistory() {
                return billingHistory;
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof BillingHistoryData))
                    return false;
                BillingHistoryData p = (BillingHistoryData) other;
                if (!Intrinsics.areEqual(billingHistory, p.billingHistory))
                    return false;
                return true;
            }

            public int hashCode() {
                return billingHistory.hashCode();
            }

            public String toString() {
                return "ModuleData(billingHistory=" + billingHistory + ")";
            }
        }
    }
}

/*
 * Renders BillComparisonData list items as rows that show a status icon text and a comparison
 * description. isForViewType claims matching items, onCreateViewHolder inflates a row through a
 * module that is created lazily, and bindViewHolder passes the item to the view holder, which
 * forwards it to that same module. Every holder this adapter creates shares one module instance.
 * The module's view fields are rewritten on each bind, so they always describe the row bound most
 * recently.
 */
package app.billing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillComparisonAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built by the factory's invoke on the first getModule call. Kotlin's default lazy is
     * synchronized, so concurrent first access still yields a single module.
     */
    private final Lazy module = LazyKt.lazy(BillComparisonModuleFactory.INSTANCE);

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Both getModule calls return the same instance, so the holder receives the module that
        // inflated its row.
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new BillComparisonViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // List.get throws IndexOutOfBoundsException for a position outside the list. Any other
        // ListItem type returns false, so this delegate does not take that row.
        return items.get(position) instanceof BillComparisonModule.BillComparisonData;
    }

    /**
     * Both casts hold only when this delegate created the holder and matched the item in
     * isForViewType; a mismatched pair throws ClassCastException. Payloads are not consulted, so
     * each bind rewrites the whole row.
     */
    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((BillComparisonViewHolder) holder).bind((BillComparisonModule.BillComparisonData) items.get(position));
    }

    /**
     * The cast is needed because the Lazy field is untyped; the value is always the
     * BillComparisonModule built by the factory.
     */
    private BillComparisonModule getModule() {
        return (BillComparisonModule) module.getValue();
    }

    /**
     * Keeps the shared module and binds by passing it this holder's itemView and the item.
     */
    public static final class BillComparisonViewHolder extends BaseViewHolder {
        private final BillComparisonModule module;

        public BillComparisonViewHolder(View itemView, BillComparisonModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(BillComparisonModule.BillComparisonData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data);
        }
    }

    /**
     * The only state kept is the view references cached by the last bind, so callers must go
     * through bind, which refreshes them before writing any text.
     */
    public static final class BillComparisonModule extends BaseModule {
        private View view;
        private IconTextView iconView;
        private SCMTextView descriptionView;

        /**
         * The null guards leave both widget fields null when the view is null. A layout without
         * either id also leaves that field null.
         */
        private void bindViews(View itemView) {
            view = itemView;
            iconView = view == null ? null : view.findViewById(R.id.icStatus);
            descriptionView = view == null ? null : view.findViewById(R.id.tvComparisionDesc);
        }

        public void bind(View itemView, BillComparisonModule.BillComparisonData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);

            // Skipped when the inflated layout lacks the description id.
            if (descriptionView != null) {
                descriptionView.setText(data.getData());
            }

            // The icon string is set directly as the IconTextView's text.
            if (iconView != null) {
                iconView.setText(data.getIcon());
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.bill_comparision_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…cell_item, parent, false)");
            return view;
        }

        /**
         * Two items are equal when both their data and icon strings are equal.
         */
        public static final class BillComparisonData implements ListItem {
            private String data;
            private final String icon;

            public BillComparisonData(String data, String icon) {
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(icon, "icon");
                this.data = data;
                this.icon = icon;
            }

            public final String getData() {
                return data;
            }

            public final String getIcon() {
                return icon;
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof BillComparisonData))
                    return false;
                BillComparisonData p = (BillComparisonData) other;
                if (!Intrinsics.areEqual(data, p.data))
                    return false;
                if (!Intrinsics.areEqual(icon, p.icon))
                    return false;
                return true;
            }

            public int hashCode() {
                // Combines the two string hashes with multiplier 31, wrapping on int overflow; for
                // data "a" (97) and icon "b" (98) this gives 97 * 31 + 98 = 3105.
                return data.hashCode() * 31 + icon.hashCode();
            }

            public String toString() {
                // The label reads ModuleData, not this class's name.
                return "ModuleData(data=" + data + ", icon=" + icon + ")";
            }
        }
    }
}

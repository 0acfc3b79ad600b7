/*
 * Renders a list row with a label that can be shown as selected, and reports taps with the row's
 * id and label. The delegate claims positions that hold SelectableItemData, inflates the row
 * through one lazily created module and gives every holder that same module. On bind, the holder
 * passes its view, the data and the delegate's listener to the module. The module finds the title,
 * sets its text, installs a tap handler and colors the title by selection state. The module's view
 * fields are shared across rows, so each bind first re-points them at the row being bound.
 */
package payment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util.ColorHelper;
import app.util.ThemeHelper;

/**
 * Reusable adapter delegate for rendering a list item that can be selected.
 */
public final class SelectableItemDelegate extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * A single listener receives taps from every row this delegate binds.
     */
    private final SelectableItemListener listener;
    /**
     * Created on first access and reused afterwards, so all holders share one module and its view
     * fields.
     */
    private final Lazy<SelectableItemModule> moduleLazy =
            LazyKt.lazy(() -> new SelectableItemModule());

    private SelectableItemModule getModule() {
        return moduleLazy.getValue();
    }

    public SelectableItemDelegate(SelectableItemListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        SelectableItemModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.inflateView(inflater, parent);

        // This is the same module instance used for inflation just above, because the lazy value
        // is created only once.
        return new SelectableItemViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int i) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Positions holding any other ListItem type are left for other delegates; an index outside
        // the list throws IndexOutOfBoundsException.
        return items.get(i) instanceof SelectableItemModule.SelectableItemData;
    }

    @Override
    protected void onBindViewHolder(
            List<? extends ListItem> items,
            int i,
            RecyclerView.ViewHolder holder,
            List<Object> payloads
    ) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // These casts are valid only when isForViewType accepted this position; otherwise a
        // ClassCastException is thrown. Payloads are not consulted, so every bind redraws text,
        // handler and color.
        SelectableItemViewHolder vh = (SelectableItemViewHolder) holder;
        ListItem data = items.get(i);
        vh.bind((SelectableItemModule.SelectableItemData) data, listener);
    }

    /** Callback interface for item selection. */
    public interface SelectableItemListener {
        void onItemSelected(int id, String label);
    }

    /** ViewHolder for a selectable item row. */
    public static final class SelectableItemViewHolder extends BaseViewHolder {

        private final SelectableItemModule module;

        public SelectableItemViewHolder(View itemView, SelectableItemModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(
                SelectableItemModule.SelectableItemData data,
                SelectableItemListener listener
        ) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(listener, "listener");

            SelectableItemModule moduleBinder = this.module;
            View root = this.itemView;
            Intrinsics.checkNotNullExpressionValue(root, "itemView");
            // Passing itemView lets the shared module re-point its fields at this holder's row
            // before drawing.
            moduleBinder.bind(root, data, listener);
        }
    }

    /**
     * Inflates `selectable_item_view.xml`
     * and binds label text, tap listener, and selection highlight.
     */
    public static final class SelectableItemModule extends BaseModule {

        private TextView titleView;
        private View rootView;

        @Override
        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");

            View view = layoutInflater.inflate(
                    R.layout.selectable_item_view,
                    parent,
                    false
            );
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_view, parent, false)");

            return view;
        }

        private final void bindViews(View view) {
            this.rootView = view;
            // Only the title is looked up, and rootView is the row itself; unlike the add-payment
            // row, no background is applied here.
            this.titleView = (TextView) view.findViewById(R.id.title);
        }

        public final void bind(
                View root,
                SelectableItemData data,
                SelectableItemListener listener
        ) {
            Intrinsics.checkNotNullParameter(root, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(listener, "listener");

            // This must run before the fields below are read, or they would still point at
            // whichever row the shared module bound last.
            bindViews(root);

            TextView title = this.titleView;
            if (title != null) {
                // If the layout lacks a view with id title, the label is not shown and the color
                // step below is skipped too.
                title.setText(data.getLabel());
            }

            View card = this.rootView;
            if (card != null) {
                // The handler captures this bind's data. Rebinding the reused view replaces the
                // handler, so a tap always reports the item most recently bound to the row.
                card.setOnClickListener(v -> onClick(listener, data, v));
            }

            // Color is set in both branches on every bind, so a recycled row that was shown as
            // selected does not keep the highlight when it later shows an unselected item.
            TextView titleRef = this.titleView;
            if (titleRef != null) {
                int colorInt;
                if (data.isSelected()) {
                    // Selected rows take the theme color string; Color.parseColor turns it into an
                    // int and throws IllegalArgumentException if it cannot parse it.
                    colorInt = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
                } else {
                    ColorHelper colorHelper = ColorHelper.INSTANCE;
                    Context context = root.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    // Unselected rows use the helper's normal text color, resolved from this row's
                    // context.
                    colorInt = colorHelper.getTextColor(context);
                }

                titleRef.setTextColor(colorInt);
            }
        }

        private static final void onClick(SelectableItemListener listener, SelectableItemData data, View view) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            Intrinsics.checkNotNullParameter(data, "$data");
            // Only the id and label are reported, not the current selected flag, so the listener
            // decides what the new selection becomes.
            listener.onItemSelected(data.getItemId(), data.getLabel());
        }

        /**
         * Value object for one row. Equality compares id, label and selected flag, so the same
         * item with a different selection state is unequal and can be told apart by list diffing.
         */
        public static final class SelectableItemData implements ListItem {

            private final int itemId;
            private String label;
            private final boolean selected;

            public SelectableItemData(int itemId, String label, boolean selected) {
                Intrinsics.checkNotNullParameter(label, "label");
                this.itemId = itemId;
                this.label = label;
                this.selected = selected;
            }

            public final int getItemId() {
                return this.itemId;
            }

            public final String getLabel() {
                return this.label;
            }

            public final boolean isSelected() {
                return this.selected;
            }

            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof SelectableItemData)) return false;
                SelectableItemData that = (SelectableItemData) other;
                if (this.itemId != that.itemId) return false;
                if (!Intrinsics.areEqual(this.label, that.label)) return false;
                return this.selected == that.selected;
            }

            public int hashCode() {
                int i = this.itemId;
                // Combines the fields with the usual factor 31; for id 2, label "A" (hash 65) and
                // selected true, the result is (2*31+65)*31+1 = 3938.
                int result = i * 31 + this.label.hashCode();
                result = result * 31 + (this.selected ? 1 : 0);
                return result;
            }

            public String toString() {
                return "ModuleData(id=" + this.itemId +
                        ", label=" + this.label +
                        ", selected=" + this.selected +
                        ")";
            }
        }
    }
}

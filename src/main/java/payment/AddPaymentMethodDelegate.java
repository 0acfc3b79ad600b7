/*
 * Shows an "add payment method" row in a delegate-based RecyclerView list and reports taps to a
 * listener. The delegate claims list positions that hold AddPaymentMethodData and inflates the row
 * through a module it creates once, lazily. Each view is wrapped in a holder that keeps that same
 * module. When a row is bound, the holder passes its view, the data and the delegate's listener to
 * the module. The module looks up the title, applies a themed card background, writes the text and
 * sets the click handler. Because one module instance serves every holder, its view fields are
 * re-pointed at the row being bound on each bind.
 */
package payment;

import android.content.Context;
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

import app.util.ThemeHelper;

/**
 * Adapter delegate that renders an "add payment method" item.
 */
public final class AddPaymentMethodDelegate extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * One listener is shared by every row this delegate binds, so a tap on any row calls the same
     * callback.
     */
    private final AddPaymentMethodListener listener;
    /**
     * Built on first use and then reused, so every holder from this delegate gets the same module.
     */
    private final Lazy<AddPaymentMethodModule> moduleLazy =
            LazyKt.lazy(() -> new AddPaymentMethodModule());

    private AddPaymentMethodModule getModule() {
        return moduleLazy.getValue();
    }

    public AddPaymentMethodDelegate(AddPaymentMethodListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        AddPaymentMethodModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.inflateView(inflater, parent);

        // getModule() returns the instance already fetched above, so inflation and the holder use
        // one module.
        return new AddPaymentMethodViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int i) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Throws IndexOutOfBoundsException if i is outside the list; any other item type makes
        // this delegate decline the position.
        return items.get(i) instanceof AddPaymentMethodModule.AddPaymentMethodData;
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

        // Both casts rely on isForViewType having matched this position, meaning the holder came
        // from onCreateViewHolder and the item is AddPaymentMethodData; otherwise a
        // ClassCastException is thrown. Payloads are ignored, so the row is always fully rebound.
        AddPaymentMethodViewHolder vh = (AddPaymentMethodViewHolder) holder;
        ListItem data = items.get(i);
        vh.bind((AddPaymentMethodModule.AddPaymentMethodData) data, listener);
    }

    /** Callback interface for tap events */
    public interface AddPaymentMethodListener {
        void onAddClick();
    }

    /**
     * ViewHolder for the "Add Payment Method" button item.
     */
    public static final class AddPaymentMethodViewHolder extends BaseViewHolder {

        private final AddPaymentMethodModule module;

        public AddPaymentMethodViewHolder(
                View itemView,
                AddPaymentMethodModule module
        ) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(
                AddPaymentMethodModule.AddPaymentMethodData data,
                AddPaymentMethodListener listener
        ) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(listener, "listener");

            AddPaymentMethodModule moduleBinder = module;
            // itemView is the row view inflated in onCreateViewHolder; the module works on it
            // directly.
            View root = this.itemView;
            Intrinsics.checkNotNullExpressionValue(root, "itemView");
            moduleBinder.bind(root, data, listener);
        }
    }

    /**
     * Inflates `add_payment_method_delegate_item_view.xml`
     * and binds title text, background and click listener.
     */
    public static final class AddPaymentMethodModule extends BaseModule {

        private TextView titleView;
        private View rootView;

        @Override
        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");

            View view = layoutInflater.inflate(
                    R.layout.add_payment_method_delegate_item_view,
                    parent,
                    false
            );
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_view, parent, false)");

            return view;
        }

        /**
         * Looks up the title in the given row each time, so the shared module's fields point at
         * the row currently being bound.
         */
        private final void bindViews(View view) {
            this.rootView = view;
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);

            // Apply themed styling to the card background
            View card = this.rootView;
            // rootView was just set from the row passed in, so a new themed background is created
            // and applied on every bind.
            if (card != null) {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                card.setBackground(ThemeHelper.INSTANCE.createThemedCard(context));
            }
        }

        public final void bind(
                View root,
                AddPaymentMethodData data,
                AddPaymentMethodListener listener
        ) {
            Intrinsics.checkNotNullParameter(root, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(listener, "listener");

            // This must run first, because titleView and rootView still refer to the previously
            // bound row until bindViews resets them.
            bindViews(root);

            TextView title = this.titleView;
            if (title != null) {
                // Prefixes the stored text, so data "Add card" is shown as "+ Add card"; if the
                // layout has no tvTitle view, the text step is skipped.
                title.setText("+ " + data.getData());
            }

            View card = this.rootView;
            if (card != null) {
                // Replaces any earlier click handler on the reused row view, so each tap reports
                // to the listener from the latest bind.
                card.setOnClickListener(v -> onClick(listener, v));
            }
        }

        private static final void onClick(AddPaymentMethodListener listener, View v) {
            Intrinsics.checkNotNullParameter(listener, "$listener");
            // The tap carries no item data; only the callback is fired.
            listener.onAddClick();
        }

        /**
         * This item type marks a list position for this delegate. Equality and hash come from the
         * text alone, so two items with the same text compare equal.
         */
        public static final class AddPaymentMethodData implements ListItem {

            private String data;

            public AddPaymentMethodData(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.data = data;
            }

            public final String getData() {
                return this.data;
            }

            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof AddPaymentMethodData)) return false;
                AddPaymentMethodData that = (AddPaymentMethodData) other;
                return Intrinsics.areEqual(this.data, that.data);
            }

            public int hashCode() {
                // The constructor rejects null, so data is never null here and hashCode cannot
                // throw.
                return this.data.hashCode();
            }

            public String toString() {
                return "ModuleData(data=" + this.data + ")";
            }
        }
    }
}

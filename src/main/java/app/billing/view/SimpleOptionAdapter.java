/*
 * Renders selectable option rows, each showing a label in the app's theme colour, and reports taps
 * to an optional EnrollmentListener with the option's label and id. The adapter claims
 * SimpleOptionData items and shares one module, created lazily, across every holder it creates.
 * Each bind passes the item and the callback through the holder into the module. YouMayAlsoAdapter
 * builds one of these for each nested option list it shows.
 */
package app.billing.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleOptionAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built by the factory on the first getModule call and shared by every holder afterwards.
     */
    private final Lazy module = LazyKt.lazy(SimpleOptionModuleFactory.INSTANCE);

    /**
     * May be null. Rows still render, but taps then do nothing.
     */
    @Nullable
    private EnrollmentListener callback;

    public SimpleOptionAdapter(@Nullable EnrollmentListener callback) {
        this.callback = callback;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = getModule().inflateView(LayoutInflater.from(parent.getContext()), parent);
        return new SimpleOptionViewHolder(view, getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // List.get throws for an out-of-range position. Other ListItem types return false.
        return items.get(position) instanceof SimpleOptionModule.SimpleOptionData;
    }

    /**
     * The casts hold only when this delegate created the holder and matched the item. Payloads are
     * ignored, so each bind resets the label, description and click listener.
     */
    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((SimpleOptionViewHolder) holder).bind((SimpleOptionModule.SimpleOptionData) items.get(position), callback);
    }

    private SimpleOptionModule getModule() {
        return (SimpleOptionModule) module.getValue();
    }

    /**
     * Keeps the shared module and binds by passing it this holder's itemView, the item and the
     * callback.
     */
    public static final class SimpleOptionViewHolder extends BaseViewHolder {
        private final SimpleOptionModule module;

        public SimpleOptionViewHolder(View itemView, SimpleOptionModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(SimpleOptionModule.SimpleOptionData data, @Nullable EnrollmentListener callback) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data, callback);
        }
    }

    /**
     * One instance serves every row of the adapter, so its fields hold the views of the row bound
     * last.
     */
    public static final class SimpleOptionModule extends BaseModule {
        private View view;
        private SCMTextView labelView;

    /**
     * The theme colour string is read and parsed on each bind, so a changed theme colour shows on
     * the next bind. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    private void bindViews(View itemView) {
        this.view = itemView;
        labelView = this.view != null ? (SCMTextView) this.view.findViewById(R.id.tvLabel) : null;
        if (labelView != null) {
            labelView.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
        }

        // The foreground style is applied to the row view again on every bind.
        if (this.view != null) {
            ViewUtilsKt.applyForegroundStyle(this.view);
        }
    }

        public void bind(View itemView, final SimpleOptionModule.SimpleOptionData data,
                         @Nullable final EnrollmentListener callback) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);
            if (labelView != null)
                labelView.setText(data.getData());

            // The accessibility description is the same label text that is shown.
            if (view != null)
                view.setContentDescription(data.getData());

            // Each bind replaces the previous click listener. A tap sends the label first and the
            // option id second, and the callback is null-checked at tap time.
            if (view != null)
                view.setOnClickListener(v -> {
                    if (callback != null)
                        callback.onOptionSelected(data.getData(), data.getOptionId());
                });
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.simple_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…list_item, parent, false)");
            return view;
        }

        /**
         * Equality and hashing cover both the label and the option id.
         */
        public static final class SimpleOptionData implements ListItem {
            private String data;
            private String optionId;

            public SimpleOptionData(String data, String optionId) {
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(optionId, "optionId");
                this.data = data;
                this.optionId = optionId;
            }

            public final String getData() {
                return data;
            }

            public final String getOptionId() {
                return optionId;
            }

            public boolean equals(Object other) {
                if (this == other)
                    return true;
                if (!(other instanceof SimpleOptionData))
                    return false;
                SimpleOptionData p = (SimpleOptionData) other;
                if (!Intrinsics.areEqual(data, p.data))
                    return false;
                if (!Intrinsics.areEqual(optionId, p.optionId))
                    return false;
                return true;
            }

            public int hashCode() {
                // Combines both string hashes with multiplier 31, wrapping on overflow; for data
                // "x" (120) and optionId "y" (121) this gives 120 * 31 + 121 = 3841.
                return data.hashCode() * 31 + optionId.hashCode();
            }

            public String toString() {
                return "ModuleData(data=" + data + ", optionId=" + optionId + ")";
            }
        }
    }
}

/*
 * Shows the dashboard greeting row in a delegated RecyclerView list. HeaderAdapter claims
 * positions that hold HeaderModuleData and inflates each row through one lazily created
 * HeaderModule that all its holders share. On bind the module looks up the greeting TextView and
 * fills it with ToolbarBinder's welcome text. The item's string plays no part in what is shown; it
 * only feeds equals, hashCode and toString.
 */
package app.billing.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Built on the first getModule call and then reused, so all holders of this adapter share one
     * module and its greetingText field.
     */
    private final Lazy moduleLazy = LazyKt.lazy(HeaderModuleFactory.INSTANCE);

    private HeaderModule getModule() {
        return (HeaderModule) moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        HeaderModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        return new HeaderViewHolder(module.inflateView(inflater, parent), getModule());
    }

    @Override
    protected boolean isViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // bindViewHolder casts the item and holder without checking, so it depends on this
        // returning true only for positions that hold HeaderModuleData.
        return items.get(position) instanceof HeaderModule.HeaderModuleData;
    }

    @Override
    protected void bindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Payloads are ignored, so every bind redraws the greeting in full.
        headerViewHolder.bind((HeaderModule.HeaderModuleData) items.get(position));
    }

    public static final class HeaderViewHolder extends BaseViewHolder {
        private final HeaderModule module;

        public HeaderViewHolder(View view, HeaderModule module) {
            super(view, module);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(HeaderModule.HeaderModuleData data) {
            Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView, data);
        }
    }

    public static final class HeaderModule extends BaseModule {
        /**
         * Reassigned on each bind to the TextView of the row being bound, so between binds it
         * points at the last bound row.
         */
        private TextView greetingText;

        public static final class HeaderModuleData implements ListItem {
            private final String data;

            public HeaderModuleData(String data) {
                Intrinsics.checkNotNullParameter(data, "data");
                this.data = data;
            }

            @Override
            public boolean equals(Object other) {
                // Items are equal when their strings are equal, and hashCode uses the same string,
                // so equal items hash alike.
                if (this == other) return true;
                if (!(other instanceof HeaderModuleData)) return false;
                return Intrinsics.areEqual(data, ((HeaderModuleData) other).data);
            }

            @Override
            public int hashCode() {
                return data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + data + ")";
            }
        }

        private void bindViews(View view) {
            // Stays null if the row layout has no such id, which bind checks before writing.
            greetingText = (TextView) view.<View>findViewById(R.id.txtSalutationWithName);
        }

        public void bind(View itemView, HeaderModuleData data) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");

            bindViews(itemView);
            if (greetingText != null) {
                // The welcome text is read from ToolbarBinder at bind time rather than taken from
                // the item, so a rebind picks up the value it returns then.
                greetingText.setText(ToolbarBinder.Companion.getWelcomeText());
            }
        }

        public View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // With attachToRoot false the row view is returned unattached for RecyclerView to add,
            // and parent only supplies its layout params.
            View inflate = layoutInflater.inflate(R.layout.dashboard_header_view_cell_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026cell_item, parent, false)");
            return inflate;
        }
    }
}

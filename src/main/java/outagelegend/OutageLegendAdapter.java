/*
 * Renders legend rows in a RecyclerView as one delegate of a delegate-based adapter. isForViewType
 * claims positions holding LegendModuleData. onCreateViewHolder inflates the row layout through
 * the module and wraps it in a LegendViewHolder. onBindViewHolder passes the item to that holder,
 * which forwards it to the module to set the icon, text and click handler. One OutageLegendModule,
 * created lazily, is shared by the adapter and every holder it creates, so the module's view
 * fields are rewritten on each bind.
 */
package outagelegend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

public final class OutageLegendAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Created on the first getModule call and reused afterwards, so every holder from this adapter
     * gets the same module instance.
     */
    private final Lazy moduleLazy = LazyKt.lazy(ModuleProvider.INSTANCE);

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Only the runtime type of the item decides the match; its content is never inspected.
        return items.get(position) instanceof OutageLegendModule.LegendModuleData;
    }

    private final OutageLegendModule getModule() {
        return (OutageLegendModule) this.moduleLazy.getValue();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        OutageLegendModule module = getModule();
        // Inflating from the parent's context keeps the parent's theme for the row views.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View createView = module.createView(inflater, parent);
        OutageLegendModule holderModule = getModule();
        return new LegendViewHolder(createView, holderModule);
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The casts assume the holder came from onCreateViewHolder above and the item passed
        // isForViewType; otherwise a ClassCastException is thrown. Payloads are not read, so every
        // bind redraws the full row.
        LegendViewHolder legendViewHolder = (LegendViewHolder) holder;
        Object obj = items.get(position);
        legendViewHolder.bind((OutageLegendModule.LegendModuleData) obj);
    }

    /**
     * Keeps its own reference to the module so bind can reach it; the same module is also passed
     * to BaseViewHolder.
     */
    public static final class LegendViewHolder extends BaseViewHolder {
        private final OutageLegendModule module;

        public LegendViewHolder(View view, OutageLegendModule outageLegendModule) {
            super(view, outageLegendModule);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(outageLegendModule, "module");
            this.module = outageLegendModule;
        }

        public final void bind(OutageLegendModule.LegendModuleData legendModuleData) {
            Intrinsics.checkNotNullParameter(legendModuleData, "data");
            OutageLegendModule outageLegendModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            outageLegendModule.bind(legendModuleData, view);
        }
    }

    /**
     * Owns row inflation and binding. Its view fields are not tied to one row: bind looks them up
     * again in the given itemView before using them.
     */
    public static final class OutageLegendModule extends BaseModule {
        private TextView descriptionView;
        private ConstraintLayout itemLayout;
        private ImageView pinIcon;

        private static final void onItemClick(View view) {
        }

        /**
         * findViewById returns null when an id is absent from the inflated layout, which is why
         * bind checks each field before use.
         */
        private final void bindViews(View view) {
            this.pinIcon = (ImageView) view.findViewById(R.id.imgLegendPinIcon);
            this.descriptionView = (TextView) view.findViewById(R.id.txtLegendDescription);
            this.itemLayout = (ConstraintLayout) view.findViewById(R.id.clOutageLegendItem);
        }

        public final void bind(LegendModuleData legendModuleData, View itemView) {
            Intrinsics.checkNotNullParameter(legendModuleData, "data");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Must run first: because the module is shared, the fields may still point at the
            // views of the previously bound row.
            bindViews(itemView);
            ImageView imageView = this.pinIcon;
            if (imageView != null) {
                imageView.setImageResource(legendModuleData.getData().getIconRes());
            }
            TextView textView = this.descriptionView;
            if (textView != null) {
                textView.setText(legendModuleData.getData().getDescription());
            }
            ConstraintLayout constraintLayout = this.itemLayout;
            if (constraintLayout != null) {
                // setOnClickListener replaces any listener set earlier, so rebinding a recycled
                // row does not stack listeners.
                constraintLayout.setOnClickListener(view -> onItemClick(view));
            }
        }

        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false, so the parent only supplies layout params; RecyclerView adds
            // the view to itself.
            View inflate = layoutInflater.inflate(R.layout.outage_legends_list_cell_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R…cell_item, parent, false)");
            return inflate;
        }

        /**
         * List item wrapping one LegendItem; this type is what isForViewType checks, so legend
         * entries render through this delegate only when wrapped in it.
         */
        public static final class LegendModuleData implements ListItem {
            private LegendItem data;

            public LegendModuleData(LegendItem legendItem) {
                Intrinsics.checkNotNullParameter(legendItem, "data");
                this.data = legendItem;
            }

            public final LegendItem getData() {
                return this.data;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof LegendModuleData)) {
                    return false;
                }
                // LegendItem does not override equals, so two wrappers are equal only when they
                // hold the same LegendItem instance; hashCode follows the same identity rule.
                if (Intrinsics.areEqual((Object) this.data, (Object) ((LegendModuleData) obj).data)) {
                    return true;
                }
                return false;
            }

            @Override
            public int hashCode() {
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ")";
            }
        }
    }
}

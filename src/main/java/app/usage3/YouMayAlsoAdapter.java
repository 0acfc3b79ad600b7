/*
 * Renders a card as one delegate of a delegate-driven RecyclerView adapter and nests a second list
 * of options inside it. For ModuleData items, a shared module inflates the card, sets the title
 * from the item's text, and builds an inner DelegateAdapter whose single delegate is a
 * SimpleListAdapter over four fixed options. The listener given to this adapter travels through
 * the holder and the module into that inner adapter, so a tap on any nested option reaches
 * OptionSelectListener with that option's text and id. One lazily created module serves every
 * holder, and each bind repoints it at the view being bound.
 */
package app.usage3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.List;

public final class YouMayAlsoAdapter extends AdapterDelegate<List<? extends ListItem>> {
    /**
     * Forwarded to the nested SimpleListAdapter on every bind; it may be null, in which case taps
     * on options are ignored.
     */
    private  YouMayAlsoAdapter.OptionSelectListener listener;
    /**
     * Called with the tapped option's text and id, both taken from the OptionData built in
     * bindOptions.
     */
    public interface OptionSelectListener {
        void onOptionSelected(String data, String optionId);
    }
    public YouMayAlsoAdapter( YouMayAlsoAdapter.OptionSelectListener listener){
       this.listener = listener;
    }
    /**
     * Built on the first getModule call by YouMayAlsoModuleFactory, then shared by every holder
     * this adapter creates.
     */
    private final kotlin.Lazy moduleLazy = kotlin.LazyKt.lazy(YouMayAlsoModuleFactory.INSTANCE);

    private YouMayAlsoModule getModule() {
        return (YouMayAlsoModule) moduleLazy.getValue();
    }

    /**
     * Inflates the card layout from the parent's context through the shared module, and wraps it
     * in a holder that keeps that same module.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");

        YouMayAlsoModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View itemView = module.inflateView(inflater, parent);
        return new YouMayAlsoHolder(itemView, getModule());
    }

    /**
     * Returns true only when the item at this position is a ModuleData.
     */
    @Override
    protected boolean isViewType(List<? extends ListItem> items, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        return items.get(position) instanceof YouMayAlsoModule.ModuleData;
    }

    /**
     * The casts assume the holder came from onCreateViewHolder and the item passed isViewType; a
     * mismatch throws ClassCastException. Each bind rebuilds the nested list, whatever the
     * payloads hold.
     */
    @Override
    protected void bindViewHolder(
            List<? extends ListItem> items,
            int position,
            RecyclerView.ViewHolder holder,
            List<Object> payloads
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(items, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");

        ((YouMayAlsoHolder) holder).bind((YouMayAlsoModule.ModuleData) items.get(position),listener);
    }

    public static final class YouMayAlsoHolder extends BaseViewHolder {
        private final YouMayAlsoModule module;

        public YouMayAlsoHolder(android.view.View itemView, YouMayAlsoModule module) {
            super(itemView, module);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(module, "module");

            this.module = module;
        }

        /**
         * Lets the shared module repoint its fields at this holder's itemView before filling it.
         */
        public final void bind( YouMayAlsoModule.ModuleData data,  YouMayAlsoAdapter.OptionSelectListener listener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            module.bind(itemView,data,listener);
        }
    }

    /**
     * Its itemView, titleView and optionsView fields are overwritten on every bind, so they
     * describe only the card bound most recently.
     */
    public static final class YouMayAlsoModule extends BaseModule {
        private android.view.View itemView;
        private SCMTextView titleView;
        private RecyclerView optionsView;
        private void bindViews(View itemView) {
            this.itemView = itemView;

            this.titleView = (itemView != null ? ((SCMTextView)itemView.findViewById(R.id.tvYouMayAlso)) : null);

            View view = this.itemView;
            this.optionsView = (view != null ? (RecyclerView)view.findViewById(R.id.rcvOptions) : null);
            // The context is read straight from the itemView argument; bind has already rejected
            // null, so this line relies on a non-null view. A new manager is set on each bind and
            // replaces the previous one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            RecyclerView recyclerView = this.optionsView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager((RecyclerView.LayoutManager)linearLayoutManager);
            }

        }
        /**
         * Builds the nested list from four fixed options. Three of them share the id
         * "USAGE_SNAPSHOT", so in the callback only the text tells those three apart.
         */
        private void bindOptions( ModuleData data, YouMayAlsoAdapter.OptionSelectListener listener) {
                List<ListItem> options = kotlin.collections.CollectionsKt.listOf(new ListItem[]{(ListItem)(new SimpleListAdapter.SimpleListModule.OptionData(" Download your energy usage data", "USAGE_ENERGY_USAGE_DATA")), (ListItem)(new SimpleListAdapter.SimpleListModule.OptionData("Take a home energy survey", "USAGE_SNAPSHOT")), (ListItem)(new SimpleListAdapter.SimpleListModule.OptionData("Learn about energy saving programs", "USAGE_SNAPSHOT")), (ListItem)(new SimpleListAdapter.SimpleListModule.OptionData("Learn about time of use rates", "USAGE_SNAPSHOT"))});
                DelegateManager<List<ListItem>> delegateManager = new DelegateManager();
                // The SimpleListAdapter is registered under view-type key 6 and receives this
                // bind's listener, so option taps reach the same listener that the outer adapter
                // holds.
                delegateManager.addDelegate(6, (AdapterDelegate)(new SimpleListAdapter(listener)));
                // The fixed list is copied into a new ArrayList before the adapter receives it.
                // Each bind sets a fresh adapter, which replaces any previous one on the inner
                // RecyclerView.
                DelegateAdapter adapter = new DelegateAdapter(new java.util.ArrayList<>(options), delegateManager);
                RecyclerView recyclerView = this.optionsView;
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                }

            }
        /**
         * bindViews must run first so that titleView and optionsView point into this card; then
         * the title is set and the nested options are rebuilt.
         */
        public final void bind(View itemView, YouMayAlsoModule.ModuleData data, YouMayAlsoAdapter.OptionSelectListener listener) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
            this.bindViews(itemView);
            TextView titleText = this.titleView;
            if (titleText != null) {
                titleText.setText(data.getText());
            }

            this.bindOptions(data,listener);

        }
        /**
         * attachToRoot is false, so the parent only supplies layout parameters and RecyclerView
         * attaches the card itself.
         */
        public View inflateView(LayoutInflater layoutInflater, ViewGroup item) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View view = layoutInflater.inflate(R.layout.you_may_also_cell_item, item, false);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…cell_item, parent, false)");
            return view;
        }
        /**
         * Holds the card's title text and a comparison flag; the constructor rejects a null text.
         */
        public static final class ModuleData implements ListItem {
            private String text;
            private final boolean isForComparison;
            public final String getText() {
                return this.text;
            }
            public ModuleData(String data, boolean isForComparision) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
                this.text = data;
                this.isForComparison = isForComparision;
            }
            /**
             * Two items are equal only when text and flag both match; for example, the same title
             * with flags true and false gives two distinct items.
             */
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ModuleData)) {
                    return false;
                } else {
                    ModuleData otherData = (ModuleData)other;
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.text, otherData.text)) {
                        return false;
                    } else {
                        return this.isForComparison == otherData.isForComparison;
                    }
                }
            }

            /**
             * Computes text times 31, plus 1 when the flag is true; for example, text "A" (65)
             * gives 65*31+1 = 2016 with the flag true and 2015 with it false.
             */
            public int hashCode() {
                int result = this.text.hashCode();
                result = result * 31 + (this.isForComparison ? 1 : 0);
                return result;
            }

            public String toString() {
                return "ModuleData(data=" + this.text + ", isForComparision=" + this.isForComparison + ")";
            }

            // Default-argument constructor: bit 2 of the mask means isForComparision was omitted and becomes true.
            public ModuleData(String data, boolean isForComparision, int defaultsMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
                // Only bit 2 is tested: a mask of 3 still gives true, while a mask of 1 or 0 keeps
                // the passed flag. The marker argument serves only to set this signature apart.
                this(data, (defaultsMask & 2) != 0 ? true : isForComparision);
            }
        }

    }
}

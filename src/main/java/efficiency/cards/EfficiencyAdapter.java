/*
 * Renders efficiency menu entries as tappable cards in a delegated RecyclerView list.
 * isForViewType claims positions holding an EfficiencyItem, onCreateViewHolder inflates
 * efficiency_item_cell through one lazily created EfficiencyModule, and onBindViewHolder hands the
 * item and the click listener to EfficiencyViewHolder, which forwards both to that module. Because
 * every holder shares the module, its view fields are re-pointed at the current row at the start
 * of each bind. A tap anywhere on a card reports that row's EfficiencyMenuItem to the listener
 * passed to the constructor.
 */
package efficiency.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.swg.R;

import java.util.List;

import app.savings.EfficiencyMenuItem;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter delegate that shows an efficiency menu entry for each {@link EfficiencyModule.EfficiencyItem}.
 */
public final class EfficiencyAdapter  extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Receive menu item click.
     */
    public interface EfficiencyClickListener  {

        /**
         * Receives the EfficiencyMenuItem captured when the tapped row was last bound.
         */
        void onItemClick(EfficiencyMenuItem item);

    }

    private final EfficiencyClickListener clickListener;
    /**
     * Rejects a null listener at once, so a missing callback surfaces at construction instead of
     * on a tap.
     */
    public EfficiencyAdapter(EfficiencyClickListener itemClickListener) {
        super();

        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        clickListener = itemClickListener;
    }


    /**
     * Created on first access and then reused; every holder this adapter makes gets this same
     * module.
     */
    private final Lazy<EfficiencyAdapter.EfficiencyModule> moduleLazy = LazyKt.lazy(EfficiencyAdapter.EfficiencyModule::new);

    private EfficiencyAdapter.EfficiencyModule getModule() {
        return moduleLazy.getValue();
    }

    /**
     * Inflates through the shared module and hands that same module to the new holder, since both
     * getModule calls return one instance.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");;
        EfficiencyAdapter.EfficiencyModule module = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        View view = module.createView(inflater, parent);
        EfficiencyAdapter.EfficiencyModule module1 = getModule();
        return new EfficiencyAdapter.EfficiencyViewHolder(view, module1);
    }

    /**
     * Claims a position only when its element is an EfficiencyItem; null elements give false, and
     * an out-of-range position throws from get on a standard list.
     */
    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");;
        return items.get(position) instanceof EfficiencyAdapter.EfficiencyModule.EfficiencyItem ;
    }

    /**
     * The casts rely on the holder coming from onCreateViewHolder above and on the item having
     * passed isForViewType; otherwise ClassCastException is thrown.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");;
        Intrinsics.checkNotNullParameter(holder, "holder");;
        Intrinsics.checkNotNullParameter(payloads, "payloads");;
        ((EfficiencyAdapter.EfficiencyViewHolder) holder).bind((EfficiencyAdapter.EfficiencyModule.EfficiencyItem ) items.get(position),
                clickListener);
    }

    /**
     * Inflates and fills menu cards. Its view fields are not tied to one holder: each bind
     * overwrites them through bindViews, so between binds they refer to the last row drawn.
     */
    public static final class EfficiencyModule extends BaseModule {

        private TextView titleView;

        private TextView subtitleView;

        private TextView moreView;

        private View rootView;

        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");;
            // attachToRoot false lets the card take the parent's layout params while the
            // RecyclerView performs the attachment.
            View view = layoutInflater.inflate(R.layout.efficiency_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R\u2026item_cell, parent, false)");
            return view;
        }

        /**
         * Must run first in every bind; findViewById yields null for ids absent from the layout,
         * which bind guards against for each view.
         */
        private final void bindViews(View itemView) {
            this.rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.lblTitle);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            this.moreView = (TextView) itemView.findViewById(R.id.icMore);
            ViewUtilsKt.applyForegroundStyle(itemView);
        }

        /**
         * Copies the menu item's title and subtitle into the card and makes the whole card
         * clickable. Each view is written only if it was found, so a layout without tvSubTitle
         * still shows the title.
         */
        public final void bind (View itemView, EfficiencyAdapter.EfficiencyModule.EfficiencyItem data,
                                EfficiencyAdapter.EfficiencyClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");;
            this.bindViews(itemView);
            EfficiencyMenuItem menuItem = data.getItem();

            TextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setText(menuItem.getTitle());
            }

            TextView subTitleView = this.subtitleView;
            if (subTitleView != null) {
                subTitleView.setText(menuItem.getSubTitle());
            }

            // The lambda holds the local menuItem, not a module field, so a later bind of another
            // row leaves this card's callback unchanged.
            View root = this.rootView;
            if (root != null) {
                root.setOnClickListener((v) -> {
                   itemClickListener.onItemClick(menuItem);
                });
            }

        }

        /**
         * List element wrapping one EfficiencyMenuItem that the constructor guarantees is
         * non-null, which lets equals and hashCode use it without null checks.
         */
        public static final class EfficiencyItem  implements ListItem {

            private EfficiencyMenuItem item;

            public EfficiencyItem (EfficiencyMenuItem data) {
                Intrinsics.checkNotNullParameter(data, "data");;
                this.item = data;
            }

            public EfficiencyMenuItem getItem() {
                return this.item;
            }


            /**
             * Equal when it is the same object or both wrap items that areEqual reports equal, so
             * rebuilding an item from an equal menu item gives an equal element.
             */
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                } else if (!(o instanceof EfficiencyAdapter.EfficiencyModule.EfficiencyItem)) {
                    return false;
                } else {
                    EfficiencyAdapter.EfficiencyModule.EfficiencyItem that = (EfficiencyAdapter.EfficiencyModule.EfficiencyItem)o;
                    return Intrinsics.areEqual(this.item, that.item);
                }
            }

            /**
             * Kept consistent with equals by depending only on the wrapped item.
             */
            public int hashCode() {
                return this.item.hashCode();
            }


            /**
             * Gives "ModuleData(data=" plus the menu item's own toString and a closing
             * parenthesis.
             */
            public String toString() {
                return "ModuleData(data=" + this.item + ')';
            }
        }
    }

    /**
     * Holds the shared module and delegates each bind to it together with its own itemView.
     */
    public static final class EfficiencyViewHolder extends BaseViewHolder {


        private final EfficiencyAdapter.EfficiencyModule module;

        public EfficiencyViewHolder(View itemView, EfficiencyAdapter.EfficiencyModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");;
            Intrinsics.checkNotNullParameter(module, "module");;
           this.module = module;
        }

        /**
         * Supplying this holder's itemView is what makes the module's fields point at this row
         * before any text is set.
         */
        public final void bind(EfficiencyAdapter.EfficiencyModule.EfficiencyItem data, EfficiencyAdapter.EfficiencyClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(data, "data");;
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");;
            EfficiencyAdapter.EfficiencyModule module = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            module.bind(itemView, data, itemClickListener);
        }
    }
}

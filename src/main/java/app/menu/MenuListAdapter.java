/*
 * Turns wrapped menu entries into clickable rows showing an icon text, a title and an optional
 * subtitle. The host calls isForViewType for each position and onCreateViewHolder to inflate a row
 * through one lazily built MenuModule. It then calls onBindViewHolder, which passes the item and
 * the ItemClickListener to that module's bind. Every MenuViewHolder shares that module, and its
 * view fields are reassigned at the start of each bind, so they refer to the row most recently
 * bound. A tap on a row reports the app.model2.ListItem that the row was bound with.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ColorHelper;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delegate for menu rows. It handles only positions holding a ModuleData.
 */
public final class MenuListAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Receives every row tap; the constructor check keeps it non-null, and all rows share it.
     */
    private final ItemClickListener itemClickListener;

    /**
     * Lazy value over MenuModuleFactory, so the shared MenuModule is created only on the first
     * getModule call.
     */
    private final Lazy moduleDelegate;

    /**
     * Keeps the shared module so that bind can pass this holder's own itemView to it.
     */
    public static final class MenuViewHolder extends BaseViewHolder {

        private final MenuModule module;

        public MenuViewHolder(View itemView, MenuModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(MenuModule.ModuleData data, ItemClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
            MenuModule menuModule = this.module;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            menuModule.bind(view, data, itemClickListener);
        }
    }

    /**
     * One instance serves all rows; its fields hold the views of the last row passed to bind.
     */
    public static final class MenuModule extends BaseModule {

        private View rootView;

        private TextView iconView;

        private TextView titleView;

        private TextView subTitleView;

        private TextView moreView;

        /**
         * Equality and hash depend only on the wrapped app.model2.ListItem.
         */
        public static final class ModuleData implements ListItem {

            /**
             * Set once in the constructor, which rejects null; nothing here reassigns it.
             */
            private app.model2.ListItem data;

            public ModuleData(app.model2.ListItem menuEntry) {
                Intrinsics.checkNotNullParameter(menuEntry, "data");
                this.data = menuEntry;
            }

            public final app.model2.ListItem getData() {
                return this.data;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof ModuleData)) {
                    return false;
                }
                ModuleData moduleData = (ModuleData) other;
                return Intrinsics.areEqual(this.data, moduleData.data);
            }

            @Override
            public int hashCode() {
                return this.data.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(data=" + this.data + ')';
            }
        }

        /**
         * attachToRoot is false because the list attaches rows itself; parent still supplies the
         * layout params.
         */
        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            View inflate = layoutInflater.inflate(R.layout.menu_list_item_cell, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "layoutInflater.inflate(R\u2026item_cell, parent, false)");
            return inflate;
        }

        /**
         * Binds in a fixed order: view lookup, level text on the icon view, its colour, the title,
         * the subtitle and its visibility, then the row click.
         */
        public final void bind(View itemView, ModuleData data, final ItemClickListener itemClickListener) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
            bindViews(itemView);
            final app.model2.ListItem logic = data.getData();
            TextView textView = this.iconView;
            if (textView != null) {
                textView.setText(logic.getLevel());
            }
            // Only entries with getVisible true get this colour; for other entries the icon text
            // colour is left as it already was.
            if (logic.getVisible()) {
                TextView textView2 = this.iconView;
                if (textView2 != null) {
                    textView2.setTextColor(ColorHelper.INSTANCE.getColor(R.color.md_grey_900));
                }
            }
            TextView textView3 = this.titleView;
            if (textView3 != null) {
                textView3.setText(logic.getTitle());
            }
            TextView textView4 = this.subTitleView;
            if (textView4 != null) {
                textView4.setText(logic.getSubTitle());
            }
            // The subtitle text is set even when the view is hidden. Visibility follows
            // isNotBlank, so an entry with no subtitle text shows only the icon and title.
            if (ViewUtilsKt.isNotBlank(logic.getSubTitle())) {
                TextView textView5 = this.subTitleView;
                if (textView5 != null) {
                    ViewUtilsKt.show(textView5);
                }
            } else {
                TextView textView6 = this.subTitleView;
                if (textView6 != null) {
                    ViewUtilsKt.hide(textView6);
                }
            }

            View view = this.rootView;
            if (view != null) {
                // The lambda captures this bind's entry, so a tap on a recycled row reports the
                // entry most recently bound to it.
                view.setOnClickListener(view2 -> itemClickListener.onItemClick(logic));
            }
        }

        /**
         * The row root itself becomes the click target, and applyForegroundStyle runs on every
         * bind, not once per row.
         */
        private final void bindViews(View view) {
            this.rootView = view;
            this.iconView = (TextView) view.findViewById(R.id.icon);
            this.titleView = (TextView) view.findViewById(R.id.lblTitle);
            this.subTitleView = (TextView) view.findViewById(R.id.tvSubTitle);
            this.moreView = (TextView) view.findViewById(R.id.icMore);
            ViewUtilsKt.applyForegroundStyle(view);
        }
    }

    /**
     * Receives the underlying entry, not the ModuleData wrapper.
     */
    public interface ItemClickListener {
        void onItemClick(app.model2.ListItem menuEntry);
    }

    public MenuListAdapter(ItemClickListener itemClickListener) {
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.itemClickListener = itemClickListener;
        this.moduleDelegate = LazyKt.lazy(MenuModuleFactory.INSTANCE);
    }

    private final MenuModule getModule() {
        return (MenuModule) this.moduleDelegate.getValue();
    }

    @Override
    public boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // position must be inside items; List.get throws for positions out of range.
        return items.get(position) instanceof MenuModule.ModuleData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        MenuModule module = getModule();
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
        // Both getModule calls return the same module, which both inflates the row and later binds
        // it.
        return new MenuViewHolder(module.inflate(from, parent), getModule());
    }

    /**
     * The casts assume positions accepted by isForViewType and holders from onCreateViewHolder; a
     * mismatch throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((MenuViewHolder) holder).bind((MenuModule.ModuleData) items.get(position), this.itemClickListener);
    }
}

/*
 * Adapter delegate that shows menu entries in a RecyclerView. It claims only positions that hold
 * MenuItemData. It inflates each row through one lazily made MenuItemModule and binds rows through
 * a MenuViewHolder, which passes data, row view and click listener back to that same module. The
 * module fills in an icon and a label and connects the row click to the menu's item listener.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MenuAdapter extends AdapterDelegate<List<? extends ListItem>> {
    private MenuPopup.ItemClickListener listener;
    /**
     * Built on the first getModule call through MenuModuleFactory and then reused, so all holders
     * from this adapter share one module.
     */
    private final Lazy lazyModule$delegate =  LazyKt.lazy(MenuModuleFactory.instance);


    public MenuAdapter(MenuPopup.ItemClickListener listener) {
        this.listener = listener;
    }

    private MenuAdapter.MenuItemModule getModule() {
        return (MenuAdapter.MenuItemModule)this.lazyModule$delegate.getValue();
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        // Returns false for any other item type, so this delegate binds only menu rows.
        return items.get(position) instanceof MenuAdapter.MenuItemModule.MenuItemData;
    }

    /**
     * The casts hold because onCreateViewHolder here always builds a MenuViewHolder and
     * isForViewType admits only MenuItemData.
     */
    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ((MenuAdapter.MenuViewHolder)holder).bind((MenuAdapter.MenuItemModule.MenuItemData)items.get(position), listener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is not attached to parent on inflate; the RecyclerView adds it itself.
        View itemView = this.getModule().inflate(LayoutInflater.from(parent.getContext()), parent);
        MenuAdapter.MenuItemModule module = this.getModule();
        return new MenuAdapter.MenuViewHolder(itemView, module);
    }

    public static final class MenuViewHolder extends BaseViewHolder {
        private final MenuAdapter.MenuItemModule module;

        public MenuViewHolder(View itemView, MenuAdapter.MenuItemModule module) {
            super(itemView, module);
            this.module = module;

        }


        public final void bind(final MenuAdapter.MenuItemModule.MenuItemData data, final MenuPopup.ItemClickListener listener) {
            MenuAdapter.MenuItemModule holderModule = this.module;
            // The shared module, not the holder, does the binding.
            holderModule.bind(data, this.itemView,listener);
        }
    }

    public static final class MenuItemModule extends BaseModule {
        /**
         * Reassigned on every bind, because one module serves all rows.
         */
        private TextView iconView;
        private TextView labelView;

        /**
         * A null listener turns the click into a no-op.
         */
        private static void onItemClick(MenuPopup.ItemClickListener listener, MenuItemModule.MenuItemData data, View view) {
            if(listener != null) {
                listener.onItemClick(data.getMenuItem());
            }

        }

        private final void bindViews(View itemView) {
            this.iconView = (TextView)itemView.findViewById(R.id.tvMenuIcon);
            this.labelView = (TextView)itemView.findViewById(R.id.tvLabel);
        }

        public final void bind(final MenuItemModule.MenuItemData data,View itemView, MenuPopup.ItemClickListener listener) {
            // Views are looked up in the given row first, because the fields may still point at
            // the last row bound.
            this.bindViews(itemView);
            TextView textView;
            // Blank icon text hides the icon view, and other text shows it again, so a recycled
            // row never keeps the previous row's icon state.
            if (ViewUtilsKt.isNotBlank(data.getMenuItem().getIconText())) {
                textView = this.iconView;
                if (textView != null) {
                    textView.setText(data.getMenuItem().getIconText());
                }

                textView = this.iconView;
                if (textView != null) {
                    ViewUtilsKt.show((View)textView);
                }
            } else {
                textView = this.iconView;
                if (textView != null) {
                    ViewUtilsKt.hide((View)textView);
                }
            }
            textView = this.labelView;
            if (textView != null) {
                textView.setText(data.getMenuItem().getLabel());
            }
            ViewUtilsKt.applyForegroundStyle(itemView);
            // Replaced on every bind, so the click reports the row's current item rather than one
            // bound earlier.
            itemView.setOnClickListener(view -> onItemClick(listener ,data, view));
        }

        public View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
            return layoutInflater.inflate(R.layout.menu_item, parent, false);
        }

        /**
         * Row data wrapping one SCMMenuItem; equality and hash follow that item.
         */
        public static final class MenuItemData implements ListItem {
            private final SCMMenuItem menuItem;

            public MenuItemData(SCMMenuItem menuItem) {
                this.menuItem = menuItem;
            }

            public final SCMMenuItem getMenuItem() {
                return this.menuItem;
            }

            public boolean equals(final Object item) {
                if (this == item) {
                    return true;
                } else if (!(item instanceof MenuItemData)) {
                    return false;
                } else {
                    MenuItemData other = (MenuItemData) item;
                    if (!Intrinsics.areEqual(this.menuItem, other.menuItem)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            public int hashCode() {
                return this.menuItem.hashCode();
            }

            public String toString() {
                return "ModuleData(menuItem=" + this.menuItem + ')';
            }
        }
    }
}

/*
 * A bar that builds one NavigationItemView per ModuleItem, gives each an equal share of the bar's
 * width and keeps one item checked. setMenuItems resets all state, then refresh computes the cell
 * width and rebuilds the views. createItemView registers each item and view under the item id,
 * which is also the view's tag used by the shared click listener. Clicks go through onItemClicked,
 * which asks the optional listener whether to accept and moves the checked mark. setSelected and
 * selectDefault change it from code. The width is 0 until the bar is measured, so size and layout
 * changes recompute or reapply it.
 */
package com.pelnelio.scm.application.widget.bottomnavigation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.module.ModuleItem;
import app.module.NavigationItemView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.ColorHelper;
import app.util.LogUtils;
import app.util.ViewUtilsKt;

public final class SCMBottomNavigationView extends LinearLayout {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    /**
     * Starts at 1 and is only ever set to a positive item count, so the division in
     * updateCellWidth never has a zero divisor.
     */
    private int columnCount;
    /**
     * The currently checked item, or null. It is set by clicks, by setSelected and by any item
     * built with isChecked true.
     */
    private ModuleItem selectedItem;
    private int cellWidth;
    private final ArrayList<ModuleItem> menuItems;
    /**
     * Both maps are keyed by item id. createItemView fills them together and setMenuItems clears
     * them together.
     */
    private ConcurrentHashMap<String, ModuleItem> itemsById;
    private ConcurrentHashMap<String, NavigationItemView> itemViewsById;
    private LayoutInflater inflater;
    private OnItemSelectionListener itemSelectionListener;
    /**
     * One listener instance is shared by every cell; the clicked cell is identified by its tag.
     */
    private final View.OnClickListener cellClickListener;

    public interface OnItemSelectionListener {
        boolean onItemSelected(ModuleItem moduleItem);

        boolean onSameItemSelected(ModuleItem moduleItem);
    }

    public SCMBottomNavigationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.columnCount = 1;
        this.menuItems = new ArrayList<>();
        this.itemsById = new ConcurrentHashMap<>();
        this.itemViewsById = new ConcurrentHashMap<>();
        this.cellClickListener = view -> onItemClicked(SCMBottomNavigationView.this, view);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this.viewCache = new LinkedHashMap();
        init(context, attributeSet);
    }

    private final NavigationItemView createItemView(ModuleItem item) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        NavigationItemView navigationItemView = new NavigationItemView(context);
        // The MATCH_PARENT width is temporary; setCellWidth at the end replaces it with cellWidth.
        navigationItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        navigationItemView.bind(item);
        navigationItemView.setTag(item.getItemId());
        // If several items report isChecked, the last one built becomes selectedItem.
        if (item.isChecked()) {
            this.selectedItem = item;
        }
        navigationItemView.setOnClickListener(this.cellClickListener);
        addView(navigationItemView);
        this.itemsById.put(item.getItemId(), item);
        this.itemViewsById.put(item.getItemId(), navigationItemView);
        // refresh computes cellWidth before rebuilding, so new cells get the current share at
        // once.
        setCellWidth(navigationItemView);
        return navigationItemView;
    }

    private static final void onItemClicked(SCMBottomNavigationView this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Object tag = v.getTag();
        // A view whose tag is not a registered item id is ignored.
        if (this$0.itemsById.containsKey(tag)) {
            ModuleItem clickedItem = this$0.itemsById.get(tag);
            // Defaults to true, so with no listener every click is accepted.
            boolean selected = true;
            if (this$0.itemSelectionListener != null) {
                ModuleItem currentItem = this$0.selectedItem;
                // Clicking the already selected item is reported separately
                if (currentItem != null && clickedItem != null && Intrinsics.areEqual(currentItem.getItemId(), tag) && this$0.itemViewsById.containsKey(tag)) {
                    OnItemSelectionListener onItemSelectionListener = this$0.itemSelectionListener;
                    Intrinsics.checkNotNull(onItemSelectionListener);
                    selected = onItemSelectionListener.onSameItemSelected(clickedItem);
                } else if (clickedItem != null) {
                    OnItemSelectionListener onItemSelectionListener = this$0.itemSelectionListener;
                    Intrinsics.checkNotNull(onItemSelectionListener);
                    selected = onItemSelectionListener.onItemSelected(clickedItem);
                }
            }
            ModuleItem oldSelectedItem = this$0.selectedItem;
            // The check marks move only between two different items. If the listener declines
            // (selected false), the old view is set checked and the clicked view unchecked, so the
            // old selection stays visible.
            if (oldSelectedItem != null && clickedItem != null && !Intrinsics.areEqual(oldSelectedItem.getItemId(), clickedItem.getItemId())) {
                NavigationItemView oldItem = this$0.itemViewsById.get(oldSelectedItem.getItemId());
                if (oldItem != null) {
                    oldItem.setChecked(!selected);
                }
                NavigationItemView newItem = this$0.itemViewsById.get(clickedItem.getItemId());
                if (newItem != null) {
                    newItem.setChecked(selected);
                }
            }
            if (selected) {
                // With nothing selected before, no old view exists to swap with, so the clicked
                // view is checked here.
                if (this$0.selectedItem == null) {
                    String itemId = clickedItem != null ? clickedItem.getItemId() : null;
                    NavigationItemView itemView = this$0.itemViewsById.get(itemId);
                    if (itemView != null) {
                        itemView.setChecked(selected);
                    }
                }
                // selectedItem changes only when the click is accepted; a declined click leaves it
                // as it was.
                this$0.selectedItem = clickedItem;
                LogUtils.Companion.logMessage("Selected TRUE", String.valueOf(clickedItem));
            }
        }
    }

    private final void applyBackground(Context context) {
        setBackground(new ColorDrawable(ColorHelper.INSTANCE.getBackgroundColor(context)));
    }

    private final void rebuildItems() {
        // The id maps are not cleared here. createItemView overwrites entries with the same id,
        // and setMenuItems clears them before calling refresh.
        removeAllViews();
        int size = this.menuItems.size();
        for (int index = 0; index < size; index++) {
            ModuleItem item = this.menuItems.get(index);
            Intrinsics.checkNotNullExpressionValue(item, "menuItems[index]");
            createItemView(item);
        }
    }

    private final void updateCellWidth() {
        if (this.menuItems.size() > 0) {
            this.columnCount = this.menuItems.size();
        }
        // Integer division: a measured width of 1080 with 4 items gives 270 each. With 7 items it
        // gives 154, leaving 2 pixels unused. Before measurement the width is 0, so every cell
        // gets width 0.
        this.cellWidth = getMeasuredWidth() / this.columnCount;
    }

    private final void init(Context context, AttributeSet attributeSet) {
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        applyBackground(context);
        setElevation(ViewUtilsKt.dpToPx(16, context));
        setGravity(Gravity.CENTER_VERTICAL);
        // During construction menuItems is still empty, so this only sets cellWidth to 0 and
        // leaves no children.
        refresh();
        // On every layout pass the stored cellWidth is reapplied to all cells without being
        // recomputed.
        addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(SCMBottomNavigationView.this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private static final void onLayoutChanged(SCMBottomNavigationView this$0, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.resizeCells();
    }

    private final void resizeCells() {
        Collection<NavigationItemView> values = this.itemViewsById.values();
        for (NavigationItemView itemView : values) {
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // Applies the stored width to each registered cell; views removed by removeAllViews
            // but still in the map are updated too.
            setCellWidth(itemView);
        }
    }

    private final void refresh() {
        updateCellWidth();
        rebuildItems();
    }

    private final void setCellWidth(View cell) {
        ViewGroup.LayoutParams layoutParams = cell.getLayoutParams();
        layoutParams.width = this.cellWidth;
        cell.setLayoutParams(layoutParams);
    }

    public final ModuleItem getSelectedItem() {
        return this.selectedItem;
    }

    public final void selectDefault() {
        // With no items there is nothing to select and the listener is not called.
        if (this.menuItems.isEmpty()) {
            return;
        }
        // Checks the first item, then reports it through onItemSelected. The listener's return
        // value is not used, and onSameItemSelected is never called even if that item was already
        // selected.
        setSelected(CollectionsKt.first(this.menuItems).getItemId());
        OnItemSelectionListener onItemSelectionListener = this.itemSelectionListener;
        if (onItemSelectionListener != null) {
            onItemSelectionListener.onItemSelected(CollectionsKt.first(this.menuItems));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.Companion.logMessage("BottomNav", "Size changed");
        // The width is recomputed from the new measured size before it is pushed to the cells.
        updateCellWidth();
        resizeCells();
    }

    public final void setItemSelectionListener(OnItemSelectionListener itemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener;
    }

    public final void setMenuItems(ArrayList<ModuleItem> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // All derived state is dropped before the new list is copied in. createItemView may then
        // set selectedItem again from an item's isChecked.
        this.menuItems.clear();
        this.itemsById.clear();
        this.itemViewsById.clear();
        this.selectedItem = null;
        // The items are copied into this view's own list, so later changes to the caller's list
        // are not seen.
        this.menuItems.addAll(items);
        refresh();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void setSelected(String itemId) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        // An id with no registered view leaves everything unchanged.
        if (this.itemViewsById.get(itemId) != null) {
            // The previous item's view is unchecked before the new one is checked, so at most one
            // stays checked.
            if (this.selectedItem != null) {
                ConcurrentHashMap<String, NavigationItemView> concurrentHashMap = this.itemViewsById;
                ModuleItem moduleItem = this.selectedItem;
                Intrinsics.checkNotNull(moduleItem);
                NavigationItemView navigationItemView = concurrentHashMap.get(moduleItem.getItemId());
                if (navigationItemView != null) {
                    navigationItemView.setChecked(false);
                }
            }
            NavigationItemView navigationItemView2 = this.itemViewsById.get(itemId);
            if (navigationItemView2 != null) {
                navigationItemView2.setChecked(true);
            }
            // The listener is not notified; only the checked state and selectedItem change.
            this.selectedItem = this.itemsById.get(itemId);
        }
    }
}

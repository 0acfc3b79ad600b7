/*
 * Builds a popup whose content is a vertical white LinearLayout, with a hidden title TextView
 * above a RecyclerView of rows, and shows it as a drop-down under the anchor. Callers configure it
 * through the setters and then call show, which shows the popup and then calls the show listener.
 * setItems reads the item click listener at the moment it creates the adapter, so
 * setItemClickListener must be called before it.
 */
package menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.delegate.DelegateAdapter;
import app.ui.delegate.DelegateManager;
import app.ui.delegate.ListItem;

import java.util.ArrayList;
import java.util.List;

/** The window behind MenuPopup: an optional title and the items' rows, listed by MenuAdapter, shown below the anchor. */
final class MenuPopupWindow extends PopupWindow {
    interface OnShowListener {
        void onShow();
    }

    private final View anchor;
    private final LinearLayout list;
    private final TextView titleView;
    private final RecyclerView rows;
    private OnShowListener showListener;
    private MenuPopup.ItemClickListener itemClickListener;
    private int gravity;

    /**
     * The content and all sizing are fixed here; each later setter only changes the title, the
     * rows or how the popup is shown.
     */
    MenuPopupWindow(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        list.addView(titleView);
        rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        list.addView(rows);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    void setItemClickListener(MenuPopup.ItemClickListener listener) {
        itemClickListener = listener;
    }

    void setTitle(String title) {
        titleView.setText(title);
        // The title stays hidden unless setTitle is called, and once shown this class never hides
        // it again.
        titleView.setVisibility(View.VISIBLE);
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }

    void setItems(ArrayList<SCMMenuItem> items) {
        ArrayList<ListItem> rowItems = new ArrayList<>();
        for (SCMMenuItem item : items) {
            rowItems.add(new MenuAdapter.MenuItemModule.MenuItemData(item));
        }
        // Each SCMMenuItem is wrapped in a MenuItemData, and the rows are registered under
        // delegate key 0. A listener set after this call does not reach these rows.
        rows.setAdapter(new DelegateAdapter(rowItems, new DelegateManager<List<ListItem>>().addDelegate(0, new MenuAdapter(itemClickListener))));
    }

    void show() {
        // gravity stays 0 unless setGravity ran before show, and there is no x or y offset from
        // the anchor. The listener runs only after showAsDropDown returns, and a null listener is
        // skipped.
        showAsDropDown(anchor, 0, 0, gravity);
        if (showListener != null) {
            showListener.onShow();
        }
    }
}

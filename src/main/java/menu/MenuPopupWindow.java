package menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnelio.swg.R;

import java.util.ArrayList;

/** The window behind MenuPopup: an optional title and one menu_item row per item, shown below the anchor. */
final class MenuPopupWindow extends PopupWindow {
    interface OnShowListener {
        void onShow();
    }

    private final View anchor;
    private final LinearLayout list;
    private final TextView titleView;
    private OnShowListener showListener;
    private MenuPopup.ItemClickListener itemClickListener;
    private int gravity;

    MenuPopupWindow(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        list.addView(titleView);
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
        titleView.setVisibility(View.VISIBLE);
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }

    void setItems(ArrayList<MenuItem2> items) {
        list.removeViews(1, list.getChildCount() - 1);
        for (MenuItem2 item : items) {
            View row = LayoutInflater.from(list.getContext()).inflate(R.layout.menu_item, list, false);
            ((TextView) row.findViewById(R.id.tvMenuIcon)).setText(item.getIconText());
            ((TextView) row.findViewById(R.id.tvLabel)).setText(item.getLabel());
            row.setOnClickListener(v -> itemClickListener.onItemClick(item));
            list.addView(row);
        }
    }

    void show() {
        showAsDropDown(anchor, 0, 0, gravity);
        if (showListener != null) {
            showListener.onShow();
        }
    }
}

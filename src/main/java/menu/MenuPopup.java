/*
 * Wraps a MenuPopupWindow with a gravity and listeners. The window's item clicks go to the
 * listener set here and then close the menu, and its show event goes to an optional ShowListener.
 * Two gravities are kept: the one given at construction, used by the mask-based static show, and a
 * current one that setGravity changes and show() uses.
 */
package menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MenuPopup {
    private ItemClickListener itemClickListener;
    /**
     * Gravity from construction; it never changes.
     */
    private final int gravity;
    /**
     * Starts equal to gravity and changes only through setGravity, not through show(int).
     */
    private int currentGravity;

    private ShowListener showListener;

    private MenuPopupWindow popup;

    public MenuPopup(Context context, View anchorView) {
        this(context, anchorView, 0);
    }

    public MenuPopup(final Context context, final View anchorView, final int gravity) {

        this.gravity = gravity;
        this.currentGravity = gravity;

        popup = new MenuPopupWindow(context, anchorView);
        // Show events from the window go through notifyOpen, which skips a null showListener.
        popup.setOnShowListener(() -> MenuPopup.notifyOpen(MenuPopup.this));

        popup.setItemClickListener(new MenuPopup.ItemClickListener() {
            @Override
            public void onItemClick(SCMMenuItem item) {
                // The listener is read at click time, so one set after construction still gets
                // clicks.
                MenuPopup.ItemClickListener listener = MenuPopup.this.getItemClickListener();
                if (listener != null) {
                    listener.onItemClick(item);
                }

                // Dismisses after every item click, even when no listener is set.
                MenuPopup.this.dismiss();
            }
        });
    }

    public MenuPopup(Context context, View anchorView, int gravity, int i, DefaultConstructorMarker marker) {
        // Bit 4 of i selects gravity 0. Example: i 4 with gravity 5 gives 0.
        this(context, anchorView,  (i & 4) != 0 ? 0 : gravity);
    }

    private static void notifyOpen(MenuPopup popup) {
        if(popup.showListener != null) {
            popup.showListener.onShow(popup);
        }
    }

    public static void setGravityDefault(MenuPopup menuPopup, int gravity, int i, Object marker) {
       // Bit 1 of i selects Gravity.END instead of the given gravity; with bit 1 clear the given
       // value is kept.
       menuPopup.setGravity((i & 1) != 0 ? Gravity.END : gravity);
    }

    /** Shows the menu below the anchor, at the gravity last set, or the one given when the menu was made. */
    public final void show() {
        show(currentGravity);
    }

    /**
     * Sets the window gravity for this showing only and leaves currentGravity alone. Example:
     * after setGravity(Gravity.END), show(Gravity.TOP) still leaves the next show() at END.
     */
    public final void show(int gravity) {
        popup.setGravity(gravity);
        popup.show();
    }

    /** Java forms of show$default: bit 1 means the gravity given when the menu was made. */
    public static void show(MenuPopup menuPopup, int gravity, int mask, Object marker) {
        // Example: a menu made with Gravity.START and shown with mask 1 appears at START even
        // after setGravity(Gravity.END).
        menuPopup.show((mask & 1) != 0 ? menuPopup.gravity : gravity);
    }

    public static void show$default(MenuPopup menuPopup, int gravity, int mask, Object marker) {
        show(menuPopup, gravity, mask, marker);
    }

    public static void showWithDefaults(MenuPopup menuPopup, int gravity, int mask, Object marker) {
        show(menuPopup, gravity, mask, marker);
    }

    public final void dismiss() {
        popup.dismiss();
    }

    public final ItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    public final void setItemClickListener(final MenuPopup.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setItems(ArrayList<SCMMenuItem> items) {
        popup.setItems(items);
    }

    public final void setTitle(String title) {
        popup.setTitle(title);
    }

    public final void setGravity(int gravity) {
        this.currentGravity = gravity;
        popup.setGravity(gravity);
    }

    public interface ShowListener{
        public void onShow(MenuPopup menuPopup);
    }

    public interface ItemClickListener {
        public void onItemClick(SCMMenuItem item);
    }

}

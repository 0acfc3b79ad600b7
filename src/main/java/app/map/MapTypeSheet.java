/*
 * Drives a bottom sheet that lets the user pick one of three map types. show registers an
 * auto-close callback when the behavior supports one, stores the listener, highlights the current
 * type, expands the sheet and only then attaches click listeners. A tap on a type goes through
 * selectMapType, which records the new type, refreshes the highlight, notifies the listener when
 * the type changed and collapses the sheet. collapse also detaches the click listeners, so taps do
 * nothing until the next show. mapType and listener are the state shared between these steps.
 */
package app.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.ColorHelper;
import app.util.ThemeHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.scm.application.baseview.BaseMapFragment;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MapTypeSheet {
    /**
     * Set by show and may be null; selectMapType skips the callback in that case.
     */
    private OnMapTypeSelectedListener listener;
    /**
     * Current selection; it starts as MAP and each show overwrites it.
     */
    private BaseMapFragment.MapType mapType;
    private final View sheetView;
    /**
     * Final and shared by show, collapse and the auto-close callback; its state is the only record
     * of whether the sheet is open.
     */
    private final BottomSheetBehavior<View> behavior;
    private final IconTextView downButton;
    /**
     * Created once in the constructor and handed to the behavior by registerBehaviorCallback.
     */
    private final AutoCloseBottomSheetBehavior.OnAutoCloseListener behaviorCallback;
    private final TextView hybridButton;
    private final TextView mapButton;
    private final TextView satelliteButton;


    public interface OnMapTypeSelectedListener {
        void onMapTypeSelected(@NonNull BaseMapFragment.MapType mapType);
    }


    public MapTypeSheet(View bottomSheetView, BottomSheetBehavior<View> behavior2) {
        Intrinsics.checkNotNullParameter(bottomSheetView, "bottomSheetView");
        Intrinsics.checkNotNullParameter(behavior2, "behavior");
        this.sheetView = bottomSheetView;
        this.behavior = behavior2;
        // findViewById returns null when the layout lacks the id, so every later use of these four
        // views is guarded by a null check.
        this.downButton = (IconTextView) bottomSheetView.findViewById(R.id.itvDown);
        this.mapButton = (TextView) bottomSheetView.findViewById(R.id.tvMap);
        this.satelliteButton = (TextView) bottomSheetView.findViewById(R.id.tvSatellite);
        this.hybridButton = (TextView) bottomSheetView.findViewById(R.id.tvHybrid);
        this.mapType = BaseMapFragment.MapType.MAP;
        // Calls setState(STATE_COLLAPSED) like collapse does, but leaves the click listeners attached.
        this.behaviorCallback = new AutoCloseBottomSheetBehavior.OnAutoCloseListener() {
            @Override
            public void onAutoClose() {
                MapTypeSheet.this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        };
        // Text colours and card backgrounds are applied once here rather than in show, so they
        // persist across show and collapse cycles.
        if (this.mapButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.mapButton.setTextColor(ColorHelper.INSTANCE.getTextColor(context));
        }
        if (this.satelliteButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.satelliteButton.setTextColor(ColorHelper.INSTANCE.getTextColor(context));
        }
        if (this.hybridButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.hybridButton.setTextColor(ColorHelper.INSTANCE.getTextColor(context));
        }
        if (this.mapButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.mapButton.setBackground(ThemeHelper.INSTANCE.createThemedCard(context));
        }
        if (this.satelliteButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.satelliteButton.setBackground(ThemeHelper.INSTANCE.createThemedCard(context));
        }
        if (this.hybridButton != null) {
            Context context = bottomSheetView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
            this.hybridButton.setBackground(ThemeHelper.INSTANCE.createThemedCard(context));
        }
    }

    /**
     * When bit 2 of i is set, the behavior argument is ignored and taken from the view with
     * BottomSheetBehavior.from. That call throws unless the view's layout params carry a
     * BottomSheetBehavior.
     */
    public MapTypeSheet(View view, BottomSheetBehavior behavior, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(view, (i & 2) != 0 ? BottomSheetBehavior.from(view) : behavior);
    }

    /**
     * Called only from show, after setState(STATE_EXPANDED). Listeners therefore exist only while the sheet is shown,
     * and collapse removes them again.
     */
    private final void setClickListeners() {
        if (this.mapButton != null) {
            this.mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MapTypeSheet.this.selectMapType(BaseMapFragment.MapType.MAP);
                }
            });
        }
        if (this.satelliteButton != null) {
            this.satelliteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MapTypeSheet.this.selectMapType(BaseMapFragment.MapType.SATELLITE);
                }
            });
        }
        if (this.hybridButton != null) {
            this.hybridButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MapTypeSheet.this.selectMapType(BaseMapFragment.MapType.HYBRID);
                }
            });
        }
        if (this.downButton != null) {
            this.downButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MapTypeSheet.this.collapse();
                }
            });
        }
        // The three type buttons also get a new foreground from ThemeHelper on each show; the down
        // button does not.
        TextView mapButton = this.mapButton;
        if (mapButton != null) {
            mapButton.setForeground(ThemeHelper.INSTANCE.transparentDrawable());
        }
        TextView satelliteButton = this.satelliteButton;
        if (satelliteButton != null) {
            satelliteButton.setForeground(ThemeHelper.INSTANCE.transparentDrawable());
        }
        TextView hybridButton = this.hybridButton;
        if (hybridButton != null) {
            hybridButton.setForeground(ThemeHelper.INSTANCE.transparentDrawable());
        }
    }

    /**
     * Detaches all four listeners, including the down button's, so a tap on a collapsed sheet does
     * nothing.
     */
    private final void clearClickListeners() {
        TextView mapButton = this.mapButton;
        if (mapButton != null) {
            mapButton.setOnClickListener(null);
        }
        TextView satelliteButton = this.satelliteButton;
        if (satelliteButton != null) {
            satelliteButton.setOnClickListener(null);
        }
        TextView hybridButton = this.hybridButton;
        if (hybridButton != null) {
            hybridButton.setOnClickListener(null);
        }
        IconTextView downButton = this.downButton;
        if (downButton != null) {
            downButton.setOnClickListener(null);
        }
    }

    /**
     * Example: shown with SATELLITE, a tap on HYBRID sets mapType, moves the highlight and calls
     * the listener with HYBRID, while a tap on SATELLITE skips all three steps. Both paths end in
     * collapse, so any tap on a type closes the sheet.
     */
    private final void selectMapType(BaseMapFragment.MapType mapType2) {
        if (this.mapType != mapType2) {
            this.mapType = mapType2;
            updateSelection();
            OnMapTypeSelectedListener onMapTypeSelectedListener = this.listener;
            if (onMapTypeSelectedListener != null) {
                onMapTypeSelectedListener.onMapTypeSelected(this.mapType);
            }
        }
        collapse();
    }

    /**
     * Returns true only when getState() reports STATE_EXPANDED, the value show passes to setState. In that case it
     * collapses, so the caller can treat the event as handled.
     */
    public final boolean collapseIfExpanded() {
        // Any other state, such as dragging or settling, returns false and leaves the sheet
        // untouched.
        if (this.behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return false;
        }
        collapse();
        return true;
    }

    /**
     * Also used by the down button and by selectMapType. It runs even when the sheet is already
     * collapsed, repeating setState and clearing listeners that may already be gone.
     */
    public final void collapse() {
        this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        clearClickListeners();
    }

    /**
     * Only an AutoCloseBottomSheetBehavior gets the callback and touch enabled; with a plain
     * BottomSheetBehavior this does nothing. It runs on every show and sets the same
     * behaviorCallback instance each time.
     */
    private final void registerBehaviorCallback() {
        BottomSheetBehavior<View> bottomSheetBehavior = this.behavior;
        if (bottomSheetBehavior instanceof AutoCloseBottomSheetBehavior) {
            ((AutoCloseBottomSheetBehavior) bottomSheetBehavior).setAutoCloseListener(this.behaviorCallback);
            ((AutoCloseBottomSheetBehavior) this.behavior).setTouchEnabled(true);
        }
    }

    /**
     * Marks each type button selected when it matches mapType and clears the rest, so the selector
     * state follows mapType after every change.
     */
    private final void updateSelection() {
        TextView textView = this.mapButton;
        if (textView != null) {
            textView.setSelected(this.mapType == BaseMapFragment.MapType.MAP);
        }
        TextView textView2 = this.satelliteButton;
        if (textView2 != null) {
            textView2.setSelected(this.mapType == BaseMapFragment.MapType.SATELLITE);
        }
        TextView textView3 = this.hybridButton;
        if (textView3 != null) {
            textView3.setSelected(this.mapType == BaseMapFragment.MapType.HYBRID);
        }
    }

    /**
     * selectedMapType must be non-null, which is checked, while listener2 may be null. Each call
     * replaces the previous listener.
     */
    public final void show(OnMapTypeSelectedListener listener2, BaseMapFragment.MapType selectedMapType) {
        Intrinsics.checkNotNullParameter(selectedMapType, "selectedMapType");
        registerBehaviorCallback();
        this.listener = listener2;
        // mapType and the highlight must be set before setState(STATE_EXPANDED) so the sheet never opens showing a
        // stale selection. Listeners are attached last.
        this.mapType = selectedMapType;
        updateSelection();
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        setClickListeners();
    }
}

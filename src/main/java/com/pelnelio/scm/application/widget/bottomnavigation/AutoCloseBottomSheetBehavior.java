/*
 * A bottom sheet behavior that can freeze the sheet against user input and reports presses that
 * land outside an expanded sheet. The flag touchEnabled, true by default, gates every overridden
 * touch and nested-scroll callback. When it is false, the start, pre-fling, touch and intercept
 * callbacks return false, and the stop and pre-scroll callbacks do nothing. The outside-press
 * check in onInterceptTouchEvent runs before that gate, so the close listener still fires while
 * input is frozen. The listener is only notified; the sheet's state is left unchanged here.
 */
package com.pelnelio.scm.application.widget.bottomnavigation;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

public final class AutoCloseBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * At most one listener; any of the three listener setters replaces it, and null removes it.
     */
    private OnAutoCloseListener closeListener;
    /**
     * Shared by all gated callbacks below; setTouchEnabled and setAutoCloseEnabled both write it.
     */
    private boolean touchEnabled;

    public interface OnAutoCloseListener {
        void onAutoClose();
    }

    public AutoCloseBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchEnabled = true;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(directTargetChild, "directTargetChild");
        Intrinsics.checkNotNullParameter(target, "target");
        if (this.touchEnabled) {
            // Returning false here means CoordinatorLayout does not route the rest of that
            // nested-scroll sequence to this behavior.
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        }
        return false;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        // When frozen the superclass never sees the end of the nested scroll.
        if (this.touchEnabled) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(event, "event");
        // Returning false leaves the touch unconsumed by the sheet, so it cannot be dragged.
        if (this.touchEnabled) {
            return super.onTouchEvent(parent, child, event);
        }
        return false;
    }

    public final void setCloseListener(OnAutoCloseListener closeListener) {
        // Every listener setter funnels into this field.
        this.closeListener = closeListener;
    }

    public final void setOnAutoCloseListener(OnAutoCloseListener closeListener) {
        setCloseListener(closeListener);
    }

    public final void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public final void setAutoCloseListener(OnAutoCloseListener closeListener) {
        setCloseListener(closeListener);
    }

    public final void setAutoCloseEnabled(boolean enabled) {
        setTouchEnabled(enabled);
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(event, "event");
        // A press outside the expanded sheet notifies the close listener
        if (event.getAction() == MotionEvent.ACTION_DOWN && getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect globalVisibleRect = new Rect();
            // Both the visible rect and the raw event coordinates are in screen space, so they
            // compare directly. For example, if the sheet shows from y=1200 to 1920, a press at
            // rawY=800 falls outside and the listener fires.
            child.getGlobalVisibleRect(globalVisibleRect);
            if (!globalVisibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                OnAutoCloseListener onAutoCloseListener = this.closeListener;
                if (onAutoCloseListener != null) {
                    onAutoCloseListener.onAutoClose();
                }
            }
        }
        // The outside-press check above has already run, so freezing input does not stop close
        // notifications.
        if (this.touchEnabled) {
            return super.onInterceptTouchEvent(parent, child, event);
        }
        return false;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        // When frozen, false tells the nested-scroll child that the fling was not consumed here.
        if (this.touchEnabled) {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
        return false;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior, androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(consumed, "consumed");
        // When frozen the consumed array is left untouched, so the scrolling child keeps the whole
        // delta.
        if (this.touchEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }
}

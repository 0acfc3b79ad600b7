/*
 * A CoordinatorLayout behavior that lifts its child above a Snackbar while one is shown and drops
 * it back when the Snackbar leaves. layoutDependsOn makes any SnackbarLayout a dependency.
 * CoordinatorLayout therefore calls onDependentViewChanged as the Snackbar moves and
 * onDependentViewRemoved when it is gone. The child's own layout position is never changed, only
 * its translation.
 */
package com.pelnelio.scm.application.widget.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class BottomNavigationFABBehavior extends CoordinatorLayout.Behavior<View> {
    public BottomNavigationFABBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private final boolean updateTranslationForSnackbar(View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            float origTranslationY = child.getTranslationY();
            // The Snackbar's own translation minus its height. Fully shown with translation 0 and
            // height 144, this gives -144 and lifts the child by the full height. Mid-slide at
            // translation 60, it gives -84.
            float snackbarTransY = ((FrameLayout) dependency).getTranslationY() - ((FrameLayout) dependency).getHeight();
            child.setTranslationY(snackbarTransY);
            // Returns true only when the child actually moved, which tells CoordinatorLayout its
            // position changed.
            return origTranslationY != snackbarTransY;
        }
        return false;
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        return updateTranslationForSnackbar(child, dependency);
    }

    @Override // androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(dependency, "dependency");
        // Resets to 0, not to any translation the child had before the Snackbar appeared.
        child.setTranslationY(0.0f);
    }
}

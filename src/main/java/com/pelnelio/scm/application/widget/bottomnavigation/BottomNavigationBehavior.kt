/*
 * Hides and reveals a bottom-anchored view as sibling content scrolls vertically inside a
 * CoordinatorLayout. While a nested scroll runs, onNestedPreScroll moves the view by each scroll
 * delta, kept between fully shown and fully hidden. When the scroll stops, onStopNestedScroll
 * animates it to whichever end is nearer. One lazily created animator serves every animation and
 * is cancelled when a new scroll starts, so finger-driven movement and animation do not overlap.
 * Snackbars met during layout are anchored on top of the view.
 */
package com.pelnelio.scm.application.widget.bottomnavigation

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar

class BottomNavigationBehavior<V : View>(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<V>(context, attrs) {

    /**
     * Created on first use by getAnimator and reused after that; its update listener keeps writing
     * to the view passed on that first call.
     */
    private var animator: ValueAnimator? = null
    private var autoHideEnabled = true
    private var scrollAxes = 0

    private fun getAnimator(child: View): ValueAnimator {
        if (animator == null) {
            animator = ValueAnimator().apply {
                interpolator = DecelerateInterpolator()
                duration = 150
                addUpdateListener { animation ->
                    applyAnimatedTranslation(child, animation)
                }
            }
        } else {
            // Cancelling a running animation before reuse stops an old target value from
            // overwriting the new one.
            animator?.cancel()
        }
        return animator!!
    }

    private fun animateTranslation(view: View, shown: Boolean) {
        val animator = getAnimator(view)
        val targetTranslation = if (shown) {
            0f
        } else {
            view.height.toFloat()
        }
        // Starts from the current offset, so an animation begun mid-scroll continues from wherever
        // the scroll left the view.
        animator.setFloatValues(view.translationY, targetTranslation)
        animator.start()
    }

    private fun applyAnimatedTranslation(child: View, animation: ValueAnimator) {
        child.translationY = animation.animatedValue as Float
    }

    // Keeps the snackbar above the bottom navigation instead of covering it.
    private fun anchorToSnackbar(child: View, snackbarLayout: Snackbar.SnackbarLayout) {
        if (snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
            val params = snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams
            params.anchorId = child.id
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            snackbarLayout.layoutParams = params
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Only an exactly vertical axis is accepted; returning false means this behavior gets no
        // further nested-scroll callbacks for that scroll.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            // Stores the scroll's input type, not its axes; onStopNestedScroll reads it.
            scrollAxes = type
            animator?.cancel()
            return true
        }
        return false
    }


    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int
    ) {
        if (!autoHideEnabled) {
            return
        }
        // Snap fully shown or fully hidden depending on how far the view was scrolled out.
        if (scrollAxes == 0 || type == 1) {
            if (child.translationY >= child.height * 0.5f) {
                animateTranslation(child, false)
            } else {
                animateTranslation(child, true)
            }
        }
    }

    // The snackbar is anchored here, as it is laid out, and no dependency is declared: it then
    // depends on its anchor, and a dependency back on it would make a cycle.
    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            anchorToSnackbar(child, dependency)
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: V,
        dependency: View
    ): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            anchorToSnackbar(child, dependency)
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Positive dy pushes the view down. Example: height 56, translation 50 and dy 10 give 60,
        // clamped to 56. The consumed array is left alone, so the content still scrolls by the
        // full dy.
        val y = child.translationY + dy
        child.translationY = Math.max(0f, Math.min(child.height.toFloat(), y))
    }
}

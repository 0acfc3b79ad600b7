/*
 * ViewPager whose height follows one target view. onMeasure measures the target with unbounded
 * height and clamps the result between the minimum height and maxHeight. It then either measures
 * at that exact height or starts HeightAnimation, which writes layoutParams.height each frame and
 * requests layout. The animating flag is set when the animation is started and cleared by
 * onAnimationEnd; it stops onMeasure from re-measuring the target mid-animation. With no target,
 * the pager measures at zero height.
 */
package com.pelnelio.scm.application.widget.wrapping_viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.viewpager.widget.ViewPager;

import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;
import app.util.ThemeHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WrappingViewPager extends ViewPager implements Animation.AnimationListener {
    private boolean animating;
    private long animationDuration = 100;
    private final HeightAnimation heightAnimation = new HeightAnimation();
    /**
     * The 200 default is replaced in the constructor by the margin_150dp dimension.
     */
    private int maxHeight = 200;
    private View targetView;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    private final class HeightAnimation extends Animation {
        private int endHeight;
        private int heightDelta;
        private int startHeight;

        public HeightAnimation() {
        }

        @Override
        protected void applyTransformation(float f, Transformation transformation) {
            Intrinsics.checkNotNullParameter(transformation, "t");
            // The last frame sets endHeight exactly; earlier frames interpolate. For example,
            // start 100, end 160 and f 0.5 give 100 + (int)(60 * 0.5) = 130.
            if (f >= 1.0f) {
                WrappingViewPager.this.getLayoutParams().height = this.endHeight;
            } else {
                WrappingViewPager.this.getLayoutParams().height = this.startHeight + ((int) (((float) this.heightDelta) * f));
            }
            WrappingViewPager.this.requestLayout();
        }

        /**
         * The first argument is the target height and the second the current one, the reverse of
         * start-then-end order.
         */
        public final void setHeightRange(int i, int i2) {
            this.endHeight = i;
            this.startHeight = i2;
            this.heightDelta = i - i2;
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public WrappingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNull(context);
        // Registering this pager as the listener keeps the animating flag in step with the
        // animation.
        this.heightAnimation.setAnimationListener(this);
        this.maxHeight = ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_150dp);
    }

    public final void setTargetView(View view) {
        this.targetView = view;
        // Requests layout so onMeasure sizes the pager to the new target.
        requestLayout();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        this.animating = true;
    }

    // Sizes the pager to the target view's height (clamped), animating height changes.
    @Override
    public void onMeasure(int i, int i2) {
        View view;
        if (!this.animating && (view = this.targetView) != null) {
            Intrinsics.checkNotNull(view);
            // An UNSPECIFIED height lets the target report its full content height.
            view.measure(i, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            View view2 = this.targetView;
            Intrinsics.checkNotNull(view2);
            int measuredHeight = view2.getMeasuredHeight();
            // Example with minimum 0 and maxHeight 300: a target reporting 450 gives 300, and one
            // reporting 120 keeps 120.
            if (measuredHeight < getMinimumHeight()) {
                measuredHeight = getMinimumHeight();
            } else {
                int i4 = this.maxHeight;
                if (measuredHeight > i4) {
                    measuredHeight = i4;
                }
            }
            int i3 = View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY);
            // Animates only when the current params height is nonzero and the incoming height spec
            // differs from the exact one. Otherwise the exact spec is used straight away, as on a
            // first layout with height 0.
            if (getLayoutParams().height != 0 && i2 != i3) {
                this.heightAnimation.setHeightRange(measuredHeight, getLayoutParams().height);
                this.heightAnimation.setDuration(this.animationDuration);
                startAnimation(this.heightAnimation);
                // Set here rather than waiting for onAnimationStart, so a measure pass before the
                // animation begins does not start another one.
                this.animating = true;
            } else {
                i2 = i3;
            }
        } else if (this.targetView == null) {
            // Without a target, a zero exact height collapses the pager.
            i2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(i, i2);
    }

    public final void setAnimationDuration(long j) {
        this.animationDuration = j;
    }

    public final void setAnimationInterpolator(Interpolator interpolator) {
        this.heightAnimation.setInterpolator(interpolator);
    }
}

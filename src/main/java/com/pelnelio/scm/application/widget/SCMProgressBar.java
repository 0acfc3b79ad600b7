/*
 * Tints a ProgressBar's indeterminate drawable with one color and forwards every progress change
 * to a single optional listener. The constructor runs applyAttributes once. It starts from the
 * theme color given by ThemeHelper, lets the attribute at index 0 of the SCMProgressBar styleable
 * override it, and hands the result to setProgressColor. Both setProgress overloads update the
 * framework value first, so the listener reads the new progress.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.ui.attrs.StyleableAttrIds;

import app.util.ThemeHelper;

public final class SCMProgressBar extends ProgressBar {
    public Map<Integer, View> viewCache;
    private OnProgressBarChangeListener progressBarChangeListener;

    public interface OnProgressBarChangeListener {
        void onProgressChanged(SCMProgressBar progressBar);
    }

    public SCMProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.viewCache = new LinkedHashMap();
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        // In edit mode (layout preview) no tint is applied and the bar keeps its default drawable.
        if (isInEditMode()) {
            return;
        }

        // The theme color is resolved before the attribute check so it is still the result when
        // attrs is null.
        int progressColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.SCMProgressBar);
            Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr\u2026styleable.SCMProgressBar)");
            // With no value at index 0, getColor returns the fallback, which is the theme color
            // again.
            progressColor = ta.getColor(
                    0,
                    Color.parseColor(ThemeHelper.INSTANCE.getThemeColor())
            );
            // The TypedArray is recycled only after every read, since it cannot be read once
            // recycled.
            ta.recycle();
        }

        setProgressColor(progressColor);
    }

    private final void setProgressColor(int color) {
        Drawable drawable = getIndeterminateDrawable();
        // MULTIPLY multiplies the color into the drawable's pixels, so white areas take the color
        // exactly and darker areas stay darker.
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    public final void setOnProgressBarChangeListener(OnProgressBarChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "onProgressBarChangeListener");
        // Only one listener is held; a later call replaces the earlier one.
        this.progressBarChangeListener = listener;
    }

    @Override
    public void setProgress(int progress) {
        // The superclass stores the value before the listener is told, so onProgressChanged sees
        // the updated getProgress().
        super.setProgress(progress);
        OnProgressBarChangeListener listener = this.progressBarChangeListener;
        if (listener != null) {
            listener.onProgressChanged(this);
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        super.setProgress(progress, animate);
        OnProgressBarChangeListener listener = this.progressBarChangeListener;
        if (listener != null) {
            listener.onProgressChanged(this);
        }
    }
}

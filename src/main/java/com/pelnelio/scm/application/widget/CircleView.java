/*
 * Custom view that draws one filled, anti-aliased circle in the centre of its bounds. onMeasure
 * makes the view square, using the larger of the two spec sizes as the side. It stores half of
 * that side as the radius, which onDraw then reads. The fill starts as ThemeHelper's theme colour,
 * and setColor replaces it and triggers a redraw.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import app.util.ThemeHelper;

public final class CircleView extends View {
    /**
     * A one-element property reference used only as the key argument that the Kotlin delegate
     * needs for radius reads and writes.
     */
    static final KProperty<?>[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(CircleView.class, "radius", "getRadius()F", 0))};
    private Paint bgPaint;
    public Map<Integer, View> viewCache;
    /**
     * Delegates.notNull throws if it is read before it is assigned, so getRadius works only after
     * onMeasure has called setRadius at least once.
     */
    private final ReadWriteProperty<Object, Float> radiusStore;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        this.radiusStore = Delegates.INSTANCE.notNull();
        initPaint(context, attrs);
    }

    private final float getRadius() {
        return ((Number) this.radiusStore.getValue(this, delegatedProperties[0])).floatValue();
    }

    private final void initPaint(Context context, AttributeSet attributeSet) {
        Paint paint = new Paint();
        this.bgPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.bgPaint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // construction fails if the theme colour string is not a valid colour.
        this.bgPaint.setColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
    }

    private final void setRadius(float radius) {
        this.radiusStore.setValue(this, delegatedProperties[0], Float.valueOf(radius));
    }

    public final void setColor(int color) {
        this.bgPaint.setColor(color);
        invalidate();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            // Because the view is measured square and the radius is half its side, the circle
            // touches all four edges. For a 120 px view: centre (60, 60), radius 60.
            float width = getWidth() / 2.0f;
            float height = getHeight() / 2.0f;
            canvas.drawCircle(width, height, getRadius(), this.bgPaint);
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.getSize ignores the mode, so two specs of size 0 give a radius of 0 and
        // nothing visible is drawn.
        int max = Math.max(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        setRadius(max / 2.0f);
        // Both sides are forced to max. For a 120 px spec,
        // the view is 120 by 120 and the radius is 60.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }
}

/*
 * Custom View that draws a dial open at the bottom: the arcs start at 135 degrees clockwise from
 * three o'clock and sweep 270 degrees, ending at 45. onDraw lays the dial out in a square sized
 * from the smaller side and stores it in bounds. onTouchEvent reuses those bounds to turn a touch
 * angle into progress.
 */
package com.pelnelio.scm.application.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 270-degree dial: the track, the arc up to progress/max, the progress in the centre and a line of text
 * under it. Dragging along the dial sets the progress and tells the listener.
 */
public class SCMArcView extends View {
    private static final float START = 135f, SWEEP = 270f;
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG),
            text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100, progress;
    private String bottomCenterText = "";
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    public SCMArcView(Context context) {
        this(context, null);
    }

    public SCMArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(24f);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(24f);
        arc.setColor(Color.rgb(0, 121, 107));
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.DKGRAY);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setBottomCenterText(String bottomCenterText) {
        this.bottomCenterText = bottomCenterText;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max. For example, with max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setProgressWithAnimation(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(progress, target);
        // Each frame goes through setProgress, so values are clamped and redrawn, but the listener
        // is not told.
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = track.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The square sits at the view's top-left, inset by the stroke width so the 24-pixel stroke
        // isn't clipped.
        bounds.set(pad, pad, size - pad, size - pad);
        canvas.drawArc(bounds, START, SWEEP, false, track);
        // The sweep is proportional: progress 40 of 100 covers 108 degrees. With max 0 the arc is
        // skipped instead of dividing by zero.
        canvas.drawArc(bounds, START, max > 0 ? SWEEP * progress / max : 0f, false, arc);
        text.setTextSize(size / 5f);
        canvas.drawText(String.valueOf(progress), bounds.centerX(), bounds.centerY(), text);
        text.setTextSize(size / 14f);
        canvas.drawText(bottomCenterText, bounds.centerX(), bounds.bottom - pad, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || max <= 0) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(event.getY() - bounds.centerY(), event.getX() - bounds.centerX()));
        // Converts the touch angle to degrees along the dial from its start. A touch straight
        // above the centre gives angle -90 and along 135, which is progress 50 of 100. A touch
        // straight below gives 315, past the 270-degree sweep, so it is ignored.
        double along = (angle - START + 720) % 360;
        if (along <= SWEEP) {
            setProgress((int) Math.round(max * along / SWEEP));
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        // Returns true even for touches in the gap, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}

/*
 * Extends DefaultRenderer so each single-item marker takes its icon from a drawable resource
 * chosen by the ClusterRendererFactory. Cluster markers keep the default look, because
 * onBeforeItemRendered is called only for lone items. renderIcon separately turns a drawable and
 * optional text into a Bitmap.
 */
package com.pelnelio.scm.application.baseview.cluster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import cluster.ClusterItem;
import cluster.ClusterManager;
import cluster.render.DefaultRenderer;

/** The map screens' renderer: each item's marker gets the drawable its factory gives. */
public class SCMClusterRenderer<T extends ClusterItem> extends DefaultRenderer<T> {
    private final ClusterRendererFactory<T> factory;
    private boolean animationEnabled = true;
    private final Activity activity;

    public SCMClusterRenderer(Activity activity, GoogleMap map, ClusterManager<T> manager, ClusterRendererFactory<T> factory) {
        super(activity, map, manager);
        this.factory = factory;
        this.activity = activity;
    }

    /** The drawable with the text drawn over its middle (a location's marker showing its label). */
    public Bitmap renderIcon(int drawableRes, String text) {
        Drawable d = androidx.core.content.ContextCompat.getDrawable(activity, drawableRes);
        // A drawable without an intrinsic size reports -1, so the floor of 1 keeps createBitmap
        // from receiving a zero or negative size.
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, c.getWidth(), c.getHeight());
        d.draw(c);
        if (text != null) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(c.getHeight() / 3f);
            // The text size is a third of the height and the baseline sits on the vertical middle,
            // so the text is drawn above the centre. For example, a 90-pixel-tall icon gets
            // 30-pixel text whose baseline is at y 45.
            c.drawText(text, c.getWidth() / 2f, c.getHeight() / 2f, p);
        }
        return b;
    }

    @Override
    protected void onBeforeItemRendered(T item, MarkerOptions options) {
        // This replaces the default marker icon; the title and snippet set by DefaultRenderer
        // stay.
        options.icon(BitmapDescriptorFactory.fromResource(factory.getItemType(item)));
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}

package com.pelnelio.scm.application.baseview.cluster;

import android.app.Activity;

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

    public SCMClusterRenderer(Activity activity, GoogleMap map, ClusterManager<T> manager, ClusterRendererFactory<T> factory) {
        super(activity, map, manager);
        this.factory = factory;
    }

    @Override
    protected void onBeforeItemRendered(T item, MarkerOptions options) {
        options.icon(BitmapDescriptorFactory.fromResource(factory.getItemType(item)));
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}

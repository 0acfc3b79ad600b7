package com.pelnelio.scm.application.baseview.cluster;

/** Gives the marker drawable of a map item. */
public interface ClusterRendererFactory<T> {
    int getItemType(T item);
}

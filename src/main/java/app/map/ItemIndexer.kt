package app.map

import com.pelnelio.scm.application.baseview.cluster.ClusterRendererFactory

/** Gives the style (marker drawable) of a map item. */
interface ItemIndexer<T> : ClusterRendererFactory<T>

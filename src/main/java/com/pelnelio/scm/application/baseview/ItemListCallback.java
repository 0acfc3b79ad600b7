/*
 * Callback that receives a ready list of MediaItem objects.
 */
package com.pelnelio.scm.application.baseview;

import java.util.ArrayList;

import model.MediaItem;

public interface ItemListCallback {
    void onItemsReady(ArrayList<MediaItem> items);
}

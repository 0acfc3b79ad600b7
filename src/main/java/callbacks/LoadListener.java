package callbacks;

import java.util.ArrayList;

import model.MediaItem;

/** Told when a media query has loaded its items, or failed. */
public interface LoadListener {
    void onSuccess(ArrayList<MediaItem> media);

    void onError(Throwable error);
}

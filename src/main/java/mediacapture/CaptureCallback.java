/*
 * Receives the captured media list, or an error that carries no cause.
 */
package mediacapture;

import java.util.ArrayList;

import model.MediaItem;

public interface CaptureCallback {
    void onSuccess(ArrayList<MediaItem> result);
    void onError();
}

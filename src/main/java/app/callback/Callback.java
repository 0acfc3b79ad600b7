package app.callback;

import java.util.List;

import usage.BitmapHolder;

/** Told when the weather icons of a list of holders have been loaded. */
public interface Callback {
    void onComplete(List<BitmapHolder> data);
}

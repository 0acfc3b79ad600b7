package app.image;

/** Told whether an image load into a view succeeded. */
public interface ImageLoaderCallback {
    void onSuccess();

    void onFailure();
}

package app.mediapicker;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import resources.Placeholders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads media thumbnails into image views.
 */
public final class ThumbnailLoader {

    /**
     * used to load thumbnail image view after binding data
     */
    private final RequestOptions requestOptions;

    /**
     * constructor
     */
    public ThumbnailLoader() {
        // Built once here and shared by every loadThumbnail call.
        RequestOptions placeholder = new RequestOptions().placeholder(Placeholders.image).error(Placeholders.image);
        this.requestOptions = placeholder.circleCrop();
    }

    /**
     * load thumbnail for media item
     * @param id item id
     * @param uri item uri
     * @param imageView image view to host the thumbnail
     * @param size of image
     */
    public final void loadThumbnail(long id, Uri uri, ImageView imageView, int size) {
        // Starts from the image view's own context, so one loader can serve views from different
        // screens.
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(this.requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }


}

package app.mediapicker;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import resources.Placeholders;
import s1.c_2;
import z1.f_2;

/**
 * Loads media thumbnails into image views.
 */
public final class ThumbnailLoader {

    /**
     * used to load thumbnail image view after binding data
     */
    private final f_2 requestOptions;

    /**
     * constructor
     */
    public ThumbnailLoader() {
        // Built once here and shared by every loadThumbnail call.
        f_2 placeholder = new f_2().b0(Placeholders.image).m(Placeholders.image);
        f_2 options = placeholder.f();
        this.requestOptions = options;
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
        Glide.t(imageView.getContext())
                .s(uri)
                .b(this.requestOptions)
                .J0(c_2.m())
                .C0(imageView);
    }


}

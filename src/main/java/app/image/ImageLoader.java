/*
 * Declares the one image-loading operation. DefaultImpls fills in default arguments from a bitmask
 * before it delegates to a loader.
 */
package app.image;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Provider-agnostic API for loading images into views.
 */
public interface ImageLoader {

    /**
     * In GlideImageLoader, placeholder and error take -1 for "none", and imageCenter 2 means
     * fit-center while any other value means center-crop.
     */
    void loadImageFromWeb(
            Uri uri,
            ImageView imageView,
            int placeholder,
            int error,
            
            ImageLoaderCallback callback,
            
            View loadingView,
            
            int imageCenter
    );

    final class DefaultImpls {
        // Substitutes the default value of every parameter whose bit is set in mask
        public static void loadImageFromWeb$default(
                ImageLoader imageLoader,
                Uri uri,
                ImageView imageView,
                int placeholder,
                int error,
                ImageLoaderCallback callback,
                View loadingView,
                int imageCenter,
                int mask,
                Object superCall
        ) {
            // A non-null superCall is rejected before anything loads.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadImageFromWeb");
            }
            // Mask bits 4, 8, 0x10, 0x20 and 0x40 replace placeholder, error, callback,
            // loadingView and imageCenter with -1, -1, null, null and 1; uri and imageView always
            // pass through. For example, mask 0x30 keeps the drawables and the scaling but drops
            // callback and loadingView.
            imageLoader.loadImageFromWeb(uri, imageView, (mask & 4) != 0 ? -1 : placeholder, (mask & 8) != 0 ? -1 : error,
                    (mask & 0x10) != 0 ? null : callback, (mask & 0x20) != 0 ? null : loadingView,
                    (mask & 0x40) != 0 ? 1 : imageCenter);
        }
    }
}

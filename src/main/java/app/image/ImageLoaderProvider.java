/*
 * Hands out the image loader: getImageLoader returns the shared Glide-backed instance for any
 * context, and init only checks that its context is non-null.
 */
package app.image;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

/**
 * Central entry point for image loading.
 */
public final class ImageLoaderProvider {
    public static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    private ImageLoaderProvider() {
    }

    public void init(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

    }

    public ImageLoader getImageLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        return GlideImageLoader.INSTANCE;
    }
}

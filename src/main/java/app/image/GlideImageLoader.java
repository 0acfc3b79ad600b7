/*
 * Loads an image from a web URI into an ImageView through Glide. loadImageFromWeb rejects a null
 * uri or view, passes the URI string through ApiClient.stubUrl and builds a Glide request from the
 * result. applyOptions then sets scaling, placeholder and error drawables, shows the optional
 * loading view and attaches a GlideLoadListener. Last, it starts the load into the view. The class
 * is a singleton with a private constructor.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.network2.ApiClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default Glide-backed implementation of image loading.
 */
public final class GlideImageLoader implements ImageLoader {
    public static final GlideImageLoader INSTANCE = new GlideImageLoader();

    private GlideImageLoader() {
    }

    @Override
    public void loadImageFromWeb(
            Uri uri,
            ImageView imageView,
            int placeholder,
            int error,
            
            ImageLoaderCallback callback,
            
            View loadingView,
            int imageCenter
    ) {
        // Only uri and imageView must be non-null; callback and loadingView may be null, and
        // placeholder and error use -1 for "none".
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Glide.with uses the view's context, so the request follows that context's lifecycle.
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(Uri.parse(ApiClient.stubUrl(uri.toString())));
        Intrinsics.checkNotNullExpressionValue(requestBuilder, "with(imageView.context)\n            .load(uri)");
        applyOptions(requestBuilder, placeholder, error, callback, imageView, loadingView, imageCenter);
    }

    private void applyOptions(
            RequestBuilder<Drawable> requestBuilder,
            int placeholder,
            int error,
            ImageLoaderCallback callback,
            ImageView imageView,
            View loadingView,
            int imageCenter
    ) {
        // imageCenter 2 selects fit-center; any other value, including the default 1 from
        // DefaultImpls, selects center-crop.
        RequestBuilder<Drawable> requestBuilder1 = imageCenter == 2
                ? requestBuilder.optionalFitCenter()
                : requestBuilder.optionalCenterCrop();
        Intrinsics.checkNotNullExpressionValue(
                requestBuilder1,
                imageCenter == 2 ? "requestBuilder1.optionalFitCenter()" : "requestBuilder1.optionalCenterCrop()"
        );
        RequestBuilder<Drawable> requestBuilder2 = requestBuilder1;

        // -1 is the "no drawable" sentinel that DefaultImpls passes when the argument is omitted,
        // so no placeholder is set in that case.
        if (placeholder != -1) {
            requestBuilder2 = requestBuilder2.placeholder(placeholder);
            Intrinsics.checkNotNullExpressionValue(requestBuilder2, "requestBuilder1.placeholder(placeholder)");
        }
        if (error != -1) {
            requestBuilder2 = requestBuilder2.error(error);
            Intrinsics.checkNotNullExpressionValue(requestBuilder2, "requestBuilder1.error(error)");
        }
        // The loading view is shown before the load starts; GlideLoadListener hides it again on
        // success or failure.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        RequestBuilder<Drawable> finalRequestBuilder = requestBuilder2.listener(new GlideLoadListener(callback, loadingView));
        Intrinsics.checkNotNullExpressionValue(finalRequestBuilder, "callback: ImageLoaderCal\u2026\n            }\n        })");
        // into starts the request, so every option must be applied before this call.
        finalRequestBuilder.into(imageView);
    }
}

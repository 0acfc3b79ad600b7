// Local stand-in for SCMImageView of the maker's image-loading library (com.pelnelio.scmimageloadinglib, served by no
// registry): an image view that shows a picture from a URI through Glide, with placeholder, error image and progress view.
package com.pelnelio.scmimageloadinglib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;

public class SCMImageView extends AppCompatImageView {
    public SCMImageView(Context context) {
        super(context);
    }

    public SCMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads uri; placeholder and error are drawable ids (0 = none); the progress view is hidden once started. */
    public void loadImage(Uri uri, int placeholder, int error, Object listener, View progress) {
        RequestBuilder<Drawable> request = Glide.with(this).load(uri);
        if (placeholder != 0) request = request.placeholder(placeholder);
        if (error != 0) request = request.error(error);
        request.into(this);
        if (progress != null) progress.setVisibility(View.GONE);
    }

    /** The default-argument form: bits 2, 4, 8, 16 of mask drop placeholder, error, listener and progress view. */
    public static void loadImage$default(SCMImageView view, Uri uri, int placeholder, int error, Object listener, View progress, int mask, Object marker) {
        view.loadImage(uri, (mask & 2) != 0 ? 0 : placeholder, (mask & 4) != 0 ? 0 : error, (mask & 8) != 0 ? null : listener, (mask & 16) != 0 ? null : progress);
    }

    public static void loadImage(SCMImageView view, Uri uri, int placeholder, int error, Object listener, View progress, int mask, Object marker) {
        loadImage$default(view, uri, placeholder, error, listener, progress, mask, marker);
    }
}

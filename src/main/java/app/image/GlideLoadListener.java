/*
 * Glide request listener that reports the outcome of a load to an optional callback and hides an
 * optional loading view once the load ends, whether it succeeds or fails.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideLoadListener implements RequestListener<Drawable> {

    final ImageLoaderCallback callback;
    final View view;

    GlideLoadListener(ImageLoaderCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public boolean onLoadFailed
            (GlideException e, Object uri, Target<Drawable> target, boolean isFirstResource) {
        if (callback != null) callback.onFailure();
        if (view != null) view.setVisibility(View.GONE);
        // Returning false lets Glide carry on with its own failure handling, so the error drawable
        // set in applyOptions is still shown.
        return false;
    }

    @Override
    public boolean onResourceReady
            (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        if (callback != null) callback.onSuccess();

        // Because true is returned below, Glide will not set the drawable itself; this call does
        // it, with no transition.
        if (resource != null && target != null)
            target.onResourceReady(resource, null);

        if (view != null) view.setVisibility(View.GONE);

        return true;
    }
}

/*
 * Background task that gives each holder with a non-blank label a 40x40 bitmap, reusing a static
 * cache keyed by label before loading through StringResources. AsyncTask runs doInBackground off
 * the main thread and onPostExecute on it, where the same list, now updated in place, goes to the
 * callback.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;

import app.callback.Callback;
import app.task.TaskResult;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import usage.BitmapHolder;

public final class WeatherIconLoader extends AsyncTask<Void, Void, TaskResult<? extends Object>> {
    public static final Companion COMPANION = new Companion(null);
    private final List<BitmapHolder> weatherData;
    private final Callback listener;
    /**
     * Static, so all loader instances share it; it is a plain HashMap.
     */
    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public WeatherIconLoader(List<? extends BitmapHolder> weatherData, Callback listener) {
        Intrinsics.checkNotNullParameter(weatherData, "weatherData");
        this.weatherData = (List<BitmapHolder>) weatherData;
        this.listener = listener;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected TaskResult<Object> doInBackground(Void... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        for (BitmapHolder holder : weatherData) {
            String label = holder.getLabel();
            if (ViewUtilsKt.isNotBlank(label)) {
                HashMap<String, Bitmap> hashMap = bitmapCache;
                Bitmap bitmap = hashMap.get(label);
                // On a cache miss the bitmap is loaded; a null load is neither cached nor set, so
                // the next run tries again.
                if (bitmap == null) {
                    bitmap = StringResources.INSTANCE.loadBitmap(label, 40, 40);
                }
                if (bitmap != null) {
                    hashMap.put(label, bitmap);
                    holder.setBitmap(bitmap);
                }
            }
        }
        // The result is unused; completion is reported through listener.
        return null;
    }

    @Override
    protected void onPostExecute(TaskResult<? extends Object> result) {
        Callback callback = listener;
        // With no listener the task only fills the cache and the holders.
        if (callback != null) {
            callback.onComplete(weatherData);
        }
    }
}

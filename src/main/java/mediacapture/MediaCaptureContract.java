package mediacapture;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.CaptureConfig;

/**
 * createIntent is nullable, so callers must check for null before launching the intent.
 * scanAndDeliver must run on the same instance that created the intent.
 */
public interface MediaCaptureContract {
    /**
     * Creates the intent to perform the media capture.
     */
    @Nullable
    Intent createIntent(@NonNull Context context, @NonNull CaptureConfig config);

    /**
     * After the user finishes the requested media capture,
     * call this method to push the captured media to the device's media catalogue.
     * After, the file will be delivered to the callback.
     */
    void scanAndDeliver(@NonNull Context context, boolean removeLastTitle,
                        @Nullable CaptureCallback callback, @NonNull CaptureConfig config);

}

/*
 * Launches the system camera for a photo or video and hands the captured item to a callback.
 * createIntent picks a timestamped output location, stores its path and URI in two fields, and
 * returns the intent. On Android 10 and later the location is a MediaStore row; on older versions
 * it is a FileProvider file. scanAndDeliver must then be called on the same instance. It scans
 * that path, loads the media item through an image or video loader, revokes the URI grant and
 * clears both fields, so each intent serves one delivery.
 */
package mediacapture;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import config.CaptureConfig;
import model.MediaItem;

import app.mediapicker.ImageLoader;
import app.mediapicker.VideoFetcher;

import callbacks.LoadListener;

import helper.DebugLog;
import util.DocumentFileResolver;

public final class CameraMediaCapture implements MediaCaptureContract, Serializable {

    /**
     * Path given to the media scanner. On Android 10+ it is the path part of the content URI; on
     * older versions it is the absolute file path. Null means no capture is pending.
     */
    private String capturedPath;
    /**
     * String form of the output URI put in the intent. scanAndDeliver reads it back to load the
     * media and to revoke access.
     */
    private String capturedUri;

    /**
     * Gets the configuration params and appends it to the intent to launch
     */
    @Override
    public Intent createIntent(Context context, CaptureConfig config) {
        // media type 1 is image, 2 is video
        final Intent intent = new Intent(
                config.getMediaType() == 1 ?
                        MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        // Media type 1 takes the image helper; any other value, not only 2, takes the video
        // helper.
        Uri uri;
        if (config.getMediaType() == 1)
            uri = createImageUri(context, config.getDirectory(), config.getSubDirectory());
        else
            uri = createVideoUri(context, config.getDirectory(), config.getSubDirectory());

        // Logs only when a DebugLog instance exists.
        DebugLog debugLog = DebugLog.Companion.getInstance();
        if (debugLog != null) {
            debugLog.log("Created image URI " + uri);
        }
        // The URI is null when the directory matches no supported MediaStore collection or when
        // FileProvider rejects the file, so callers must handle a null intent.
        if (uri == null) {
            return null;
        }
        // Set only on success, so a null result leaves the earlier value as it was.
        capturedUri = uri.toString();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the output URI; scanAndDeliver revokes this after delivery.
        DocumentFileResolver.INSTANCE.grantUriPermissions(context, intent, uri);
        return intent;
    }

    /**
     * Besides returning the URI, this sets capturedPath as a side effect, and createVideoUri does
     * the same.
     */
    private Uri createImageUri(Context context, String directory, String subDir) {
        // Names have one-second resolution: "IMG_", eight date digits, an underscore, six time
        // digits, then ".jpg". Two calls within the same second produce the same name.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename =
                "IMG_" + date + ".jpg";
        Uri imageUri;
        // On Android 10+ a MediaStore row is inserted with a relative path; directory "Pictures"
        // and sub-directory "MyApp" give "Pictures/MyApp". Older versions build a file under the
        // public external directory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            String path = directory + '/' + subDir;
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

            // Pictures and DCIM go to the images collection and Downloads to the downloads
            // collection; areEqual compares null-safely.
            if (Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getPicturesDirectory()) ||
                    Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getDcimDirectory())) {
                imageUri = context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getDownloadsDirectory())) {
                imageUri = context.getContentResolver()
                        .insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                // Any other directory gives no URI, which makes createIntent return null.
                imageUri = null;
            }

            // On this branch the stored value is the path component of the content URI.
            capturedPath = imageUri != null ? imageUri.getPath() : null;
        } else {
            // retrieve the base folder for the chosen directory
            File baseFolder = Environment.getExternalStoragePublicDirectory(directory);
            // creates the image file object
            File imageFile = new File(baseFolder, "/" + subDir + "/" + filename);

            // Creates missing parent folders so the camera app can write the file there.
            File parent = imageFile.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }
            Context appContext = context.getApplicationContext();
            String providerName = appContext.getPackageName() + ".FileProvider";
            try {
                // The authority is the package name plus ".FileProvider"; it has to match a
                // provider declared by the app, or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(appContext, providerName, imageFile);
            } catch (Exception e) {
                // Failure is reported as a null URI, which createIntent turns into a null intent.
                return null;
            }

            // This absolute file path is what the media scanner receives later.
            capturedPath = imageFile.getAbsolutePath();
        }
        return imageUri;
    }

    /**
     * Follows createImageUri step for step, with a "VID_" prefix, an ".mp4" name, the video/mp4
     * type and the video collection.
     */
    private Uri createVideoUri(Context context, String directory, String subDir) {
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename =
                "VID_" + date + ".mp4";
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, directory + '/' + subDir);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            if (Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getPicturesDirectory()) ||
                    Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getDcimDirectory())) {
                videoUri = context.getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (Intrinsics.areEqual(directory, CaptureConfig.CREATOR.getDownloadsDirectory())) {
                videoUri = context.getContentResolver()
                        .insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                videoUri = null;
            }

            capturedPath = videoUri != null ? videoUri.getPath() : null;
        } else {
            // retrieve the base folder for the chosen directory
            File baseFolder = Environment.getExternalStoragePublicDirectory(directory);
            // creates the video file object
            File imageFile = new File(baseFolder, "/" + subDir + "/" + filename);

            File parent = imageFile.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }
            Context appContext = context.getApplicationContext();
            String providerName = appContext.getPackageName() + ".FileProvider";
            try {
                videoUri = FileProvider.getUriForFile(appContext, providerName, imageFile);
            } catch (Exception e) {
                return null;
            }

            capturedPath = imageFile.getAbsolutePath();
        }
        return videoUri;
    }

    /**
     * Once an image/video is captured, caller should call this method to scan the file and deliver it to the callback
     */
    @Override
    public void scanAndDeliver(Context context, boolean removeLastTitle,
                               CaptureCallback callback, CaptureConfig config) {
        // A null callback throws instead of being dropped silently.
        if (callback == null) {
            throw new IllegalStateException("OnImageReadyListener must not be null");
        }

        // No capture is pending, either because createIntent failed or because an earlier delivery
        // already cleared the fields.
        if (capturedPath == null) {
            callback.onError();
            return;
        }

        // The scan completes asynchronously, so all delivery and cleanup happen in its completion
        // callback, after this method has returned.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[] {capturedPath},
                null,
                (path, uri) -> {
                    // A null scanned path means the scan failed.
                    if (path == null) {
                        callback.onError();
                    } else {
                        if (removeLastTitle && capturedUri != null) {
                            Long prevId = queryMediaId(context, Uri.parse(capturedUri), config);
                            if (prevId != null) {
                                prevId.longValue();
                            }
                        }
                        // Media is loaded from the stored content URI, not from the scanned path.
                        // Type 1 uses the image loader and type 2 the video loader.
                        if (config.getMediaType() == 1) {
                            new ImageLoader(context)
                                    .queryImageUri(Uri.parse(capturedUri), new LoadListener() {
                                        @Override
                                        public void onError(@NotNull Throwable throwable) {
                                            callback.onError();
                                        }

                                        @Override
                                        public void onSuccess(@NotNull ArrayList<MediaItem> media) {
                                            callback.onSuccess(media);
                                        }
                                    });
                        } else if (config.getMediaType() == 2) {
                            new VideoFetcher(context)
                                    .queryImageUri(Uri.parse(capturedUri), new LoadListener() {
                                        @Override
                                        public void onError(@NotNull Throwable throwable) {
                                            callback.onError();
                                        }

                                        @Override
                                        public void onSuccess(@NotNull ArrayList<MediaItem> media) {
                                            callback.onSuccess(media);
                                        }
                                    });
                        } else {
                            // Any other media type is reported as an error.
                            callback.onError();
                        }
                    }
                    // Cleanup runs after both success and failure. The URI was parsed above before
                    // the fields are cleared, and the listeners never read the fields.
                    if (capturedUri != null) {
                        DocumentFileResolver.INSTANCE.revokeUriPermission(context, Uri.parse(capturedUri));
                    }
                    // Clearing both fields means a second call without a new createIntent reports
                    // an error.
                    capturedPath = null;
                    capturedUri = null;
                });
    }

    /**
     * Retrieves the Image | Video _ID from a given {@link Uri} and their config if exists
     */
    private Long queryMediaId(Context context, Uri uri, CaptureConfig config) {
        // Returns the _ID of the row behind the URI, or null on any failure.
        Long id = null;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] {(config.getMediaType() == 1 ?
                            MediaStore.Images.ImageColumns._ID : MediaStore.Video.VideoColumns._ID)},
                    null, null, null);

            // The result of moveToFirst is ignored; on an empty cursor getLong throws, and the
            // catch turns that into null.
            if (cursor != null) {
                cursor.moveToFirst();
            }
            if (cursor != null) {
                // Images and video use the same "_id" column name, so either branch reads the same
                // column.
                id = cursor.getLong(cursor.getColumnIndex(
                        config.getMediaType() == 1 ?
                                MediaStore.Images.ImageColumns._ID :
                                MediaStore.Video.VideoColumns._ID
                ));
            }

        } catch (Exception ignored) {
            id = null;
        } finally {
            // Closing in finally releases the cursor after both success and exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }
}

package app.mediapicker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import callbacks.LoadListener;
import model.MediaItem;

// Class to load images from the device's storage
public final class ImageLoader {
    private final Context context;

    /**
     * Both query paths read all six columns without a missing-column check, so each must stay in
     * this projection.
     */
    private final String[] projection = {
            MediaStore.Images.Media._ID,             // The image ID
            MediaStore.Images.Media.DISPLAY_NAME,    // The image display name
            MediaStore.Images.Media.DATA,            // The image path
            MediaStore.Images.Media.BUCKET_ID,       // The bucket/folder ID
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, // The bucket/folder name
            MediaStore.Images.Media.SIZE             // The image file size in bytes
    };


    // Executor service for loading images
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // List of Futures for running tasks
    private final ArrayList<Future<?>> futures = new ArrayList<>();

    // Constructor for ImageLoader
    public ImageLoader(Context context) {
        this.context = context;
    }

    // Method to cancel all running tasks
    public void cancelAll() {
        // cancel(true) interrupts a running task, which stops at its next row check and reports
        // onError; queued tasks never start. Finished futures stay listed until this runs.
        for (Future<?> future : futures) {
            future.cancel(true);
        }
        futures.clear();
    }

    // Method to query for images in the device's storage
    public void queryImages(LoadListener listener) {
        // The executor has one thread, so queries run one at a time in submission order and the
        // listener is called on that thread.
        futures.add(executor.submit(new ImageQueryTask(listener)));
    }

    // Method to query for a single image URI
    public void queryImageUri(Uri uri, LoadListener listener) {
        // Runs on the calling thread, not the executor, so cancelAll does not reach it. A null uri
        // reports success with an empty list.
        if (uri == null) {
            listener.onSuccess(new ArrayList<>());
            return;
        }

        // Query the content resolver for the image with the specified URI
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            listener.onError(new NullPointerException());
            return;
        }

        // Find the indices of the columns we need
        int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
        int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

        ArrayList<MediaItem> imageList = new ArrayList<>();

        // Loop through the query results and add each image to the list
        if (cursor.moveToFirst()) {
            do {
                if (Thread.interrupted()) {
                    listener.onError(new NullPointerException());
                    return;
                }

                // Get the image ID, name, path, bucket ID, bucket name, and size from the current row
                long id = cursor.getLong(idCol);
                String name = cursor.getString(nameCol);
                // Unlike DocumentLoader.queryUri, the path comes from the DATA column and every
                // column must be present in the cursor.
                String path = cursor.getString(pathCol);
                long bucketId = cursor.getLong(bucketIdCol);
                String bucketName = cursor.getString(bucketNameCol);
                long size = cursor.getLong(sizeCol);

                File file = Companion.fileFromPath(companion, path);
                if (file != null && file.exists() && name != null && path != null && bucketName != null) {
                    // The item uri is rebuilt from _ID under EXTERNAL_CONTENT_URI rather than
                    // taken from the uri passed in.
                    Uri itemUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                    // Create a new Image object and add it to the list
                    imageList.add(new MediaItem(id, name, itemUri, path, bucketId, bucketName, 1, size, 0L, 256, null));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Call the success method of the listener with the list of images
        listener.onSuccess(imageList);
    }

    public static final class Companion {
        private Companion() {
        }

        private final File createFile(String path) {
            File file = null;
            // A null or empty path gives null, as does any exception from the File constructor, so
            // callers must check for null.
            if (path != null && path.length() != 0) {
                try {
                    file = new File(path);
                } catch (Exception unused) {
                }
            }
            return file;
        }

        public static final File fileFromPath(Companion companion, String path) {
            return companion.createFile(path);
        }
    }

    public static final Companion companion = new Companion();

    // Inner class for querying the device's storage for images in a background thread
    private final class ImageQueryTask implements Runnable {
        private final LoadListener listener;

        // Constructor for ImageQueryTask
        public ImageQueryTask(LoadListener listener) {
            this.listener = listener;
        }

        // Run method for the task
        @Override
        public void run() {
            // Query the content resolver for all images in the device's storage
            Cursor cursor = getContext(ImageLoader.this).getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    getProjection(ImageLoader.this),
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                listener.onError(new NullPointerException());
                return;
            }

            // Find the indices of the columns we need
            int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int sizeCol = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

            // Items keep cursor order, newest DATE_ADDED first.
            ArrayList<MediaItem> imageList = new ArrayList<>();

            // Loop through the query results and add each image to the list
            if (cursor.moveToFirst()) {
                do {
                    // Checked once per row, so a cancel takes effect before the next row is read;
                    // the check also clears the flag.
                    if (Thread.interrupted()) {
                        cursor.close();
                        listener.onError(new NullPointerException());
                        return;
                    }

                    // Get the image ID, name, path, bucket ID, bucket name, and size from the current row
                    long id = cursor.getLong(idCol);
                    String name = cursor.getString(nameCol);
                    String path = cursor.getString(pathCol);
                    long bucketId = cursor.getLong(bucketIdCol);
                    String bucketName = cursor.getString(bucketNameCol);
                    long size = cursor.getLong(sizeCol);

                    File file = Companion.fileFromPath(companion, path);
                    // Rows whose file is gone or whose name, path or bucket name is null are
                    // dropped without notice.
                    if (file != null && file.exists() && name != null && path != null && bucketName != null) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                        // Create a new Image object and add it to the list
                        imageList.add(new MediaItem(id, name, uri, path, bucketId, bucketName, 1, size, 0L, 256, null));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();

            // Call the success method of the listener with the list of images
            listener.onSuccess(imageList);

            // Clear the interrupt flag
            Thread.interrupted();
        }
    }

    public static final Context getContext(ImageLoader imageLoader) {
        return imageLoader.context;
    }

    public static final String[] getProjection(ImageLoader imageLoader) {
        // Returns the shared array itself, so a caller changing it affects every later query.
        return imageLoader.projection;
    }

}

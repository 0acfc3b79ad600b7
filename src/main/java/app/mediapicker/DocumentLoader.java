package app.mediapicker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import callbacks.LoadListener;
import model.MediaItem;
import util.DocumentFileResolver;
import util.UriPathResolver;

// Class to load PDF documents from the device's storage
public final class DocumentLoader {
    private final Context context;

    /**
     * The background task reads every column here without a missing-column check, so each must
     * stay in this projection.
     */
    private final String[] projection = {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID, // The document ID
            MediaStore.Files.FileColumns.DISPLAY_NAME,     // The file display name
            MediaStore.Files.FileColumns.DATA,             // The file path
            MediaStore.Files.FileColumns.BUCKET_ID,        // The bucket/folder ID
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, // The bucket/folder name
            MediaStore.Files.FileColumns.SIZE              // The file size in bytes
    };

    // Executor service for loading documents
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // List of Futures for running tasks
    private final ArrayList<Future<?>> futures = new ArrayList<>();

    // Constructor for DocumentLoader
    public DocumentLoader(Context context) {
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

    // Method to query for PDF documents in the device's storage
    public void queryDocuments(LoadListener listener) {
        // The executor has one thread, so queries run one at a time in submission order and the
        // listener is called on that thread.
        futures.add(executor.submit(new DocumentQueryTask(listener)));
    }

    // Method to query for a single document URI
    public void queryUri(Uri uri, LoadListener listener) {
        // Runs on the calling thread, not the executor, so cancelAll does not reach it. A null uri
        // reports success with an empty list.
        if (uri == null) {
            listener.onSuccess(new ArrayList<>());
            return;
        }

        // Define the projection variable
        String[] projection = DocumentLoader.this.projection;

        // Query the content resolver for the document with the specified URI
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            listener.onError(new NullPointerException());
            return;
        }

        // Find the indices of the columns we need
        int idCol = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID);
        // A provider cursor may lack any of these columns; a missing one gives -1 and the row
        // falls back to -1, "" or 0.
        int nameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
        int pathCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
        int bucketIdCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
        int bucketNameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

        ArrayList<MediaItem> imageList = new ArrayList<>();

        // Loop through the query results and add each document to the list
        if (cursor.moveToFirst()) {
            do {
                // Thread.interrupted clears the flag while reading it.
                if (Thread.interrupted()) {
                    listener.onError(new NullPointerException());
                    return;
                }

                // Get the ID, name, path, bucket ID, bucket name, and size from the current row
                long id = idCol != -1 ? cursor.getLong(idCol) : -1;
                String name = nameCol != -1 ? cursor.getString(nameCol) : "";
                // The path comes from the uri, not from the DATA column.
                String path = UriPathResolver.getPath(context, uri);
                long bucketId = bucketIdCol != -1 ? cursor.getLong(bucketIdCol) : -1;
                String bucketName = bucketNameCol != -1 ? cursor.getString(bucketNameCol) : "";
                long size = sizeCol != -1 ? cursor.getLong(sizeCol) : 0;

                // A row is kept only when an existing file is found; its absolute path fills in
                // when the uri gave none.
                File file = DocumentFileResolver.INSTANCE.getFile(context, uri, name);
                if (file != null && file.exists()) {
                    if (path == null) {
                        path = file.getAbsolutePath();
                    }

                    // Create a new item and add it to the list
                    MediaItem image = new MediaItem(id, name, uri, path, bucketId, bucketName != null ? bucketName : "", 3, size, 0L, 256, null);
                    imageList.add(image);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Call the success method of the listener with the list of documents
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

    // Inner class for querying the device's storage for PDF documents in a background thread
    private final class DocumentQueryTask implements Runnable {
        private final LoadListener listener;

        // Constructor for DocumentQueryTask
        public DocumentQueryTask(LoadListener listener) {
            this.listener = listener;
        }

        // Run method for the task
        @Override
        public void run() {
            // Define the selection criteria to retrieve only PDF files
            String pdfSelection = MediaStore.Files.FileColumns.DATA + " like ?";
            // "%pdf" matches any DATA path ending in "pdf", such as "/sdcard/a.pdf" but also
            // "/sdcard/notpdf". No sort order is requested.
            String[] pdfSelectionArgs = new String[] {"%pdf"};

            // Query the content resolver for all PDF files in the device's storage
            String[] taskProjection = getProjection(DocumentLoader.this).clone();
            taskProjection[0] = MediaStore.Files.FileColumns._ID;
            Cursor cursor = getContext(DocumentLoader.this).getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    taskProjection,
                    pdfSelection,
                    pdfSelectionArgs,
                    null);
            if (cursor == null) {
                listener.onError(new NullPointerException());
                return;
            }

            // Find the indices of the columns we need
            int idCol = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int nameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int pathCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int bucketIdCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID);
            int bucketNameCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
            int sizeCol = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);

            ArrayList<MediaItem> imageList = new ArrayList<>();

            // Loop through the query results and add each document to the list
            if (cursor.moveToFirst()) {
                do {
                    if (Thread.interrupted()) {
                        cursor.close();
                        listener.onError(new NullPointerException());
                        return;
                    }

                    // Get the ID, name, path, bucket ID, bucket name, and size from the current row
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
                        // The item uri is rebuilt from _ID under the external files collection.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);

                        // Create a new item and add it to the list
                        imageList.add(new MediaItem(id, name, uri, path, bucketId, bucketName, 3, size, 0L, 256, null));
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();

            // Call the success method of the listener with the list of documents
            listener.onSuccess(imageList);

            // Clear the interrupt flag
            Thread.interrupted();
        }
    }

    public static final Context getContext(DocumentLoader imageLoader) {
        return imageLoader.context;
    }

    public static final String[] getProjection(DocumentLoader imageLoader) {
        // Returns the shared array itself, so a caller changing it affects every later query.
        return imageLoader.projection;
    }

}

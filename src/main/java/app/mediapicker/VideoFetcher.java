/*
 * Queries the content resolver for the row or rows behind one uri and reports them as type 2
 * MediaItems. The listener is called on the calling thread before this method returns.
 */
package app.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import callbacks.LoadListener;
import model.MediaItem;

/** Reads the video behind a uri (type 2 items), as ImageLoader does for images. */
public final class VideoFetcher {
    private final Context context;

    public VideoFetcher(Context context) {
        this.context = context;
    }

    public void queryImageUri(Uri uri, LoadListener listener) {
        ArrayList<MediaItem> videos = new ArrayList<>();
        // A null uri is not treated as an error; the listener receives an empty list.
        if (uri == null) {
            listener.onSuccess(videos);
            return;
        }
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A null cursor is reported as an error, not as an empty result.
        if (cursor == null) {
            listener.onError(new NullPointerException());
            return;
        }
        // The column indexes follow the projection order: 0 id, 1 display name, 2 data path, 3
        // bucket id, 4 bucket name, 5 size.
        while (cursor.moveToNext()) {
            String path = cursor.getString(2);
            String bucketName = cursor.getString(4);
            // Every item carries the queried uri rather than a per-row uri, and a null bucket name
            // becomes an empty string.
            videos.add(new MediaItem(cursor.getLong(0), cursor.getString(1), uri, path, cursor.getLong(3), bucketName != null ? bucketName : "", 2, cursor.getLong(5), 0L, 256, null));
        }
        cursor.close();
        listener.onSuccess(videos);
    }
}

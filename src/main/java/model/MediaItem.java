/*
 * Holds one media file's identity, location, album bucket, type, size and timestamp as an
 * immutable value. Each field is final, is set once by the nine-argument constructor and is only
 * read back through its getter. The second constructor only forwards to the first.
 */
package model;

import android.net.Uri;

/** A picked or captured media file: image (1), video (2) or document (3). */
public final class MediaItem {
    private final long id;
    private final String name;
    /**
     * uri and path are stored side by side. Nothing here checks that they name the same file, or
     * that either one is non-null.
     */
    private final Uri uri;
    private final String path;
    private final long bucketId;
    private final String bucketName;
    private final int mediaType;
    private final long size;
    private final long timestamp;

    public MediaItem(long id, String name, Uri uri, String path, long bucketId, String bucketName, int mediaType, long size, long timestamp) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.mediaType = mediaType;
        this.size = size;
        this.timestamp = timestamp;
    }

    /** Kotlin's default-argument form (mask and marker are the bridge's). */
    public MediaItem(long id, String name, Uri uri, String path, long bucketId, String bucketName, int mediaType, long size, long timestamp, int mask, Object marker) {
        // The mask and marker values are dropped, so both constructors build identical objects
        // from the first nine arguments.
        this(id, name, uri, path, bucketId, bucketName, mediaType, size, timestamp);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getSize() {
        return size;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

package util;

import android.content.Context;
import android.net.Uri;

/** The file system path behind a uri, where it has one. */
public final class UriPathResolver {
    public static String getPath(Context context, Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}

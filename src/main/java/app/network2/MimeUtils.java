/*
 * Maps a file to a MIME type using the extension in its name and Android's MimeTypeMap. It falls
 * back to application/octet-stream when the name has no extension or the map has no entry for it.
 */
package app.network2;

import android.webkit.MimeTypeMap;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class MimeUtils {
    public static final MimeResolver resolver = new MimeResolver(null);


    public static final class MimeResolver {

        private MimeResolver() {
        }

        public /* synthetic */ MimeResolver(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: "report.pdf" gives ".pdf". The leading dot is stripped, "pdf" is looked up, and
         * a null answer keeps the octet-stream fallback.
         */
        public final String getMimeType(File file) {
            Intrinsics.checkNotNullParameter(file, "file");
            String extension = getExtension(file.getName());
            String str = "application/octet-stream";
            // A name with no dot gives "" and skips the lookup. A name ending in a dot gives "."
            // and looks up an empty string.
            if (extension != null && extension.length() > 0) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
                if (mime != null) {
                    str = mime;
                }
            }
            return str;
        }

        /**
         * Returns the text from the last dot to the end, dot included, or "" when there is no dot.
         * For ".bashrc" the whole name is returned. An empty name also gives "", because
         * lastIndexOf starts at -1.
         */
        private final String getExtension(String str) {
            String str2;
            if (str == null) {
                return null;
            }
            int dotIndex = StringsKt.lastIndexOf(str, ".", StringsKt.getLastIndex(str), false);
            if (dotIndex >= 0) {
                str2 = str.substring(dotIndex);
                Intrinsics.checkNotNullExpressionValue(str2, "this as java.lang.String).substring(startIndex)");
            } else {
                str2 = "";
            }
            return str2;
        }
    }
}

/*
 * Helpers reached through the single instance for naming, reading, writing and classifying files.
 * File names are built from caller text or a timestamp. Cached copies of remote content are
 * located under the app cache directory by a hex digest of the URL, so isCached and
 * hashedCachePath always agree on the path. Content URIs are read and written through the
 * ContentResolver. Most failures come back as null, an empty string or false; hashedCachePath is
 * the exception and rethrows.
 */
package app.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.utils.SecureConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class FileHelper {
   public static final FileHelper instance = new FileHelper();
   /**
    * Computed once when the class loads, as the package name plus ".FileProvider". If GlobalAccess
    * has no application yet, StringBuilder appends "null" and the value stays "null.FileProvider"
    * for the life of the process.
    */
   private static final String fileProviderAuthority;

   static {
      Application application = GlobalAccess.Companion.getInstance();
      fileProviderAuthority = new StringBuilder().append(application != null ? application.getPackageName() : null).append(".FileProvider").toString();
   }

   private FileHelper() {
   }

   private final String getExtension(String mime) {
      int index = kotlin.text.StringsKt.lastIndexOf(mime, ".", kotlin.text.StringsKt.getLastIndex(mime), false);
      String extension;
      if (index == -1) {
         extension = "";
      } else {
         extension = mime.substring(index + 1, mime.length());
         Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String…ing(startIndex, endIndex)");
      }

      return extension;
   }

   /**
    * Reads the whole file into memory. Any IOException, including a missing file, yields null, and
    * try-with-resources closes the stream either way.
    */
   public final byte[] readFileBytes(File file) {
      Intrinsics.checkNotNullParameter(file, "file");
      try (FileInputStream inputStream = new FileInputStream(file)) {
         return kotlin.io.ByteStreamsKt.readBytes(inputStream);
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * A name whose last dot-separated part already equals the extension, ignoring case under
    * AppConfig's locale, is returned untouched with no cleanup. Otherwise spaces are removed and
    * "/", "," and ":" become "_", so "My Report/2" with "pdf" gives "MyReport_2.pdf". If
    * ViewUtilsKt.isNotBlank rejects the trimmed result, a generated name is used instead.
    */
   public final String buildFileName(String fileNameWithoutExtension, String extension) {
      Intrinsics.checkNotNullParameter(fileNameWithoutExtension, "fileNameWithoutExtension");
      Intrinsics.checkNotNullParameter(extension, "extension");
      boolean alreadyHasExtension = false;
      if (kotlin.text.StringsKt.contains(fileNameWithoutExtension, ".", false)) {
         List parts = kotlin.text.StringsKt.split(fileNameWithoutExtension, new String[]{"."}, false, 0);
         String lastPart = (String)parts.get(parts.size() - 1);
         AppConfig.AppConfigProvider config = AppConfig.provider;
         String lastPartLower = lastPart.toLowerCase(config.getLocale());
         Intrinsics.checkNotNullExpressionValue(lastPartLower, "this as java.lang.String).toLowerCase(locale)");
         String extensionLower = extension.toLowerCase(config.getLocale());
         Intrinsics.checkNotNullExpressionValue(extensionLower, "this as java.lang.String).toLowerCase(locale)");
         alreadyHasExtension = Intrinsics.areEqual(lastPartLower, extensionLower);
      }

      if (alreadyHasExtension) {
         return fileNameWithoutExtension;
      } else {
         String nameWithoutSpaces = kotlin.text.StringsKt.replace(fileNameWithoutExtension, " ", "", false);
         nameWithoutSpaces = kotlin.text.StringsKt.replace(nameWithoutSpaces, "/", "_", false);
         nameWithoutSpaces = kotlin.text.StringsKt.replace(nameWithoutSpaces, ",", "_", false);
         nameWithoutSpaces = kotlin.text.StringsKt.replace(nameWithoutSpaces, ":", "_", false);

         String fileName;
         if (ViewUtilsKt.isNotBlank(kotlin.text.StringsKt.trim(nameWithoutSpaces).toString())) {
            fileName = nameWithoutSpaces + "." + extension;
         } else {
            fileName = this.generateFileName(extension);
         }

         return fileName;
      }
   }

   public final String generateFileName(String extension) {
      Intrinsics.checkNotNullParameter(extension, "extension");
      // Builds "SCM_" plus the current epoch milliseconds plus the extension; two calls within the
      // same millisecond return the same name.
      return "SCM_" + System.currentTimeMillis() + "." + extension;
   }

   public final String getFileProviderAuthority() {
      return fileProviderAuthority;
   }

   /**
    * Returns "" when the query gives no cursor, no "_display_name" column or no rows, and a null
    * uri fails the not-null check before any query. The cursor is closed in finally.
    */
   public final String getDisplayName(Context context, Uri uri) {
      Intrinsics.checkNotNullParameter(context, "context");
      String name = "";
      ContentResolver contentResolver = context.getContentResolver();
      Intrinsics.checkNotNull(uri);
      Cursor cursor = contentResolver.query(uri, (String[])null, (String)null, (String[])null, (String)null);
      if (cursor != null) {
         try {
            int nameIndex = cursor.getColumnIndex("_display_name");
            if (nameIndex != -1 && cursor.moveToFirst()) {
               name = cursor.getString(nameIndex);
               Intrinsics.checkNotNullExpressionValue(name, "cursor.getString(nameIndex)");
            }
         } finally {
            cursor.close();
         }
      }

      return name;
   }

   /**
    * Hashes the URL's UTF-8 bytes with the algorithm named by SecureConstant and formats the
    * digest as hex, zero-padded to at least 40 digits. The result is prefixed with "/" and
    * suffixed with the extension, so the same inputs always give the same name. Any failure, such
    * as an unknown algorithm name, is rethrown unchanged through sneakyThrow.
    */
   public final String hashedCachePath(String url, String extension) {
      try {
         Intrinsics.checkNotNullParameter(url, "url");
         Intrinsics.checkNotNullParameter(extension, "extension");
         MessageDigest md = MessageDigest.getInstance(SecureConstant.INSTANCE.getAlsh1());
         md.reset();
         byte[] urlBytes = url.getBytes(kotlin.text.Charsets.UTF_8);
         Intrinsics.checkNotNullExpressionValue(urlBytes, "this as java.lang.String).getBytes(charset)");
         md.update(urlBytes);
         String sha1Str = String.format("%040x", Arrays.copyOf(new Object[]{new BigInteger(1, md.digest())}, 1));
         Intrinsics.checkNotNullExpressionValue(sha1Str, "format(format, *args)");
         return "/" + sha1Str + "." + extension;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Resolves the hashed name inside the app cache directory; only the file's existence is
    * checked, not its size or content.
    */
   public final boolean isCached(Context context, String url, String extension) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(extension, "extension");
      return (new File(context.getCacheDir(), this.hashedCachePath(url, extension))).exists();
   }

   public final boolean isImageExtension(String webUrl) {
      Intrinsics.checkNotNullParameter(webUrl, "webUrl");
      String extension = this.getExtension(webUrl);
      Locale locale = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
      extension = extension.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toLowerCase(locale)");
      // Accepts "jpg", "png" and "jpeg" after lower-casing in the default locale. Each hash branch
      // is confirmed with equals, and anything else, including an empty extension, returns false.
      switch (extension.hashCode()) {
         case 105441:
            if (extension.equals("jpg")) {
               return true;
            }
            break;
         case 111145:
            if (extension.equals("png")) {
               return true;
            }
            break;
         case 3268712:
            if (extension.equals("jpeg")) {
               return true;
            }
      }

      return false;
   }

   public final boolean isVideoExtension(String webUrl) {
      Intrinsics.checkNotNullParameter(webUrl, "webUrl");
      String extension = this.getExtension(webUrl);
      Locale locale = Locale.getDefault();
      Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
      extension = extension.toLowerCase(locale);
      Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toLowerCase(locale)");
      // Only "mp4" and "avi", lower-cased in the default locale, count as video.
      return Intrinsics.areEqual(extension, "mp4") ? true : Intrinsics.areEqual(extension, "avi");
   }

   /**
    * Returns false for null data, for a resolver that gives no stream, and for any exception while
    * opening, writing or closing. true means both the write and the close finished.
    */
   public final boolean saveBytes(Context context, Uri contentUri, byte[] fileData) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(contentUri, "contentUri");
      if (fileData == null) {
         return false;
      } else {
         try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(contentUri);
            if (outputStream != null) {
               try {
                  outputStream.write(fileData);
               } finally {
                  outputStream.close();
               }
               return true;
            }
         } catch (Exception e) {
         }

         return false;
      }
   }

   // Rethrows any throwable without declaring checked exceptions.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
      // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}

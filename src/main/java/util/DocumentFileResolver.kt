package util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import model.MediaItem
import java.io.File

/** Files behind picked uris, uri grants for the camera apps, and grouping of media by folder. */
object DocumentFileResolver {
    /** A copy of the uri's content in the cache folder under [name] (null when it can't be read). */
    fun getFile(context: Context, uri: Uri, name: String?): File? {
        UriPathResolver.getPath(context, uri)?.let { return File(it) }
        val file = File(context.cacheDir, if (name.isNullOrEmpty()) "document" else name)
        return try {
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
            file
        } catch (e: Exception) {
            null
        }
    }

    fun grantUriPermissions(context: Context, intent: Intent, uri: Uri) {
        val flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        for (info in context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
            context.grantUriPermission(info.activityInfo.packageName, uri, flags)
    }

    fun revokeUriPermission(context: Context, uri: Uri?) {
        if (uri != null) context.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** The first item of each bucket, in order, standing for its folder. */
    fun toFolderList(items: List<MediaItem>): ArrayList<MediaItem> = ArrayList(items.distinctBy { it.bucketId })

    /** The items of one bucket; a null bucket keeps all. */
    fun filterByBucket(items: List<MediaItem>, bucketId: Long?): ArrayList<MediaItem> =
        ArrayList(items.filter { bucketId == null || it.bucketId == bucketId })
}

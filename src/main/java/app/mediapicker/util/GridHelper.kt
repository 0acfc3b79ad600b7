/*
 * Chooses a grid's column count from the screen orientation and builds a GridLayoutManager with
 * that count.
 */
package app.mediapicker.util

import android.content.Context
import android.content.res.Configuration
import androidx.recyclerview.widget.GridLayoutManager

/** Column counts of the picker grids: folders 2 (4 in landscape), media 3 (5 in landscape). */
object GridHelper {
    fun getSpanCount(context: Context, folders: Boolean): Int {
        // Any orientation other than landscape counts as portrait.
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return if (folders) (if (landscape) 4 else 2) else (if (landscape) 5 else 3)
    }

    fun createLayoutManager(context: Context, folders: Boolean = false) = GridLayoutManager(context, getSpanCount(context, folders))
}

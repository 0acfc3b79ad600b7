/*
 * A RecyclerView adapter that shows one grid cell per folder item, with views built in code rather
 * than inflated. It holds its own list of folders, replaced whole by setItems. Thumbnails are
 * loaded through one ThumbnailLoader per adapter, and a tap on a cell passes that cell's folder to
 * the listener.
 */
package app.mediapicker.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediapicker.ThumbnailLoader
import com.pelnelio.mediapicker.listener.OnFolderClickListener
import model.MediaItem

/** One cell per folder: the first item's thumbnail over the folder name; a tap reports the folder. */
class FolderAdapter(private val context: Context, private val listener: OnFolderClickListener) :
    RecyclerView.Adapter<FolderAdapter.Holder>() {
    private val folders = ArrayList<MediaItem>()
    private val thumbnails = ThumbnailLoader()

    class Holder(val cell: LinearLayout, val image: ImageView, val name: TextView) : RecyclerView.ViewHolder(cell)

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setItems is called again. Every cell is redrawn after the copy.
     */
    fun setItems(list: List<MediaItem>) {
        folders.clear()
        folders.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The image height is one column's width. For example, a parent 1080 px wide with 3 spans
        // gives 360 px. The parent must be a RecyclerView with a GridLayoutManager, or the cast
        // throws. A parent not yet laid out has width 0, which gives 0-height images.
        val size = parent.width / ((parent as RecyclerView).layoutManager as GridLayoutManager).spanCount
        val image = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val name = TextView(context)
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image)
            addView(name)
        }
        return Holder(cell, image, name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        // The layout height from onCreateViewHolder is passed as the size to load, so the
        // thumbnail matches the cell.
        thumbnails.loadThumbnail(folder.id, folder.uri, holder.image, holder.image.layoutParams.height)
        holder.name.text = folder.bucketName
        // The listener is set again on every bind, so a recycled cell reports the folder it now
        // shows.
        holder.cell.setOnClickListener { listener.onFolderClick(folder) }
    }
}

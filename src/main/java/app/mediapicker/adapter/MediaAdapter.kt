/*
 * Fills a grid RecyclerView with one ImageView per media item and loads each thumbnail through
 * ThumbnailLoader. setItems supplies what is shown and replaceItems which items are picked, and
 * both redraw every cell. A tap goes to the OnImageSelectListener, and the tapped cell is then
 * rebound so its dimming follows the picked list.
 */
package app.mediapicker.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mediapicker.ThumbnailLoader
import com.pelnelio.mediapicker.listener.OnImageSelectListener
import config.CaptureConfig
import model.MediaItem

/** Square thumbnails of media items, the picked ones dimmed; a tap reports the item. */
class MediaAdapter(private val context: Context, private val config: CaptureConfig, private val listener: OnImageSelectListener) :
    RecyclerView.Adapter<MediaAdapter.Holder>() {
    private val items = ArrayList<MediaItem>()
    private val thumbnails = ThumbnailLoader()
    private var picked: List<MediaItem> = emptyList()

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setItems(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** The picked items (the picker's own list, which a tap changes). */
    fun replaceItems(list: List<MediaItem>) {
        picked = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Cell height is the grid's width divided among its columns, so 1080 px over 3 columns
        // gives 360 px. The parent must be a RecyclerView with a GridLayoutManager, or the casts
        // throw.
        val size = parent.width / ((parent as RecyclerView).layoutManager as GridLayoutManager).spanCount
        return Holder(ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(config.backgroundColor)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        thumbnails.loadThumbnail(item.id, item.uri, holder.image, holder.image.layoutParams.height)
        holder.image.contentDescription = item.name
        // Membership is tested with equals, and a picked item draws at about half opacity.
        holder.image.imageAlpha = if (item in picked) 128 else 255
        // The listener changes the picked list first, and rebinding this position then redraws the
        // alpha.
        holder.image.setOnClickListener { listener.onImageSelect(item); notifyItemChanged(position) }
    }
}

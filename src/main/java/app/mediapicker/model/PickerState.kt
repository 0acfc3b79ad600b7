package app.mediapicker.model

import model.MediaItem

/** What the picker grids show: the load status and the items found. */
data class PickerState(val status: Status, val items: ArrayList<MediaItem> = arrayListOf())

sealed class Status {
    object Loading : Status()
    object Loaded : Status()
    class Failed(val error: Throwable) : Status()
}

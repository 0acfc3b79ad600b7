package com.pelnelio.mediapicker.listener

import model.MediaItem

fun interface OnFolderClickListener {
    /** [folder] is the first item of the bucket picked. */
    fun onFolderClick(folder: MediaItem)
}

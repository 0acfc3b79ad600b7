/*
 * A single-method interface, so a Kotlin lambda can implement it; it receives one MediaItem.
 */
package com.pelnelio.mediapicker.listener

import model.MediaItem

fun interface OnImageSelectListener {
    fun onImageSelect(item: MediaItem)
}

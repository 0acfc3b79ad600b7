package helper

import android.util.Log

/** Debug output of the media picker; getInstance() is null unless debugging was switched on. */
class DebugLog {
    fun log(message: String) {
        Log.d("MediaPicker", message)
    }

    companion object {
        var instance: DebugLog? = null
    }
}

package logging

import android.util.Log

/** Logs a caught error's message and lets the caller go on. */
fun logError(message: String?) {
    Log.e("SCM", message.orEmpty())
}

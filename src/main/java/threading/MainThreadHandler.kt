/*
 * Builds an asynchronous Handler on the main looper and wraps it as a coroutine main dispatcher.
 * If any step throws, runCatching turns the error into a null dispatcher.
 */
package threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class MainThreadHandler {
    companion object {
        @JvmField
        val dispatcher: MainDispatcher? = kotlin.runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

        @Volatile
        private var choreographer: Choreographer? = null

        // Async handlers are created through the hidden constructor or, from API 28, Handler.createAsync
        @JvmStatic
        fun createHandler(looper: Looper, shouldBeAsync: Boolean): Handler =
            if (shouldBeAsync && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Calls the static factory through reflection; an error here is not caught
                    // inside createHandler.
                    val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    method.invoke(null, looper) as Handler
                } else {
                    // Only a missing constructor falls back to a plain synchronous Handler; other
                    // reflection errors propagate to the caller.
                    try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        ).newInstance(looper, null, true)
                    } catch (ignored: NoSuchMethodException) {
                        Handler(looper)
                    }
                }
            } else {
                // Reached when async is not requested or the API level is below JELLY_BEAN.
                Handler(looper)
            }
    }
}

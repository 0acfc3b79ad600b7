package app.util;

import android.util.Log;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.Objects;

/**
 * Thin wrappers over android.util.Log.
 */
public final class LogUtils {

    public static final Logger Companion = new Logger();

    public static final class Logger {
        private Logger() {
        }

        public final void logDebug(String tag, String msg) {
            // Throws if there is no GlobalAccess instance. Messages sent before initialization are
            // dropped.
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.d(tag, msg);
            }
        }

        public final void logError(String tag, String msg) {
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.e(tag, msg);
            }
        }

        public final void logInfo(String tag, String msg) {
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.i(tag, msg);
            }
        }
    }
}

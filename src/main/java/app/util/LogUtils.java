/*
 * Sends debug, error and info messages to Android's Log, but only once the shared GlobalAccess
 * instance reports that it is initialized; until then, messages are dropped. The static methods
 * all go through the single Companion Logger. debug, log and logMessage are aliases for logDebug.
 */
package app.util;

import android.util.Log;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.Objects;

public final class LogUtils {

    /**
     * There is one shared Logger, and INSTANCE points at the same object, so either name reaches
     * the same methods.
     */
    public static final Logger Companion = new Logger();
    public static final Logger INSTANCE = Companion;

    public static void logDebug(String tag, String msg) {
        Companion.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Companion.logError(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Companion.logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Companion.logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Companion.logDebug(tag, msg);
    }

    public static final class Logger {
        private Logger() {
        }

        /**
         * Looks up GlobalAccess on every call. A null instance throws NullPointerException rather
         * than being skipped, while an uninitialized one silently drops the message.
         */
        public final void logDebug(String tag, String msg) {
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.d(tag, msg);
            }
        }

        /**
         * Uses the same gate as logDebug but writes at error level.
         */
        public final void logError(String tag, String msg) {
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.e(tag, msg);
            }
        }

        public final void debug(String tag, String msg) {
            logDebug(tag, msg);
        }

        public final void log(String tag, String msg) {
            logDebug(tag, msg);
        }

        public final void logMessage(String tag, String msg) {
            logDebug(tag, msg);
        }

        /**
         * Uses the same gate again, writing at info level.
         */
        public final void logInfo(String tag, String msg) {
            GlobalAccess instance = GlobalAccess.Companion.getInstance();
            Objects.requireNonNull(instance);
            if (instance.isInitialized()) {
                Log.i(tag, msg);
            }
        }
    }
}

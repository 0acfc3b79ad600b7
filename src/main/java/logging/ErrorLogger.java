package logging;

import android.util.Log;

/** Logs a caught exception and lets the caller go on. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable e) {
        Log.e("SCM", String.valueOf(e.getMessage()), e);
    }

    public static void logException(Throwable e) {
        log(e);
    }
}

/*
 * Provides a singleton log method that only checks its two arguments for null and otherwise
 * produces no output.
 */
package app.network2;

import kotlin.jvm.internal.Intrinsics;

public final class DebugLogger {
    public static final DebugLogger instance = new DebugLogger();

    private DebugLogger() {
    }

    public final void log(String tag, String msg){
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Intentionally does nothing.
    }
}

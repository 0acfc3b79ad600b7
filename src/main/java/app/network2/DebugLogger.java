package app.network2;

import ni.Intrinsics;

/**
 * There is one shared instance, and log produces no output at all.
 */
public final class DebugLogger {
    public static final DebugLogger instance = new DebugLogger();

    private DebugLogger() {
    }

    public final void log(String tag, String msg){
        Intrinsics.f(tag, "tag");
        Intrinsics.f(msg, "msg");
        // Intentionally does nothing.
    }
}

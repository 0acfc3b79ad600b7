/*
 * Looks up a Hilt entry point from any Context by resolving that context to its Application and
 * asking Hilt for the requested interface.
 */
package entrypoint;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class EntryPointLocator {
    public static final EntryPointLocator INSTANCE;

    private EntryPointLocator() {
    }

    public static final <T> T get(Context context, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(clazz, "entryPoint");
        // The application context is unwrapped first, so an Activity or wrapped context still
        // reaches the application-level component.
        return dagger.hilt.EntryPoints.get(dagger.hilt.android.internal.Contexts.getApplication(context.getApplicationContext()), clazz);
    }

    static {
        INSTANCE = new EntryPointLocator();
    }
}

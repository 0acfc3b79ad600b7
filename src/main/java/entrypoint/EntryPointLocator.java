package entrypoint;

import android.content.Context;

import ni.Intrinsics;

public final class EntryPointLocator {
    public static final EntryPointLocator INSTANCE;

    private EntryPointLocator() {
    }

    /**
     * Always resolves through the application context, so every context passed in gives the same
     * input.
     */
    public static final <T> T get(Context context, Class<T> clazz) {
        Intrinsics.f(context, "context");
        Intrinsics.f(clazz, "entryPoint");
        return xg.a_2.a(ah.a_2.a(context.getApplicationContext()), clazz);
    }

    static {
        EntryPointLocator locator = new EntryPointLocator();
        INSTANCE = locator;
    }
}

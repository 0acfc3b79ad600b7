package startup;

import android.content.Context;

/**
 * Start-up step GlobalAccess.onCreate runs after the image loader and the theme are set. The
 * first commit shows no further work for it, so it does nothing more.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();
    private AppInitializer() {
    }

    public final void initialize(Context context) {
    }
}

/*
 * Keeps theme configurations in themeConfigDao, looking them up by int id and saving whole lists,
 * with every database call wrapped in a Callable that TaskRunner.runAndWait runs synchronously. It
 * also exposes a fixed pair of theme id bounds through getters for other code to use.
 */
package app.data;

import app.address.ThemeConfig;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeConfigStore {
    public static final ThemeConfigStore INSTANCE = new ThemeConfigStore();
    public static final ThemeConfigStore instance = INSTANCE;
    /**
     * These bounds are exposed through getMinThemeId and getMaxThemeId; getTheme does not check or
     * clamp its id against them.
     */
    private static final int maxThemeId = 50;
    private static final int minThemeId = 48;

    private ThemeConfigStore() {}

    private static final ThemeConfig getTheme$lambda$0(int i) {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        return instance.getDatabase().themeConfigDao().getConfig(i);
    }

    private static final Unit saveThemes$lambda$1(ArrayList themeConfigurationList) {
        Intrinsics.checkNotNullParameter(themeConfigurationList, "$themeConfigurationList");
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().themeConfigDao().insertAll(themeConfigurationList);
        return Unit.INSTANCE;
    }

    public final int getMinThemeId() {
        return minThemeId;
    }

    public final int getMaxThemeId() {
        return maxThemeId;
    }

    public final ThemeConfig getTheme(final int i) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                ThemeConfig theme$lambda$0;
                theme$lambda$0 = ThemeConfigStore.getTheme$lambda$0(i);
                return theme$lambda$0;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        return (ThemeConfig) taskRunner.runAndWait(callable, (Object) null);
    }

    public final void saveThemes(final ArrayList<ThemeConfig> themeConfigurationList) {
        // The list is checked for null before the work is queued.
        Intrinsics.checkNotNullParameter(themeConfigurationList, "themeConfigurationList");
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit saveThemes$lambda$1;
                saveThemes$lambda$1 = ThemeConfigStore.saveThemes$lambda$1(themeConfigurationList);
                return saveThemes$lambda$1;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        // The callable returns Unit once insertAll finishes, so a null result is treated as a
        // failed save and raises IllegalStateException instead of returning silently.
        if (taskRunner.runAndWait(callable, (Object) null) == null) {
            throw new IllegalStateException("Saving theme configurations failed");
        }
    }
}

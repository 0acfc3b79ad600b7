/*
 * Stores outage polygon theme records through the outage polygon theme DAO, blocking the caller
 * until the TaskRunner background task ends.
 */
package app.data;

import app.address.OutagePolygonTheme;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class OutagePolygonThemeCache {
    public static final OutagePolygonThemeCache INSTANCE = new OutagePolygonThemeCache();

    private OutagePolygonThemeCache() {
    }

    public final void saveOutagePolygonThemes(@NotNull ArrayList<OutagePolygonTheme> outagePolygonThemeList) {
        Intrinsics.checkNotNullParameter(outagePolygonThemeList, "outagePolygonThemeList");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // No earlier rows are removed first, and a failed insert is only logged by
                    // TaskRunner, so the caller cannot detect it.
                    instance.getDatabase().outagePolygonThemeDao().insertAll(outagePolygonThemeList);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}

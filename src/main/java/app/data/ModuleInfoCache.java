/*
 * Stores service records through the master URL DAO and reads back the last-updated value of one
 * record by its module id, each call blocking on a TaskRunner background task.
 */
package app.data;

import app.address.ServiceRecord;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ModuleInfoCache {
    public static final ModuleInfoCache INSTANCE = new ModuleInfoCache();

    private ModuleInfoCache() {
    }

    @NotNull
    public final String getModuleValue(@NotNull String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        return TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    ServiceRecord byModuleId = instance.getDatabase().masterUrlDao().getByMasterId(moduleId);
                    // An unknown id, a null last-updated value and a failed task all return an
                    // empty string, so callers cannot tell these cases apart.
                    if (byModuleId != null) {
                        String lastUpdated = byModuleId.getLastUpdated();
                        if (lastUpdated != null) {
                            return lastUpdated;
                        }
                    }
                    return "";
                },
                "");
    }

    public final void saveModuleData(@NotNull ArrayList<ServiceRecord> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Records are only added; nothing is deleted first, so earlier ids remain
                    // readable.
                    instance.getDatabase().masterUrlDao().insertAll(data);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}

/*
 * Stores a text value for each module in the lastApiUpdateDao table and compares it with the value
 * held in ModuleInfoCache. Reads and writes go through TaskRunner.runAndWait, so they return
 * synchronously. isModuleChanged combines a database read with a cache read to decide whether a
 * module's stored value is absent or out of date.
 */
package app.data;

import app.address.TextPair;

import app.util.ViewUtilsKt;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ModuleStore {
    public static final ModuleStore INSTANCE = new ModuleStore();
    public static final ModuleStore instance = INSTANCE;

    private ModuleStore() {}

    private static final String getModuleValue$lambda$0(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "$moduleId");
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        TextPair module = instance.getDatabase().lastApiUpdateDao().getByMasterId(moduleId);
        String secondaryText = module != null ? module.getSecondaryText() : null;
        // A missing row and a row with null secondaryText both come back as the empty string,
        // never as null.
        return secondaryText == null ? "" : secondaryText;
    }

    private static final Unit saveModuleData$lambda$1(TextPair data) {
        Intrinsics.checkNotNullParameter(data, "$data");
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().lastApiUpdateDao().insert(data);
        return Unit.INSTANCE;
    }

    public final String getModuleValue(final String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                String moduleValue$lambda$0;
                moduleValue$lambda$0 = ModuleStore.getModuleValue$lambda$0(moduleId);
                return moduleValue$lambda$0;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        return taskRunner.runAndWait(callable, "");
    }

    public final void saveModuleData(final TextPair data) {
        Intrinsics.checkNotNullParameter(data, "data");
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit saveModuleData$lambda$1;
                saveModuleData$lambda$1 = ModuleStore.saveModuleData$lambda$1(data);
                return saveModuleData$lambda$1;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        taskRunner.runAndWait(callable, Unit.INSTANCE);
    }

    public final boolean isModuleChanged(String moduleId) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        // The database read runs first and blocks until TaskRunner returns its result.
        String moduleValue = getModuleValue(moduleId);
        String moduleValue2 = ModuleInfoCache.INSTANCE.getModuleValue(moduleId);
        // True when the stored value fails isNotBlank or differs from the cached one, ignoring
        // case. Stored "v2" against cached "V2" gives false; stored "" gives true whatever the
        // cache holds; stored "v2" against "v3" gives true.
        return !ViewUtilsKt.isNotBlank(moduleValue) || !StringsKt.equals(moduleValue, moduleValue2, true);
    }
}

/*
 * Reads and writes maintenance-window rows through maintenanceDao, wrapping each database call in
 * a Callable that TaskRunner.runAndWait runs synchronously. Reads return only the first row from
 * getAll, or null when there are none. Saving calls insertAll and deletes nothing itself, so
 * callers that want old rows gone call deleteMaintenanceData first.
 */
package app.data;

import app.address.MaintenanceWindow;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class MaintenanceStore {
    public static final MaintenanceStore INSTANCE = new MaintenanceStore();
    /**
     * An alias of INSTANCE; both names refer to the same object.
     */
    public static final MaintenanceStore instance = INSTANCE;

    private MaintenanceStore() {}

    private static final Unit deleteMaintenanceData$lambda$0() {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().maintenanceDao().deleteAll();
        return Unit.INSTANCE;
    }

    /**
     * Fills defaults from the bit mask in i3: bit 1 sets i to 1 and bit 2 sets i2 to 1. With mask
     * 3, getMaintenanceData(1, 1) is called whatever i and i2 were; with mask 0, both are passed
     * through unchanged.
     */
    public static MaintenanceWindow getMaintenanceData$default(MaintenanceStore maintenanceStore, int i, int i2, int i3, Object obj) {
        if ((i3 & 1) != 0) {
            i = 1;
        }
        if ((i3 & 2) != 0) {
            i2 = 1;
        }
        return maintenanceStore.getMaintenanceData(i, i2);
    }

    private static final MaintenanceWindow getMaintenanceData$lambda$1() {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        // firstOrNull returns null for an empty list, so an empty table reads as no maintenance
        // window.
        return CollectionsKt.firstOrNull(instance.getDatabase().maintenanceDao().getAll());
    }

    private static final Unit saveMaintenanceData$lambda$2(List maintenanceDataEntity) {
        Intrinsics.checkNotNullParameter(maintenanceDataEntity, "$maintenanceDataEntity");
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().maintenanceDao().insertAll(maintenanceDataEntity);
        return Unit.INSTANCE;
    }

    public final void deleteMaintenanceData() {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit deleteMaintenanceData$lambda$0;
                deleteMaintenanceData$lambda$0 = MaintenanceStore.deleteMaintenanceData$lambda$0();
                return deleteMaintenanceData$lambda$0;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        taskRunner.runAndWait(callable, Unit.INSTANCE);
    }

    public final MaintenanceWindow getMaintenanceData(int i, int i2) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                MaintenanceWindow maintenanceData$lambda$1;
                maintenanceData$lambda$1 = MaintenanceStore.getMaintenanceData$lambda$1();
                return maintenanceData$lambda$1;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        // The result is null when there is no row, so callers must handle a null window.
        return (MaintenanceWindow) taskRunner.runAndWait(callable, (Object) null);
    }

    public final void saveMaintenanceData(final List<MaintenanceWindow> maintenanceDataEntity) {
        // A null list is rejected here, on the calling thread, before any database work is queued.
        Intrinsics.checkNotNullParameter(maintenanceDataEntity, "maintenanceDataEntity");
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit saveMaintenanceData$lambda$2;
                saveMaintenanceData$lambda$2 = MaintenanceStore.saveMaintenanceData$lambda$2(maintenanceDataEntity);
                return saveMaintenanceData$lambda$2;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        taskRunner.runAndWait(callable, Unit.INSTANCE);
    }
}

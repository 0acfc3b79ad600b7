/*
 * Looks up and saves utility configurations through utilityDataDao, with each database call
 * wrapped in a Callable that TaskRunner.runAndWait runs synchronously. getUtility$default supplies
 * id 0 when its mask asks for the default, and saveUtilities reports a null result as an
 * IllegalStateException.
 */
package app.data;

import app.address.UtilityConfig;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class UtilityStore {
    public static final UtilityStore INSTANCE = new UtilityStore();
    public static final UtilityStore instance = INSTANCE;

    private UtilityStore() {}

    /**
     * Bit 1 of i2 replaces i with 0: mask 1 with i = 7 looks up utility 0, while mask 0 looks up
     * utility 7.
     */
    public static UtilityConfig getUtility$default(UtilityStore utilityStore, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 0;
        }
        return utilityStore.getUtility(i);
    }

    private static final UtilityConfig getUtility$lambda$0(int i) {
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        return instance.getDatabase().utilityDataDao().findUtility(i);
    }

    private static final Unit saveUtilities$lambda$1(ArrayList utilityDataList) {
        Intrinsics.checkNotNullParameter(utilityDataList, "$utilityDataList");
        GlobalAccess.Companion companion = GlobalAccess.Companion;
        GlobalAccess instance = companion.getInstance();
        Intrinsics.checkNotNull(instance);
        instance.getDatabase().utilityDataDao().insertUtilities(utilityDataList);
        return Unit.INSTANCE;
    }

    /**
     * The id is passed straight to findUtility, with no range check.
     */
    public final UtilityConfig getUtility(final int i) {
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                UtilityConfig utility$lambda$0;
                utility$lambda$0 = UtilityStore.getUtility$lambda$0(i);
                return utility$lambda$0;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        return (UtilityConfig) taskRunner.runAndWait(callable, (Object) null);
    }

    public final void saveUtilities(final ArrayList<UtilityConfig> utilityDataList) {
        // A null list fails on the calling thread before anything is queued.
        Intrinsics.checkNotNullParameter(utilityDataList, "utilityDataList");
        Callable callable = new Callable() {
            @Override
            public final Object call() {
                Unit saveUtilities$lambda$1;
                saveUtilities$lambda$1 = UtilityStore.saveUtilities$lambda$1(utilityDataList);
                return saveUtilities$lambda$1;
            }
        };
        TaskRunner taskRunner = TaskRunner.INSTANCE;
        // The callable returns Unit after insertUtilities, so a null here means the save did not
        // complete, and the caller gets an IllegalStateException.
        if (taskRunner.runAndWait(callable, (Object) null) == null) {
            throw new IllegalStateException("Failed to save utilities");
        }
    }
}

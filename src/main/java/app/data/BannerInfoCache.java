/*
 * Writes banner records to, and clears them from, the app database through the banner DAO. Each
 * call blocks until a TaskRunner background task finishes. A failure inside the task, including a
 * missing GlobalAccess instance, is logged by TaskRunner and otherwise ignored, so neither method
 * reports errors.
 */
package app.data;

import app.address.Banner;

import kotlin.Unit;

import com.pelnelio.scm.application.GlobalAccess;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BannerInfoCache {
    public static final BannerInfoCache INSTANCE = new BannerInfoCache();

    private BannerInfoCache() {
    }

    public final void clearBannerInfo() {
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    // Removes every stored banner row; no in-memory copy is kept in this class, so
                    // nothing else needs resetting.
                    instance.getDatabase().bannerUrlDao().clearAll();
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }

    public final void saveBannerInfo(@NotNull ArrayList<Banner> bannerInfoDataList) {
        Intrinsics.checkNotNullParameter(bannerInfoDataList, "bannerInfoDataList");
        TaskRunner.INSTANCE.runAndWait(
                () -> {
                    GlobalAccess instance = GlobalAccess.Companion.getInstance();
                    Intrinsics.checkNotNull(instance);
                    instance.getDatabase().bannerUrlDao().insertAll(bannerInfoDataList);
                    return Unit.INSTANCE;
                },
                Unit.INSTANCE);
    }
}

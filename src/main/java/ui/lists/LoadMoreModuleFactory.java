/*
 * Shared zero-argument function whose INSTANCE returns a new LoadMoreModule on each call;
 * LoadMoreAdapter's lazy delegate calls it once per adapter.
 */
package ui.lists;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadMoreModuleFactory extends Lambda<LoadMoreAdapter.LoadMoreModule> implements Function0<LoadMoreAdapter.LoadMoreModule> {
    public static final LoadMoreModuleFactory INSTANCE = new LoadMoreModuleFactory();

    LoadMoreModuleFactory() {
        super(0);
    }

    @Override
    public final LoadMoreAdapter.LoadMoreModule invoke() {
        return new LoadMoreAdapter.LoadMoreModule();
    }
}

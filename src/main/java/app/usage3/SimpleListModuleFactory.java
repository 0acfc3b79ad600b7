/*
 * Builds a fresh SimpleListModule on each invoke. Its single INSTANCE is the initializer given to
 * SimpleListAdapter's lazy, which calls it at most once.
 */
package app.usage3;

final class SimpleListModuleFactory extends kotlin.jvm.internal.Lambda<SimpleListAdapter.SimpleListModule> implements kotlin.jvm.functions.Function0<SimpleListAdapter.SimpleListModule> {
    public final SimpleListAdapter.SimpleListModule invoke() {
        return new SimpleListAdapter.SimpleListModule();
    }

    public static final SimpleListModuleFactory INSTANCE = new SimpleListModuleFactory();

    SimpleListModuleFactory() {
        super(0);
    }
}

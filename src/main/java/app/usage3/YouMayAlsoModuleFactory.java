/*
 * Builds a fresh YouMayAlsoModule on each invoke. Its single INSTANCE is the initializer given to
 * YouMayAlsoAdapter's lazy, which calls it at most once.
 */
package app.usage3;

final class YouMayAlsoModuleFactory extends kotlin.jvm.internal.Lambda<YouMayAlsoAdapter.YouMayAlsoModule> implements kotlin.jvm.functions.Function0<YouMayAlsoAdapter.YouMayAlsoModule> {
    public final YouMayAlsoAdapter.YouMayAlsoModule invoke() {
        return new YouMayAlsoAdapter.YouMayAlsoModule();
    }

    public static final YouMayAlsoModuleFactory INSTANCE = new YouMayAlsoModuleFactory();

    YouMayAlsoModuleFactory() {
        super(0);
    }
}

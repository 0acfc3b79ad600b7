/*
 * Zero-argument function that creates a new YouMayAlsoModule on each invoke. YouMayAlsoAdapter
 * passes INSTANCE to LazyKt.lazy, so one module is built per adapter.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class YouMayAlsoModuleFactory extends Lambda<YouMayAlsoAdapter.YouMayAlsoModule> implements Function0<YouMayAlsoAdapter.YouMayAlsoModule> {
    public static final YouMayAlsoModuleFactory INSTANCE = new YouMayAlsoModuleFactory();

    YouMayAlsoModuleFactory() {
        super(0);
    }

    @Override
    public final YouMayAlsoAdapter.YouMayAlsoModule invoke() {
        return new YouMayAlsoAdapter.YouMayAlsoModule();
    }
}

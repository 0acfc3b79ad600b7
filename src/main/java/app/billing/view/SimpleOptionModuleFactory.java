/*
 * Zero-argument function that creates a new SimpleOptionModule on each invoke. SimpleOptionAdapter
 * passes INSTANCE to LazyKt.lazy, so one module is built per adapter.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SimpleOptionModuleFactory extends Lambda<SimpleOptionAdapter.SimpleOptionModule> implements Function0<SimpleOptionAdapter.SimpleOptionModule> {
    public static final SimpleOptionModuleFactory INSTANCE = new SimpleOptionModuleFactory();

    SimpleOptionModuleFactory() {
        super(0);
    }

    @Override
    public final SimpleOptionAdapter.SimpleOptionModule invoke() {
        return new SimpleOptionAdapter.SimpleOptionModule();
    }
}

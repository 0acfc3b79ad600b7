/*
 * A single shared function object that builds a fresh TipModule on each invoke; the delegate
 * passes it to LazyKt.lazy, so each delegate instance gets one module on first use.
 */
package efficiency.cards;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class EfficiencyTipModuleFactory extends Lambda<EfficiencyTipDelegate.TipModule> implements Function0<EfficiencyTipDelegate.TipModule> {
    public static final EfficiencyTipModuleFactory INSTANCE = new EfficiencyTipModuleFactory();

    EfficiencyTipModuleFactory() {
        super(0);
    }

    @Override
    public final EfficiencyTipDelegate.TipModule invoke() {
        return new EfficiencyTipDelegate.TipModule();
    }
}

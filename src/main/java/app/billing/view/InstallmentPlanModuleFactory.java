/*
 * Zero-argument function that creates a new InstallmentPlanModule on each invoke.
 * InstallmentPlanAdapter passes INSTANCE to LazyKt.lazy, so one module is built per adapter.
 */
package app.billing.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstallmentPlanModuleFactory extends Lambda<InstallmentPlanAdapter.InstallmentPlanModule> implements Function0<InstallmentPlanAdapter.InstallmentPlanModule> {
    public static final InstallmentPlanModuleFactory INSTANCE = new InstallmentPlanModuleFactory();

    InstallmentPlanModuleFactory() {
        super(0);
    }

    @Override
    public final InstallmentPlanAdapter.InstallmentPlanModule invoke() {
        return new InstallmentPlanAdapter.InstallmentPlanModule();
    }
}

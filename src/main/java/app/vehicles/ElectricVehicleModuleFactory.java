/*
 * Kotlin Function0 that returns a new ElectricVehicleModule each time it runs.
 * ElectricVehicleAdapter hands INSTANCE to LazyKt.lazy, so it runs once for each adapter.
 */
package app.vehicles;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ElectricVehicleModuleFactory extends Lambda<ElectricVehicleAdapter.ElectricVehicleModule> implements Function0<ElectricVehicleAdapter.ElectricVehicleModule> {
    public static final ElectricVehicleModuleFactory INSTANCE = new ElectricVehicleModuleFactory();

    ElectricVehicleModuleFactory() {
        super(0);
    }

    @Override
    public final ElectricVehicleAdapter.ElectricVehicleModule invoke() {
        return new ElectricVehicleAdapter.ElectricVehicleModule();
    }
}

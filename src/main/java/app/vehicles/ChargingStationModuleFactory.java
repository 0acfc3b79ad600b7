/*
 * Kotlin Function0 that creates a new ChargingStationModule each time it runs.
 * ChargingStationAdapter passes INSTANCE to LazyKt.lazy, which runs it once for each adapter.
 */
package app.vehicles;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChargingStationModuleFactory extends Lambda<ChargingStationAdapter.ChargingStationModule> implements Function0<ChargingStationAdapter.ChargingStationModule> {
    public static final ChargingStationModuleFactory INSTANCE = new ChargingStationModuleFactory();

    ChargingStationModuleFactory() {
        super(0);
    }

    @Override
    public final ChargingStationAdapter.ChargingStationModule invoke() {
        return new ChargingStationAdapter.ChargingStationModule();
    }
}

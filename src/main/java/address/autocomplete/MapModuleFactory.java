/*
 * Gives the lazy holder in MapCellDelegate its module; each invoke returns a new MapModule, and
 * the lazy holder calls it once.
 */
package address.autocomplete;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class MapModuleFactory extends Lambda<MapCellDelegate.MapModule> implements Function0<MapCellDelegate.MapModule> {
    public static final MapModuleFactory INSTANCE = new MapModuleFactory();

    MapModuleFactory() {
        super(0);
    }

    @Override
    public final MapCellDelegate.MapModule invoke() {
        return new MapCellDelegate.MapModule();
    }
}

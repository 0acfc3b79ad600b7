package selrevik;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Factory for lazy; each adapter gets one module that all of its view holders share.
 */
final class ModuleProvider extends Lambda<SelreVikAdapter.SelreVikModule> implements Function0<SelreVikAdapter.SelreVikModule> {
    public static final ModuleProvider INSTANCE = new ModuleProvider();

    ModuleProvider() {
        super(0);
    }

    @Override
    public final SelreVikAdapter.SelreVikModule invoke() {
        return new SelreVikAdapter.SelreVikModule();
    }
}

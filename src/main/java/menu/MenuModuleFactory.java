/*
 * Zero-argument function that returns a new MenuItemModule on each call. Each MenuAdapter passes
 * the shared instance to lazy, so each adapter calls it once.
 */
package menu;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MenuModuleFactory extends Lambda<MenuAdapter.MenuItemModule> implements Function0<MenuAdapter.MenuItemModule> {
    public static final MenuModuleFactory instance = new MenuModuleFactory();

    MenuModuleFactory() {
        super(0);
    }

    @Override
    public final MenuAdapter.MenuItemModule invoke() {
        return new MenuAdapter.MenuItemModule();
    }
}

/*
 * Stateless singleton function that serves as MenuListAdapter's lazy initializer; each invoke
 * returns a new MenuModule.
 */
package app.menu;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MenuModuleFactory extends Lambda<MenuListAdapter.MenuModule> implements Function0<MenuListAdapter.MenuModule> {

    public static final MenuModuleFactory INSTANCE = new MenuModuleFactory();

    MenuModuleFactory() {
        super(0);
    }

    @Override
    public final MenuListAdapter.MenuModule invoke() {
        return new MenuListAdapter.MenuModule();
    }
}

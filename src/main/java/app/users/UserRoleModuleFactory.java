/*
 * Supplies the lazy module for UserRoleAdapter: a no-argument function whose shared INSTANCE
 * builds a new UserRoleModule each time it is invoked.
 */
package app.users;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class UserRoleModuleFactory extends Lambda<UserRoleAdapter.UserRoleModule> implements Function0<UserRoleAdapter.UserRoleModule> {
    public static final UserRoleModuleFactory INSTANCE = new UserRoleModuleFactory();

    UserRoleModuleFactory() {
        super(0);
    }

    @Override
    public final UserRoleAdapter.UserRoleModule invoke() {
        return new UserRoleAdapter.UserRoleModule();
    }
}

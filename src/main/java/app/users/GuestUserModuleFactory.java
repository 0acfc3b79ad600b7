/*
 * Supplies the lazy module for GuestUserAdapter: a no-argument function whose shared INSTANCE
 * returns a new GuestUserModule each time it is invoked, while the Lazy that calls it keeps only
 * the first one.
 */
package app.users;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class GuestUserModuleFactory extends Lambda<app.users.GuestUserAdapter.GuestUserModule> implements Function0<app.users.GuestUserAdapter.GuestUserModule> {
    public static final app.users.GuestUserModuleFactory INSTANCE = new app.users.GuestUserModuleFactory();

    GuestUserModuleFactory() {
        super(0);
    }

    @Override
    public final app.users.GuestUserAdapter.GuestUserModule invoke() {
        return new app.users.GuestUserAdapter.GuestUserModule();
    }
}

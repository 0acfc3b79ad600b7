/*
 * Wraps parseGuestRoleData of the receiving GuestUserParser as a one-argument function, which
 * parseResponse uses for GET_GUEST_ROLES. invoke checks the string is non-null, casts the stored
 * receiver back to GuestUserParser and calls the access$parseGuestRoleData bridge, so the roles
 * are parsed and the role cache is refreshed.
 */
package guestuser;

import java.util.List;

import app.address.Role;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final class GuestRoleParseRef
        extends FunctionReferenceImpl
        implements Function1 {

    GuestRoleParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseGuestRoleData",
                "parseGuestRoleData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseGuestRoleData((GuestUserParser) this.receiver, (String) p1);
    }
}

package guestuser;

import java.util.List;

import app.address.Role;

import mi.Function1;

import ni.Intrinsics;
import ni.j_2;

import model.Result;

/**
 * Function object that calls parseGuestRoleData on the GuestUserParser passed in. Used for
 * GET_GUEST_ROLES responses.
 */
final class GuestRoleParseRef
        extends j_2
        implements Function1<String, Result<? extends List<? extends Role>>> {

    GuestRoleParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseGuestRoleData",
                "parseGuestRoleData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Result<List<Role>> invoke(String p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseGuestRoleData((GuestUserParser) this.n, p1);
    }
}

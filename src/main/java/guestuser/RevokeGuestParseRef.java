package guestuser;

import mi.Function1;

import ni.Intrinsics;
import ni.j_2;

import model.Result;

/**
 * Function object that calls parseRevokeGuestUserResponseData on the GuestUserParser passed in.
 * Used for REVOKE_GUEST_USER responses.
 */
final class RevokeGuestParseRef
        extends j_2
        implements Function1<String, Result<? extends String>> {

    RevokeGuestParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseRevokeGuestUserResponseData",
                "parseRevokeGuestUserResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Result<String> invoke(String p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseRevokeGuestUserResponseData((GuestUserParser) this.n, p1);
    }
}

package guestuser;

import java.util.List;

import app.guestaccess.GuestUser;

import mi.Function1;

import ni.Intrinsics;
import ni.j_2;

import model.Result;

/**
 * Function object that calls parseGuestUsersData on the GuestUserParser passed to the constructor.
 * Used for GET_GUEST_USERS_TAG responses.
 */
final class GuestUsersParseRef
        extends j_2
        implements Function1<String, Result<? extends List<? extends GuestUser>>> {

    GuestUsersParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseGuestUsersData",
                "parseGuestUsersData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Result<List<GuestUser>> invoke(String p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseGuestUsersData((GuestUserParser) this.n, p1);
    }
}

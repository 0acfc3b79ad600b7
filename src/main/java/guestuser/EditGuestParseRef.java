package guestuser;

import mi.Function1;

import ni.Intrinsics;
import ni.j_2;

import model.Result;

/**
 * Function object that calls parseEditGuestUserResponseData on the GuestUserParser passed in. Used
 * for UPDATE_GUEST_USER_TAG responses.
 */
final class EditGuestParseRef
        extends j_2
        implements Function1<String, Result<? extends String>> {

    EditGuestParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseEditGuestUserResponseData",
                "parseEditGuestUserResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Result<String> invoke(String p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseEditGuestUserResponseData((GuestUserParser) this.n, p1);
    }
}

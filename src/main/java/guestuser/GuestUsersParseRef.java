/*
 * One-argument function that parses a guest-list response with the receiver's parseGuestUsersData.
 * GuestUserParser builds it for GET_GUEST_USERS_TAG. invoke fails on null input, casts the
 * argument to String and the stored receiver to GuestUserParser, then calls the static bridge.
 */
package guestuser;

import java.util.List;

import app.guestaccess.GuestUser;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final class GuestUsersParseRef
        extends FunctionReferenceImpl
        implements Function1 {

    GuestUsersParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseGuestUsersData",
                "parseGuestUsersData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseGuestUsersData((GuestUserParser) this.receiver, (String) p1);
    }
}

/*
 * Calls parseRevokeGuestUserResponseData on the GuestUserParser it was built with, giving
 * handleResponse a function for REVOKE_GUEST_USER responses. The argument must be a non-null
 * String, and the result is the parser's fixed removal confirmation wrapped in a Result.
 */
package guestuser;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final class RevokeGuestParseRef
        extends FunctionReferenceImpl
        implements Function1 {

    RevokeGuestParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseRevokeGuestUserResponseData",
                "parseRevokeGuestUserResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseRevokeGuestUserResponseData((GuestUserParser) this.receiver, (String) p1);
    }
}

/*
 * Function object bound to one GuestUserParser. It forwards a raw response string to the parser's
 * private parseEditGuestUserResponseData through the static access$ bridge. parseResponse creates
 * one for UPDATE_GUEST_USER_TAG and hands it to handleResponse; a null argument is rejected before
 * the call.
 */
package guestuser;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final class EditGuestParseRef
        extends FunctionReferenceImpl
        implements Function1 {

    EditGuestParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseEditGuestUserResponseData",
                "parseEditGuestUserResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseEditGuestUserResponseData((GuestUserParser) this.receiver, (String) p1);
    }
}

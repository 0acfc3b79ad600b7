/*
 * Function1 wrapper around the receiver's parseResendActivationLinkResponseData, chosen by
 * parseResponse for RESEND_INVITATION. invoke rejects null input, then routes the string through
 * the static access$ bridge. The result is the same confirmation text the invite parser produces.
 */
package guestuser;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final class ResendActivationParseRef
        extends FunctionReferenceImpl
        implements Function1 {

    ResendActivationParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseResendActivationLinkResponseData",
                "parseResendActivationLinkResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseResendActivationLinkResponseData((GuestUserParser) this.receiver, (String) p1);
    }
}

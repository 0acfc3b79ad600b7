package guestuser;

import mi.Function1;

import ni.Intrinsics;
import ni.j_2;

import model.Result;

/**
 * Function object that calls parseResendActivationLinkResponseData on the GuestUserParser passed
 * in. Used for RESEND_INVITATION responses.
 */
final class ResendActivationParseRef
        extends j_2
        implements Function1<String, Result<? extends String>> {

    ResendActivationParseRef(Object receiver) {
        super(1, receiver, GuestUserParser.class,
                "parseResendActivationLinkResponseData",
                "parseResendActivationLinkResponseData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;",
                0);
    }

    @Override
    public Result<String> invoke(String p1) {
        Intrinsics.checkNotNullParameter(p1, "p0");
        return GuestUserParser.access$parseResendActivationLinkResponseData((GuestUserParser) this.n, p1);
    }
}

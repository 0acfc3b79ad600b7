/*
 * Routes SERVICE_CREDIT_VERIFICATION bodies from handleResponse to the credit-and-verification
 * parser, which builds an Account, through a one-argument Function1.
 */
package app.moveservice;

import app.model.Account;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class CreditAndVerificationFunction extends FunctionReferenceImpl implements Function1 {
    CreditAndVerificationFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreditandVerification", "parseCreditandVerification(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Casts the stored receiver and the argument; a receiver that is not a MoveServiceParser
        // or an argument that is not a String throws ClassCastException.
        return MoveServiceParser.parseCreditAndVerification((MoveServiceParser) this.receiver, (String) p0);
    }
}

package app.moveservice;

import app.model.Account;
import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Function object for the credit and verification tag; e forwards the body unchanged to
 * MoveServiceParser.parseCreditAndVerification.
 */
final class CreditAndVerificationFunction extends j_2 implements l_2<String, Result<? extends Account>> {
    CreditAndVerificationFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreditandVerification", "parseCreditandVerification(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Account> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseCreditAndVerification((MoveServiceParser) this.n, p0);
    }
}

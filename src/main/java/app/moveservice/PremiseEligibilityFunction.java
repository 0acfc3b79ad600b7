package app.moveservice;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Shared by the move-in and move-out premise eligibility tags; both responses are read from the
 * same field.
 */
final class PremiseEligibilityFunction extends j_2 implements l_2<String, Result<? extends Boolean>> {
    PremiseEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parsePremiseEligibility", "parsePremiseEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parsePremiseEligibility((MoveServiceParser) this.n, p0);
    }
}

/*
 * Turns bodies for the move-in and move-out premise eligibility tags into a Boolean from the
 * premiseEligibility field.
 */
package app.moveservice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class PremiseEligibilityFunction extends FunctionReferenceImpl implements Function1 {
    PremiseEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parsePremiseEligibility", "parsePremiseEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The argument is cast to String, and any other type throws ClassCastException.
        return MoveServiceParser.parsePremiseEligibility((MoveServiceParser) this.receiver, (String) p0);
    }
}

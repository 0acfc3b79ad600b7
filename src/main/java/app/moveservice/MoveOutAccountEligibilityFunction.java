/*
 * Forwards CHECK_ACCOUNT_ELIGIBILITY_MOVE_OUT bodies to the move-out eligibility parser, which
 * builds an AppointmentSchedule with a different code than the CHECK_ACCOUNT_ELIGIBILITY variant.
 */
package app.moveservice;

import app.model.AppointmentSchedule;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class MoveOutAccountEligibilityFunction extends FunctionReferenceImpl implements Function1 {
    MoveOutAccountEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveOutAccountEligibility", "parseMoveOutAccountEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Goes through the public static entry point, because the parsing method itself is
        // private.
        return MoveServiceParser.parseMoveOutAccountEligibility((MoveServiceParser) this.receiver, (String) p0);
    }
}

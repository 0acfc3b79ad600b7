package app.moveservice;

import app.model.AppointmentSchedule;
import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Move-out account eligibility. It differs from AccountEligibilityFunction only in that its parser
 * passes "OFF011" to create.
 */
final class MoveOutAccountEligibilityFunction extends j_2 implements l_2<String, Result<? extends AppointmentSchedule>> {
    MoveOutAccountEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveOutAccountEligibility", "parseMoveOutAccountEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<AppointmentSchedule> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseMoveOutAccountEligibility((MoveServiceParser) this.n, p0);
    }
}

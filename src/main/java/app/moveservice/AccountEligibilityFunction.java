package app.moveservice;

import app.model.AppointmentSchedule;
import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Move-in account eligibility; its parser passes "TC010" to AppointmentSchedule.Companion.create,
 * unlike the move-out check.
 */
final class AccountEligibilityFunction extends j_2 implements l_2<String, Result<? extends AppointmentSchedule>> {
    AccountEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseAccountEligibility", "parseAccountEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<AppointmentSchedule> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseAccountEligibility((MoveServiceParser) this.n, p0);
    }
}

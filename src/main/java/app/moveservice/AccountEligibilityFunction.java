/*
 * Wraps MoveServiceParser.parseAccountEligibility as a one-argument Kotlin function, so
 * parseResponse can hand it to handleResponse for CHECK_ACCOUNT_ELIGIBILITY bodies.
 */
package app.moveservice;

import app.model.AppointmentSchedule;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class AccountEligibilityFunction extends FunctionReferenceImpl implements Function1 {
    AccountEligibilityFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseAccountEligibility", "parseAccountEligibility(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // A null body throws NullPointerException here, before the receiver cast, so the parser
        // never sees null.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseAccountEligibility((MoveServiceParser) this.receiver, (String) p0);
    }
}

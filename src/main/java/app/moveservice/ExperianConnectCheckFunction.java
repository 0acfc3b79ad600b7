/*
 * Feeds the body to the parser that builds a list of ConnectCheckReport from the creditProfile
 * array; parseResponse uses it for all eight connect-check tags.
 */
package app.moveservice;

import app.model.ConnectCheckReport;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class ExperianConnectCheckFunction extends FunctionReferenceImpl implements Function1 {
    ExperianConnectCheckFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseExperianConnectCheckResponse", "parseExperianConnectCheckResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Null input fails here with NullPointerException instead of reaching the parser.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseExperianConnectCheck((MoveServiceParser) this.receiver, (String) p0);
    }
}

package app.moveservice;

import app.model.ConnectCheckReport;

import java.util.ArrayList;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * One class serves all eight connect-check tags; e forwards the body to parseExperianConnectCheck
 * whatever the tag was.
 */
final class ExperianConnectCheckFunction extends j_2 implements l_2<String, Result<? extends ArrayList<ConnectCheckReport>>> {
    ExperianConnectCheckFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseExperianConnectCheckResponse", "parseExperianConnectCheckResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ConnectCheckReport>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseExperianConnectCheck((MoveServiceParser) this.n, p0);
    }
}

package app.moveservice;

import usage.Meter;

import java.util.ArrayList;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for GET_METER. e calls parseMeter directly, so the name string given to super plays no
 * part.
 */
final class MeterFunction extends j_2 implements l_2<String, Result<? extends ArrayList<Meter>>> {
    MeterFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parsMeterResponse", "parsMeterResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<Meter>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseMeter((MoveServiceParser) this.n, p0);
    }
}

package app.moveservice;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for START_SERVICE_EXECUTE; yields the accountNumber field, read the same way as for a
 * transfer.
 */
final class MoveInExecuteFunction extends j_2 implements l_2<String, Result<? extends String>> {
    MoveInExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveInExecute", "parseMoveInExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<String> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseMoveInExecute((MoveServiceParser) this.n, p0);
    }
}

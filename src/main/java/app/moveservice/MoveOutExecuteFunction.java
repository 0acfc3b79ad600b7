package app.moveservice;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for MOVE_OUT_SERVICE_EXECUTE; its result is a fixed message, never anything taken from the
 * body.
 */
final class MoveOutExecuteFunction extends j_2 implements l_2<String, Result<? extends String>> {
    MoveOutExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveOutExecute", "parseMoveOutExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<String> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseMoveOutExecute((MoveServiceParser) this.n, p0);
    }
}

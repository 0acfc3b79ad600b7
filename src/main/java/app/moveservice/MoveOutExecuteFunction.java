/*
 * Adapts MOVE_OUT_SERVICE_EXECUTE handling to Function1; the parser it reaches does not read the
 * body and returns a fixed success message.
 */
package app.moveservice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class MoveOutExecuteFunction extends FunctionReferenceImpl implements Function1 {
    MoveOutExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveOutExecute", "parseMoveOutExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // A null body is still rejected here, even though the parser ignores the body.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseMoveOutExecute((MoveServiceParser) this.receiver, (String) p0);
    }
}

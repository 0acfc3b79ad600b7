/*
 * Forwards START_SERVICE_EXECUTE bodies to parseMoveInExecute, whose result is the accountNumber
 * string read from the JSON.
 */
package app.moveservice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class MoveInExecuteFunction extends FunctionReferenceImpl implements Function1 {
    MoveInExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseMoveInExecute", "parseMoveInExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Throws NullPointerException for a null body before any cast happens.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseMoveInExecute((MoveServiceParser) this.receiver, (String) p0);
    }
}

/*
 * Forwards TRANSFER_SERVICE_EXECUTE bodies to parseTransferExecute, which returns the
 * accountNumber field as a string.
 */
package app.moveservice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class TransferExecuteFunction extends FunctionReferenceImpl implements Function1 {
    TransferExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseTransferExecute", "parseTransferExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Rejects a null body with NullPointerException before the parser runs.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseTransferExecute((MoveServiceParser) this.receiver, (String) p0);
    }
}

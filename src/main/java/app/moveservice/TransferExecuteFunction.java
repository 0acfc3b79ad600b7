package app.moveservice;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for TRANSFER_SERVICE_EXECUTE; yields the response's accountNumber field as a String, empty
 * when absent.
 */
final class TransferExecuteFunction extends j_2 implements l_2<String, Result<? extends String>> {
    TransferExecuteFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseTransferExecute", "parseTransferExecute(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<String> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseTransferExecute((MoveServiceParser) this.n, p0);
    }
}

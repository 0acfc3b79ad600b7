/*
 * Turns GET_PREMISE_IDS_BY_ADDRESS bodies into a list of ServiceAddress; parseResponse uses it
 * only when the status is not 400.
 */
package app.moveservice;

import java.util.ArrayList;

import app.model.ServiceAddress;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class SearchPropertyAddressFunction extends FunctionReferenceImpl implements Function1 {
    SearchPropertyAddressFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseSearchPropertyAddress", "parseSearchPropertyAddress(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Casts the stored receiver and the argument before calling the static entry point.
        return MoveServiceParser.parseSearchPropertyAddress((MoveServiceParser) this.receiver, (String) p0);
    }
}

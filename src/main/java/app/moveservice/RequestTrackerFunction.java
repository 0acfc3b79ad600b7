/*
 * Forwards GET_REQUEST_TRACKER_DATA bodies to the parser that builds a list of ServiceOrder from a
 * JSON array.
 */
package app.moveservice;

import java.util.ArrayList;

import app.model.ServiceOrder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class RequestTrackerFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * FunctionReferenceImpl keeps the receiver, and invoke casts it back to MoveServiceParser to
     * call the static entry point.
     */
    RequestTrackerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseRequestTrackerResponse", "parseRequestTrackerResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseRequestTracker((MoveServiceParser) this.receiver, (String) p0);
    }
}

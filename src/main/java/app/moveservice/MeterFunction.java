/*
 * Forwards GET_METER response bodies to MoveServiceParser.parseMeter, which yields a list of
 * Meter.
 */
package app.moveservice;

import usage.Meter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class MeterFunction extends FunctionReferenceImpl implements Function1 {
    MeterFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parsMeterResponse", "parsMeterResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        // The receiver captured in the constructor is the parser instance whose parseResponse
        // created this object.
        return MoveServiceParser.parseMeter((MoveServiceParser) this.receiver, (String) p0);
    }
}

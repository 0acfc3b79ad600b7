package app.usage;

import app.data.Result;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import usage.Meter;

/**
 * Function object that calls UsageApiParser.parsMeterResponse. The bound receiver must be a
 * UsageApiParser, or invoke throws ClassCastException.
 */
final class MeterParseFunction extends FunctionReferenceImpl implements Function1<String, Result<? extends ArrayList<Meter>>> {
    MeterParseFunction(Object obj) {
        super(1, obj, UsageApiParser.class, "parsMeterResponse", "parsMeterResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<Meter>> invoke(String str) {
        return UsageApiParser.access$parsMeterResponse((UsageApiParser) this.receiver, str);
    }
}

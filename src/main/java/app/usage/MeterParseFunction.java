/*
 * Wraps UsageApiParser.parsMeterResponse as a one-argument Kotlin function bound to a given
 * parser. The inherited handleResponse can then call that private method through its access$
 * bridge.
 */
package app.usage;

import app.model.Result;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import usage.Meter;

final class MeterParseFunction extends FunctionReferenceImpl implements Function1 {
    MeterParseFunction(Object obj) {
        super(1, obj, UsageApiParser.class, "parsMeterResponse", "parsMeterResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return UsageApiParser.access$parsMeterResponse((UsageApiParser) this.receiver, (String) str);
    }
}

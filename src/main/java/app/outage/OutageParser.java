/*
 * Wraps OutageResponseParser.parseOutageData for one parser instance as a Function1 that
 * parseResponse uses for the outage-by-id tag.
 */
package app.outage;

import app.outage.model.Incident;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class OutageParser extends FunctionReferenceImpl implements Function1 {
    OutageParser(Object receiver) {
        // The arity, name and signature strings describe the target for Kotlin function-reference
        // metadata; invoke does not read them.
        super(1, receiver, OutageResponseParser.class, "parseOutageData", "parseOutageData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseOutageData((OutageResponseParser) receiver, (String) p0);
    }
}

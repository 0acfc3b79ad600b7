/*
 * Exposes OutageResponseParser.parseInsideOutageData as a one-argument function bound to a parser
 * instance; parseResponse uses it for the inside-outage tag and gets back an OutageStatus result
 * or a Failure.
 */
package app.outage;

import app.outage.model.OutageStatus;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class InsideOutageParser extends FunctionReferenceImpl implements Function1 {
    InsideOutageParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseInsideOutageData", "parseInsideOutageData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseInsideOutageData((OutageResponseParser) receiver, (String) p0);
    }
}

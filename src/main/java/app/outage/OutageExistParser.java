/*
 * Lets parseResponse pass OutageResponseParser.parseOutageExistData, bound to a given parser, as a
 * Function1 for the outage-by-coordinates tag; the call goes through the static accessor because
 * the target is private.
 */
package app.outage;

import app.outage.model.IncidentExistence;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class OutageExistParser extends FunctionReferenceImpl implements Function1 {
    OutageExistParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseOutageExistData", "parseOutageExistData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseOutageExistData((OutageResponseParser) receiver, (String) p0);
    }
}

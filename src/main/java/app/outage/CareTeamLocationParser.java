/*
 * Turns OutageResponseParser.parseCareTeamLocationData into a Function1 bound to one parser, so
 * parseResponse can supply it for the care-team location tag.
 */
package app.outage;

import app.outage.model.ServiceLocation;

import app.model.Result;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class CareTeamLocationParser extends FunctionReferenceImpl implements Function1 {
    CareTeamLocationParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseCareTeamLocationData", "parseCareTeamLocationData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Null raw text is rejected here; the parser itself returns a Failure for text that is not
        // a JSON array.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseCareTeamLocationData((OutageResponseParser) receiver, (String) p0);
    }
}

/*
 * Binds OutageResponseParser.parseExistInTerritoryData to one parser as a Function1, used by
 * parseResponse for the territory-check tag; it yields Success(false) when the reply object lacks
 * an exists field.
 */
package app.outage;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class TerritoryExistsParser extends FunctionReferenceImpl implements Function1 {
    TerritoryExistsParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseExistInTerritoryData", "parseExistInTerritoryData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return OutageResponseParser.access$parseExistInTerritoryData((OutageResponseParser) receiver, (String) p0);
    }
}

package app.outage;

import app.result.Result;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseExistInTerritoryData. Construct it only with an
 * OutageResponseParser, since e casts to it.
 */
final class TerritoryExistsParser extends j_2 implements l_2<String, Result<? extends Boolean>> {
    TerritoryExistsParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseExistInTerritoryData", "parseExistInTerritoryData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseExistInTerritoryData((OutageResponseParser) n, p0);
    }
}

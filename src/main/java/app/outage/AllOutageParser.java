package app.outage;

import app.outage.model.IncidentSearchResult;

import app.result.Result;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseAllOutageData. Construct it only with an
 * OutageResponseParser, since e casts to that type.
 */
final class AllOutageParser extends j_2 implements l_2<String, Result<? extends IncidentSearchResult>> {
    AllOutageParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseAllOutageData", "parseAllOutageData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<IncidentSearchResult> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseAllOutageData((OutageResponseParser) n, p0);
    }
}

package app.outage;

import app.outage.model.OutageStatus;

import app.result.Result;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseInsideOutageData. Construct it only with an
 * OutageResponseParser, since e casts to it.
 */
final class InsideOutageParser extends j_2 implements l_2<String, Result<? extends OutageStatus>> {
    InsideOutageParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseInsideOutageData", "parseInsideOutageData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<OutageStatus> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseInsideOutageData((OutageResponseParser) n, p0);
    }
}

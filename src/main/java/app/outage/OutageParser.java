package app.outage;

import app.outage.model.Incident;

import app.result.Result;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseOutageData. Construct it only with an
 * OutageResponseParser, since e casts to it.
 */
final class OutageParser extends j_2 implements l_2<String, Result<? extends Incident>> {
    OutageParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseOutageData", "parseOutageData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Incident> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseOutageData((OutageResponseParser) n, p0);
    }
}

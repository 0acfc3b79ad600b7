package app.outage;

import app.outage.model.ServiceLocation;

import app.result.Result;

import java.util.ArrayList;

import mi.l_2;

import ni.j_2;
import ni.k_2;

/**
 * Routes a response string to the private parseCareTeamLocationData. Construct it only with an
 * OutageResponseParser, since e casts to that type.
 */
final class CareTeamLocationParser extends j_2 implements l_2<String, Result<? extends ArrayList<ServiceLocation>>> {
    CareTeamLocationParser(Object receiver) {
        super(1, receiver, OutageResponseParser.class, "parseCareTeamLocationData", "parseCareTeamLocationData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ServiceLocation>> e(String p0) {
        k_2.f(p0, "p0");
        return OutageResponseParser.access$parseCareTeamLocationData((OutageResponseParser) n, p0);
    }
}

package app.moveservice;

import java.util.ArrayList;

import app.model.ServiceOrder;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for GET_REQUEST_TRACKER_DATA; forwards the body to parseRequestTracker, which fails on
 * anything but a JSON array.
 */
final class RequestTrackerFunction extends j_2 implements l_2<String, Result<? extends ArrayList<ServiceOrder>>> {
    RequestTrackerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseRequestTrackerResponse", "parseRequestTrackerResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ServiceOrder>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseRequestTracker((MoveServiceParser) this.n, p0);
    }
}

package app.moveservice;

import java.util.ArrayList;

import app.model.ServiceAddress;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for premise lookup by address. It is only reached when the status is not 400, since
 * parseResponse answers a 400 itself.
 */
final class SearchPropertyAddressFunction extends j_2 implements l_2<String, Result<? extends ArrayList<ServiceAddress>>> {
    SearchPropertyAddressFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseSearchPropertyAddress", "parseSearchPropertyAddress(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ServiceAddress>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseSearchPropertyAddress((MoveServiceParser) this.n, p0);
    }
}

package app.moveservice;

import java.util.ArrayList;

import app.model.CustomerRegistration;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for SEARCH_CUSTOMER. Its parser returns whatever customers were read, as Success, even when
 * the body is malformed.
 */
final class SearchCustomerFunction extends j_2 implements l_2<String, Result<? extends ArrayList<CustomerRegistration>>> {
    SearchCustomerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseSearchCustomer", "parseSearchCustomer(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<CustomerRegistration>> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseSearchCustomer((MoveServiceParser) this.n, p0);
    }
}

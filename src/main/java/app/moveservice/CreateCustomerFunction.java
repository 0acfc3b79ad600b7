package app.moveservice;

import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Used for CREATE_CUSTOMER_MOVE_IN; yields the customerNumber field as a String, empty when the
 * field is absent.
 */
final class CreateCustomerFunction extends j_2 implements l_2<String, Result<? extends String>> {
    CreateCustomerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreateCustomer", "parseCreateCustomer(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<String> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseCreateCustomer((MoveServiceParser) this.n, p0);
    }
}

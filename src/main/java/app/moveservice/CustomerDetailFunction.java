package app.moveservice;

import app.model.Applicant;
import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Serves both customer-detail tags; MoveServiceParser creates it with itself as receiver and the
 * body goes to parseCustomerDetail.
 */
final class CustomerDetailFunction extends j_2 implements l_2<String, Result<? extends Applicant>> {
    CustomerDetailFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCustomerDetailResponse", "parseCustomerDetailResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Applicant> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseCustomerDetail((MoveServiceParser) this.n, p0);
    }
}

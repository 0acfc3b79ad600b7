/*
 * Turns a response body into an Applicant through MoveServiceParser's customer-detail parser; both
 * customer-detail tags in parseResponse use it.
 */
package app.moveservice;

import app.model.Applicant;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class CustomerDetailFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 and the receiver are handed to FunctionReferenceImpl, and invoke reads the receiver
     * back.
     */
    CustomerDetailFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCustomerDetailResponse", "parseCustomerDetailResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseCustomerDetail((MoveServiceParser) this.receiver, (String) p0);
    }
}

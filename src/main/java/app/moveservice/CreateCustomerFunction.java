/*
 * Adapts the create-customer parser to Kotlin's Function1; parseResponse uses it for
 * CREATE_CUSTOMER_MOVE_IN responses, whose body comes back as the customer number string.
 */
package app.moveservice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class CreateCustomerFunction extends FunctionReferenceImpl implements Function1 {
    /**
     * FunctionReferenceImpl keeps the receiver, and invoke casts it back to MoveServiceParser.
     */
    CreateCustomerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreateCustomer", "parseCreateCustomer(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseCreateCustomer((MoveServiceParser) this.receiver, (String) p0);
    }
}

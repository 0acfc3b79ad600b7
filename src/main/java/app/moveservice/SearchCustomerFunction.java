/*
 * Adapts SEARCH_CUSTOMER handling to Function1; the parser behind it returns a list of
 * CustomerRegistration and reports success even when the body cannot be parsed.
 */
package app.moveservice;

import java.util.ArrayList;

import app.model.CustomerRegistration;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class SearchCustomerFunction extends FunctionReferenceImpl implements Function1 {
    SearchCustomerFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseSearchCustomer", "parseSearchCustomer(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // Null bodies throw NullPointerException here, so that lenient parser is never called with
        // null.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseSearchCustomer((MoveServiceParser) this.receiver, (String) p0);
    }
}

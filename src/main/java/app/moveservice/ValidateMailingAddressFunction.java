/*
 * Forwards VALIDATE_ADDRESS response bodies to the parser that creates one
 * ValidateMailingAddressData per element of a JSON array and returns Failure when the body is not
 * an array.
 */
package app.moveservice;

import com.pelnelio.scm.module.service.model.ValidateMailingAddressData;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class ValidateMailingAddressFunction extends FunctionReferenceImpl implements Function1 {
    ValidateMailingAddressFunction(Object receiver) {
        // FunctionReferenceImpl stores arity 1 and the parser receiver.
        super(1, receiver, MoveServiceParser.class, "parseValidateMailingAddressResponse", "parseValidateMailingAddressResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseValidateMailingAddress((MoveServiceParser) this.receiver, (String) p0);
    }
}

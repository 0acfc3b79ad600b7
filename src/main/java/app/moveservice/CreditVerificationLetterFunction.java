/*
 * Passes bodies for both the GET_LETTER_OF_CREDIT and GET_VERIFICATION_OF_SERVICE tags to the
 * parser that reads documentUrl and fileName into a FileData.
 */
package app.moveservice;

import app.form.FileData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import app.model.Result;

final class CreditVerificationLetterFunction extends FunctionReferenceImpl implements Function1 {
    CreditVerificationLetterFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreditandVerificationLetter", "parseCreditandVerificationLetter(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        // A null body is rejected here with NullPointerException.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return MoveServiceParser.parseCreditVerificationLetter((MoveServiceParser) this.receiver, (String) p0);
    }
}

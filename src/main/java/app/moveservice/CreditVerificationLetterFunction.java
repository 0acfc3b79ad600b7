package app.moveservice;

import app.form.FileData;
import mi.l_2;
import ni.j_2;
import ni.k_2;
import result.Result;

/**
 * Shared by the letter-of-credit and verification-of-service tags; e forwards the body unchanged
 * to parseCreditVerificationLetter.
 */
final class CreditVerificationLetterFunction extends j_2 implements l_2<String, Result<? extends FileData>> {
    CreditVerificationLetterFunction(Object receiver) {
        super(1, receiver, MoveServiceParser.class, "parseCreditandVerificationLetter", "parseCreditandVerificationLetter(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<FileData> e(String p0) {
        k_2.f(p0, "p0");
        return MoveServiceParser.parseCreditVerificationLetter((MoveServiceParser) this.n, p0);
    }
}

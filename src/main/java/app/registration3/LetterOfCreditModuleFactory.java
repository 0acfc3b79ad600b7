/*
 * Creates a new LetterOfCreditModule each time it is invoked, serving as the stateless initializer
 * that LetterOfCreditAdapter passes to Kotlin's lazy.
 */
package app.registration3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LetterOfCreditModuleFactory extends Lambda<LetterOfCreditAdapter.LetterOfCreditModule> implements Function0<LetterOfCreditAdapter.LetterOfCreditModule> {
    public static final LetterOfCreditModuleFactory INSTANCE = new LetterOfCreditModuleFactory();

    LetterOfCreditModuleFactory() {
        super(0);
    }

    @Override
    public final LetterOfCreditAdapter.LetterOfCreditModule invoke() {
        return new LetterOfCreditAdapter.LetterOfCreditModule();
    }
}

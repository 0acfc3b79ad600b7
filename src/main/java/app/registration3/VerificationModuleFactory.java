/*
 * Creates a new VerificationModule on each invocation, acting as the stateless initializer that
 * VerificationAdapter hands to Kotlin's lazy.
 */
package app.registration3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VerificationModuleFactory extends Lambda<VerificationAdapter.VerificationModule> implements Function0<VerificationAdapter.VerificationModule> {
    public static final VerificationModuleFactory INSTANCE = new VerificationModuleFactory();

    VerificationModuleFactory() {
        super(0);
    }

    @Override
    public final VerificationAdapter.VerificationModule invoke() {
        return new VerificationAdapter.VerificationModule();
    }
}

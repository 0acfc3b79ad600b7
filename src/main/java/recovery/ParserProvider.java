/*
 * Lazy initializer that creates a new RecoveryResponseParser on each call;
 * ForgotCredentialsRequest uses the shared INSTANCE, so each request object builds its parser
 * once.
 */
package recovery;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ParserProvider extends Lambda<RecoveryResponseParser> implements Function0<RecoveryResponseParser> {
    public static final ParserProvider INSTANCE = new ParserProvider();

    ParserProvider() {
        super(0);
    }

    @Override
    public final RecoveryResponseParser invoke() {
        return new RecoveryResponseParser();
    }
}

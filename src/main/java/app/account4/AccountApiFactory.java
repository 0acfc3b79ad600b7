/*
 * Supplies the initializer for AccountApi's lazy holder: invoke builds a new AccountResponseParser
 * each time, and the single shared instance holds no state.
 */
package app.account4;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/** Lambda that creates the response parser used by AccountApi. */
final class AccountApiFactory extends Lambda<AccountResponseParser> implements Function0<AccountResponseParser> {
    public static final AccountApiFactory instance = new AccountApiFactory();

    AccountApiFactory() {
        super(0);
    }

    @Override
    public final AccountResponseParser invoke() {
        return new AccountResponseParser();
    }
}

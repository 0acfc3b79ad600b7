package app.account4;

import mi.Function0;

import ni.Lambda;

/** Lambda that creates the response parser used by AccountApi. */
final class AccountApiFactory extends Lambda implements Function0<AccountResponseParser> {
    /**
     * A shared instance; the factory holds no fields.
     */
    public static final AccountApiFactory instance = new AccountApiFactory();

    AccountApiFactory() {
        super(0);
    }

    @Override
    public final AccountResponseParser b() {
        // Returns a new parser on each call; AccountApi keeps the first one.
        return new AccountResponseParser();
    }
}

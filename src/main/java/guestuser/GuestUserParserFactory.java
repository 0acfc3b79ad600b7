/*
 * Shared function object that makes a new GuestUserParser each time it is invoked. GuestUserApi
 * passes INSTANCE to a lazy delegate, so each repository gets one parser.
 */
package guestuser;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class GuestUserParserFactory extends Lambda<GuestUserParser> implements Function0<GuestUserParser> {
    public static final GuestUserParserFactory INSTANCE = new GuestUserParserFactory();

    GuestUserParserFactory() {
        super(0);
    }

    @Override
    public final GuestUserParser invoke() {
        return new GuestUserParser();
    }
}

package app.api;

import ni.Lambda;
import mi.Function0;

/**
 * Each call to b builds a new ResponseParser. SsaApiClient wraps this instance in its lazy
 * delegate.
 */
final class ParserFactory extends Lambda implements Function0<ResponseParser> {
    public static final ParserFactory INSTANCE = new ParserFactory();

    ParserFactory() {
        super(0);
    }

    @Override // mi.Function0
    public final ResponseParser b() {
        return new ResponseParser();
    }
}

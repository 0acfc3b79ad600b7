/*
 * Supplies a new ResponseParser on each invoke. INSTANCE is the shared zero-argument function that
 * SsaApiClient hands to lazy, so each client builds one parser.
 */
package app.api;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class ParserFactory extends Lambda<ResponseParser> implements Function0<ResponseParser> {
    public static final ParserFactory INSTANCE = new ParserFactory();

    ParserFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final ResponseParser invoke() {
        return new ResponseParser();
    }
}

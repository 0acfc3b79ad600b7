/*
 * Supplies a new FeedbackResponseParser each time it is invoked. FeedbackApiClient passes the
 * shared instance to a lazy delegate, so the parser is built only once per client.
 */
package app.feedback3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ParserFactory extends Lambda<FeedbackResponseParser> implements Function0<FeedbackResponseParser> {
    public static final ParserFactory instance = new ParserFactory();

    ParserFactory() {
        super(0);
    }

    @Override
    public final FeedbackResponseParser invoke() {
        return new FeedbackResponseParser();
    }
}

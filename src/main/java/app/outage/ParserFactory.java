/*
 * Supplies a new OutageResponseParser on each invoke; OutageRequestClient hands INSTANCE to Kotlin
 * lazy, so each client builds its parser once, on first use.
 */
package app.outage;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ParserFactory extends Lambda<OutageResponseParser> implements Function0<OutageResponseParser> {
    public static final ParserFactory INSTANCE = new ParserFactory();

    ParserFactory() {
        super(0);
    }

    @Override
    public final OutageResponseParser invoke() {
        return new OutageResponseParser();
    }
}

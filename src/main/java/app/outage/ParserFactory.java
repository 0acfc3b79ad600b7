package app.outage;

import mi.a_2;

import ni.l_2;

/**
 * One shared factory instance. Each call to b builds a new OutageResponseParser.
 */
final class ParserFactory extends l_2 implements a_2<OutageResponseParser> {
    public static final ParserFactory INSTANCE = new ParserFactory();

    ParserFactory() {
        super(0);
    }

    @Override
    public final OutageResponseParser b() {
        return new OutageResponseParser();
    }
}

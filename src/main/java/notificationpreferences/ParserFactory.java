/*
 * Zero-argument function that builds a new PreferenceParser on each call; PreferenceService passes
 * INSTANCE to lazy, so each service builds one parser.
 */
package notificationpreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ParserFactory extends Lambda<PreferenceParser> implements Function0<PreferenceParser> {
    public static final ParserFactory INSTANCE=new ParserFactory();

    ParserFactory() {
        super(0);
    }



    @Override
    public final PreferenceParser invoke() {
        return new PreferenceParser();
    }
}

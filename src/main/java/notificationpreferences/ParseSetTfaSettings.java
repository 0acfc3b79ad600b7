/*
 * Wraps a PreferenceParser as a one-argument function for the set-two-factor reply; calling it
 * returns the parser's Boolean result for the given string.
 */
package notificationpreferences;

import app.model.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 final class ParseSetTfaSettings extends FunctionReferenceImpl implements Function1{

    ParseSetTfaSettings(Object parser) {
        super(1, parser, PreferenceParser.class, "parseSetTFASettings", "parseSetTFASettings(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Object invoke(Object str){
        // A null argument fails here, before the cast and the bridge call.
        Intrinsics.checkNotNullParameter(str,"p0");
        return PreferenceParser.accessParseSetTFASettings((PreferenceParser) this.receiver, (String) str);
    }
}

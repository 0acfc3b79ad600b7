/*
 * Wraps a PreferenceParser as a one-argument function that turns a response string into a
 * TwoFactorSetting result, using the parser bound at construction.
 */
package notificationpreferences;

import app.account.settings.TwoFactorSetting;
import app.model.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 final class ParseTfaSettings extends FunctionReferenceImpl implements Function1 {

    ParseTfaSettings(Object parser) {
        super(1, parser, PreferenceParser.class, "parseTFASettings", "parseTFASettings(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Object invoke(Object str){
        Intrinsics.checkNotNullParameter(str,"p0");
        // The cast of receiver assumes the constructor was given a PreferenceParser; any other
        // object fails with ClassCastException.
        return PreferenceParser.accessParseTFASettings((PreferenceParser) this.receiver, (String) str);
    }
}

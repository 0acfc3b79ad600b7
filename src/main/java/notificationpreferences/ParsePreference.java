/*
 * Wraps a PreferenceParser as a one-argument function that turns a response content string into an
 * AccountSettings result, using the parser given to the constructor.
 */
package notificationpreferences;

import app.account.settings.AccountSettings;
import app.model.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 final class ParsePreference extends FunctionReferenceImpl implements  Function1 {

    ParsePreference(Object parser) {
        super(1, parser, PreferenceParser.class, "parsPreferenceResponse", "parsPreferenceResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Object invoke(Object str){
        Intrinsics.checkNotNullParameter(str,"p0");
        // The superclass stores the bound parser as receiver, and the static bridge reaches its
        // private method.
        return PreferenceParser.accessParsPreferenceResponse((PreferenceParser) this.receiver, (String) str);
    }
}

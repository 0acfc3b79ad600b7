/*
 * Wraps a PreferenceParser as a one-argument function that parseContentResponse calls with the
 * content of an update-preference reply, giving back a String result.
 */
package notificationpreferences;

import app.model.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 final class ParseUpdatePreference extends FunctionReferenceImpl implements Function1 {

    ParseUpdatePreference(Object parser) {
        super(1, parser, PreferenceParser.class, "parsUpdatePreferenceResponse", "parsUpdatePreferenceResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Object invoke(Object str){
        Intrinsics.checkNotNullParameter(str,"p0");
        // Goes through the static bridge because the target method is private.
        return PreferenceParser.accessParsUpdatePreferenceResponse((PreferenceParser) this.receiver, (String) str);
    }
}

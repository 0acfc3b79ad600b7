package notificationpreferences;

import app.result.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 /**
  * Function object that forwards a response string to parseSetTFASettings on the bound parser.
  */
 final class ParseSetTfaSettings extends FunctionReferenceImpl implements Function1<String,Result<? extends Boolean>>{

    /**
     * The receiver must be a PreferenceParser, because invoke casts it.
     */
    ParseSetTfaSettings(Object parser) {
        super(1, parser, PreferenceParser.class, "parseSetTFASettings", "parseSetTFASettings(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Result<? extends Boolean> invoke(String str){
        Intrinsics.checkNotNullParameter(str,"p0");
        return PreferenceParser.accessParseSetTFASettings((PreferenceParser) this.receiver, str);
    }
}

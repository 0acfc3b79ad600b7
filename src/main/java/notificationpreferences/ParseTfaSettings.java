package notificationpreferences;

import app.account.settings.TwoFactorSetting;
import app.result.Result;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

 /**
  * Function object that forwards a response content string to parseTFASettings on the bound
  * parser.
  */
 final class ParseTfaSettings extends FunctionReferenceImpl implements Function1<String,Result<? extends TwoFactorSetting>> {

    /**
     * The receiver must be a PreferenceParser, because invoke casts it.
     */
    ParseTfaSettings(Object parser) {
        super(1, parser, PreferenceParser.class, "parseTFASettings", "parseTFASettings(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }


    @Override
    public final Result<? extends TwoFactorSetting> invoke(String str){
        Intrinsics.checkNotNullParameter(str,"p0");
        return PreferenceParser.accessParseTFASettings((PreferenceParser) this.receiver, str);
    }
}

/*
 * A function object bound to one AppDataParser; parseResponse uses it for GET_TERMS_CONDITIONS,
 * and invoke forwards the string to AppDataParser.parseTermsData.
 */
package app.userapi;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// $FF: synthetic class
final class TermsParser extends FunctionReferenceImpl implements Function1 {
   TermsParser(Object receiver) {
      super(1, receiver, AppDataParser.class, "parseTermsData", "parseTermsData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
   }

   @Override
   public final Object invoke(Object p0) {
      // A null argument fails here, before any parsing.
      Intrinsics.checkNotNullParameter(p0, "p0");
      return AppDataParser.parseTermsData((AppDataParser)this.receiver, (String) p0);
   }
}

/*
 * A function object bound to one AppDataParser; parseResponse uses it for the USER_BEHAVIOR tag.
 */
package app.userapi;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// $FF: synthetic class
final class SuccessFailedParser extends FunctionReferenceImpl implements Function1 {
   SuccessFailedParser(Object receiver) {
      super(1, receiver, AppDataParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
   }

   @Override
   public final Object invoke(Object p0) {
      // Unlike the other parser objects, this has no null check, so a null argument reaches
      // parseResponseWithSuccessFailed unchanged.
      return ((AppDataParser)this.receiver).parseResponseWithSuccessFailed((String) p0);
   }
}

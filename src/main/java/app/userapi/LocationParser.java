/*
 * A function object bound to one AppDataParser that forwards a response string to
 * AppDataParser.parseIPLocation and returns its Result.
 */
package app.userapi;

import app.billing2.IpLocation;

import app.model.Result;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// $FF: synthetic class
final class LocationParser extends FunctionReferenceImpl implements Function1 {
   LocationParser(Object receiver) {
      super(1, receiver, AppDataParser.class, "parseIPLocation", "parseIPLocation(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
   }

   @Override
   public final Object invoke(Object p0) {
      // A null argument is rejected before the argument is cast to String and the receiver to
      // AppDataParser.
      Intrinsics.checkNotNullParameter(p0, "p0");
      return AppDataParser.parseIPLocation((AppDataParser)this.receiver, (String) p0);
   }
}

/*
 * A function object bound to one AppDataParser; parseResponse uses it for GET_USER_COUNTRIES. Its
 * Result holds an ArrayList of SCMCountry parsed from the countryData array.
 */
package app.userapi;

import app.model.Result;

import com.pelnelio.scm.module.common.model.SCMCountry;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

// $FF: synthetic class
final class UserCountriesParser extends FunctionReferenceImpl implements Function1 {
   UserCountriesParser(Object receiver) {
      super(1, receiver, AppDataParser.class, "parseUserCountriesData", "parseUserCountriesData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
   }

   @Override
   public final Object invoke(Object p0) {
      // Null input is rejected; otherwise the argument and receiver are cast and handed to the
      // static bridge.
      Intrinsics.checkNotNullParameter(p0, "p0");
      return AppDataParser.parseUserCountriesData((AppDataParser)this.receiver, (String) p0);
   }
}

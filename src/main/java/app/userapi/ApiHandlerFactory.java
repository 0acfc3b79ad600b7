/*
 * A zero-argument function that builds a fresh AppDataParser on each invoke; UserApiClient hands
 * the shared instance to a lazy holder.
 */
package app.userapi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiHandlerFactory extends Lambda<AppDataParser> implements Function0<AppDataParser> {
   public static final ApiHandlerFactory instance = new ApiHandlerFactory();

   ApiHandlerFactory() {
      super(0);
   }

   @Override
   public final AppDataParser invoke() {
      return new AppDataParser();
   }
}

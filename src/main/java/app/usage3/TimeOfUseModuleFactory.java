/*
 * Zero-arity Kotlin function used as the lazy initializer for TimeOfUseDelegate. Each invoke
 * creates a fresh TimeOfUseModule; the single INSTANCE is reused.
 */
package app.usage3;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class TimeOfUseModuleFactory extends Lambda<TimeOfUseDelegate.TimeOfUseModule> implements Function0<TimeOfUseDelegate.TimeOfUseModule> {
   public static final TimeOfUseModuleFactory INSTANCE = new TimeOfUseModuleFactory();

   TimeOfUseModuleFactory() {
      super(0);
   }

   @NotNull
   @Override
   public final TimeOfUseDelegate.TimeOfUseModule invoke() {
      return new TimeOfUseDelegate.TimeOfUseModule();
   }
}

/*
 * Kotlin zero-argument function that UpDownUsageDelegate's lazy invokes to obtain its module. The
 * single INSTANCE returns a new UpDownUsageModule on each invoke call.
 */
package app.usage3;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class UpDownUsageModuleFactory extends Lambda<UpDownUsageDelegate.UpDownUsageModule> implements Function0<UpDownUsageDelegate.UpDownUsageModule> {
   public static final UpDownUsageModuleFactory INSTANCE = new UpDownUsageModuleFactory();

   UpDownUsageModuleFactory() {
      super(0);
   }

   @NotNull
   @Override
   public final UpDownUsageDelegate.UpDownUsageModule invoke() {
      return new UpDownUsageDelegate.UpDownUsageModule();
   }
}

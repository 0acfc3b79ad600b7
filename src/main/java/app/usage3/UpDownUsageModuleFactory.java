package app.usage3;

import mi.Function0;

import ni.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * One stateless instance is shared. Each call to b returns a new UpDownUsageModule.
 */
final class UpDownUsageModuleFactory extends Lambda implements Function0<UpDownUsageDelegate.UpDownUsageModule> {
   public static final UpDownUsageModuleFactory INSTANCE = new UpDownUsageModuleFactory();

   UpDownUsageModuleFactory() {
      // 0 is the arity, which matches Function0.
      super(0);
   }

   @NotNull
   @Override
   public final UpDownUsageDelegate.UpDownUsageModule b() {
      return new UpDownUsageDelegate.UpDownUsageModule();
   }
}

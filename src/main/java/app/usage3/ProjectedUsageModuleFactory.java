package app.usage3;

import mi.Function0;

import ni.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * One stateless instance is shared. Each call to b returns a new ProjectedUsageModule.
 */
final class ProjectedUsageModuleFactory extends Lambda implements Function0<ProjectedUsageDelegate.ProjectedUsageModule> {
   public static final ProjectedUsageModuleFactory INSTANCE = new ProjectedUsageModuleFactory();

   ProjectedUsageModuleFactory() {
      // 0 is the arity, which matches Function0.
      super(0);
   }

   @NotNull
   @Override
   public final ProjectedUsageDelegate.ProjectedUsageModule b() {
      return new ProjectedUsageDelegate.ProjectedUsageModule();
   }
}

/*
 * Singleton zero-argument function that the delegate's Kotlin lazy calls to build its
 * ProjectedUsageModule. super(0) sets the arity, and each invoke returns a new module.
 */
package app.usage3;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ProjectedUsageModuleFactory extends Lambda<ProjectedUsageDelegate.ProjectedUsageModule> implements Function0<ProjectedUsageDelegate.ProjectedUsageModule> {
   public static final ProjectedUsageModuleFactory INSTANCE = new ProjectedUsageModuleFactory();

   ProjectedUsageModuleFactory() {
      super(0);
   }

   @NotNull
   @Override
   public final ProjectedUsageDelegate.ProjectedUsageModule invoke() {
      return new ProjectedUsageDelegate.ProjectedUsageModule();
   }
}

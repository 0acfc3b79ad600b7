/*
 * Supplies ModuleView instances for the delegate's lazy holder: the shared INSTANCE is a
 * zero-argument function whose invoke builds a fresh view on each call.
 */
package app.ui.delegate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ModuleViewFactory extends Lambda<ModuleItemDelegate.ModuleView> implements Function0<ModuleItemDelegate.ModuleView> {
   public static final ModuleViewFactory INSTANCE = new ModuleViewFactory();

   ModuleViewFactory() {
      super(0);
   }

   @Override
   public final ModuleItemDelegate.ModuleView invoke() {
      return new ModuleItemDelegate.ModuleView();
   }
}

package app.ui.delegate;

import functions.Function0;
import jvm.Lambda;

/**
 * Supplies the lazy ModuleView. Each invoke returns a new instance, and the lazy holder calls it
 * once.
 */
final class ModuleViewFactory extends Lambda implements Function0<ModuleItemDelegate.ModuleView> {
   public static final ModuleViewFactory INSTANCE = new ModuleViewFactory();

   ModuleViewFactory() {
      super(0);
   }

   @Override
   public final ModuleItemDelegate.ModuleView invoke() {
      return new ModuleItemDelegate.ModuleView();
   }
}

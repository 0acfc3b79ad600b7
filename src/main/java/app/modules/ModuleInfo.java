/*
 * Describes one app module for display. The constructor looks up a title, an icon and a position
 * for the given module id from the shared ModuleMenu once, and the getters return those stored
 * values. toString yields the title, so the object can be shown directly wherever its string form
 * is used.
 */
package app.modules;

import android.graphics.drawable.Drawable;

import app.util.ModuleMenu;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ModuleInfo {
   private final Drawable icon;
   private final int position;
   public static final ModuleInfo.ModuleInfoCompanion companion = new ModuleInfo.ModuleInfoCompanion((DefaultConstructorMarker)null);
   private final String moduleId;
   private final String name;

   public ModuleInfo(String moduleId) {
      Intrinsics.checkNotNullParameter(moduleId, "moduleId");
      this.moduleId = moduleId;
      ModuleMenu menu = ModuleMenu.INSTANCE;
      this.name = menu.getModuleTitle(moduleId);
      this.icon = menu.createModuleIcon(moduleId);
      // The position is the id's entry in the menu's title-id map. An id missing from that map
      // gets -1, so callers must treat -1 as not listed.
      Integer index = menu.getModuleTitleIds().get(moduleId);
      this.position = index != null ? index.intValue() : -1;
   }

   public final Drawable getIcon() {
      return this.icon;
   }

   public final int getPosition() {
      return this.position;
   }

   public final String getModuleId() {
      return this.moduleId;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      return this.name;
   }

   public static final class ModuleInfoCompanion {
      private ModuleInfoCompanion() {
      }

      // $FF: synthetic method
      public ModuleInfoCompanion(DefaultConstructorMarker p0) {
         this();
      }
   }
}

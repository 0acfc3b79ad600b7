/*
 * Models one module entry in a selectable list: a fixed id and label, an optional icon and a
 * mutable checked flag. Companion.createItem builds one from a module id alone: it looks up the
 * title and icon in ModuleMenu, then sets the checked state. available and pinned are set to true
 * in the constructor and have no setters, so they are true for every instance.
 */
package app.module;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util.ModuleMenu;

public final class ModuleItem {
    public static final Companion Companion = new Companion(null);

    /**
     * icon is not null-checked and may be null, while id and label must be non-null.
     */
    public ModuleItem(String id, String label, Drawable icon, boolean checked) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(label, "label");
        this.itemId = id;
        this.itemLabel = label;
        this.icon = icon;
        this.checked = checked;
        this.available = true;
        this.pinned = true;
    }

    // Default-argument constructor: bit 8 of the mask makes checked default to false
    public ModuleItem(String id, String label, Drawable icon, boolean checked, int mask, DefaultConstructorMarker marker) {
        this(id, label, icon, (mask & 8) != 0 ? false : checked);
    }

    private boolean available;
    private boolean checked;
    private final Drawable icon;
    private final String itemId;
    private final String itemLabel;
    private boolean pinned;

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getItemLabel() {
        return this.itemLabel;
    }

    public final boolean isAvailable() {
        return this.available;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Only the id and label appear, for example "ID: bills, Label: Bills"; the icon and the
        // flags are left out.
        return "ID: " + this.itemId + ", Label: " + this.itemLabel;
    }

    public static final class Companion {
        private Companion() {
        }

        public final ModuleItem createItem(String moduleId, boolean checked) {
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            ModuleMenu moduleMenu = ModuleMenu.INSTANCE;
            String moduleTitle = moduleMenu.getModuleTitle(moduleId);
            Drawable moduleIcon = moduleMenu.createModuleIcon(moduleId);
            // Mask 8 makes the delegating constructor pass false for checked, whatever value is
            // given. setChecked applies the real value just after, so createItem(id, true) yields
            // a checked item.
            ModuleItem moduleItem = new ModuleItem(moduleId, moduleTitle, moduleIcon, false, 8, null);
            moduleItem.setChecked(checked);
            return moduleItem;
        }

        /**
         * Public so that the static Companion field can be built with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * An immutable menu entry holding an id, a label and an optional icon text, where equality and
 * hashing use all three values.
 */
package menu;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SCMMenuItem {
    private final String id;
    private final String label;
    private final String iconText;
    public SCMMenuItem(String id, String label) {
        // The two-argument form stores an empty icon text, not null, so it never equals an item
        // built with a null iconText.
        this(id, label, "");
    }

    public SCMMenuItem(String id, String label, String iconText) {
        super();

        this.id = id;
        this.label = label;
        this.iconText = iconText;
    }

    /**
     * When bit 4 of i is set, iconText is ignored and null is used.
     */
    public SCMMenuItem(String id, String label, String iconText, int i, DefaultConstructorMarker marker) {
        // For example, i = 6 has the 4 bit set, so iconText becomes null, while i = 3 keeps it.
        this(id, label, (i&4) != 0 ? null : iconText);
    }

    public final String getIconText() {
        return iconText;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * All three fields must match, and two null iconText values count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof SCMMenuItem)) {
             return false;
        } else {
            SCMMenuItem other = (SCMMenuItem)o;
            // areEqual accepts null on either side, unlike the direct hashCode calls below.
            if (!Intrinsics.areEqual(this.id, other.id)) {
                return false;
            } else if(!Intrinsics.areEqual(this.label, other.label)) {
                return false;
            } else if(!Intrinsics.areEqual(this.iconText, other.iconText)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Example: id hash 1, label hash 2, null iconText gives (1 * 31 + 2) * 31 + 0 = 1023.
     */
    public int hashCode() {
        // id and label must not be null here, because their hashCode is called directly; only
        // iconText has a null check, which adds 0.
        int result = (this.id.hashCode() * 31 + this.label.hashCode()) * 31;
        result += this.iconText == null ? 0 : this.iconText.hashCode();
        return result;
    }

    public String toString() {
        return "SCMMenuItem(id=" + this.id + ", label=" + this.label + ", iconText=" + this.iconText + ')';
    }
}

/*
 * Holds an int id and non-null display text fixed at construction, with equality, hashing and
 * toString derived from both fields.
 */
package app.form;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleListItem {
    private int id;
    private String text;

    public SimpleListItem(int i, String text2) {
        Intrinsics.checkNotNullParameter(text2, "text");
        this.id = i;
        this.text = text2;
    }

    public final int getId() {
        return this.id;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleListItem)) {
            return false;
        }
        SimpleListItem simpleListItem = (SimpleListItem) obj;
        if (this.id != simpleListItem.id) {
            return false;
        }
        return Intrinsics.areEqual(this.text, simpleListItem.text);
    }

    @Override
    public int hashCode() {
        // For example, id 2 with text "a" gives 2 * 31 + 97 = 159.
        return (this.id * 31) + this.text.hashCode();
    }

    @Override
    public String toString() {
        return "SimpleListItem(id=" + this.id + ", text=" + this.text + ')';
    }
}

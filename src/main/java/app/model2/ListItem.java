/*
 * Holds one entry of a list: an id, a title, a subtitle, a nesting level and a visibility flag.
 * Every value is fixed by the constructor except the subtitle, which can be replaced later through
 * its setter.
 */
package app.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ListItem {
    private final int level;
    private final String itemId;
    private final String title;
    private String subTitle;
    private final boolean visible;

    /**
     * The three strings throw if null, so the getters never return null. Level and visible are
     * stored as given, with no range check on level.
     */
    public ListItem(String itemId, String title, String subTitle, int level, boolean visible) {
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        this.itemId = itemId;
        this.title = title;
        this.subTitle = subTitle;
        this.level = level;
        this.visible = visible;
    }

    /**
     * When bit 16 of mask is set, visible is forced to false, so callers can leave it out. No
     * other bit changes anything here.
     */
    public /* synthetic */ ListItem(String itemId, String title, String subTitle, int level, boolean visible, int mask, DefaultConstructorMarker marker) {
        this(itemId, title, subTitle, level, (mask & 16) != 0 ? false : visible);
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    /**
     * Rejects null, so the subtitle stays non-null just as the constructor requires.
     */
    public final void setSubTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.subTitle = str;
    }

    public final int getLevel() {
        return this.level;
    }
}

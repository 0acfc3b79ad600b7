/*
 * Immutable holder of an icon, title and subtitle string, each fixed at construction.
 */
package app.outage.model;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CardItem {
    @NotNull
    private final String icon;
    @NotNull
    private final String subTitle;
    @NotNull
    private final String title;

    public CardItem(@NotNull String icon, @NotNull String title, @NotNull String subTitle) {
        // Each argument is checked in turn, so a null icon, title or subTitle throws before any
        // field is set.
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
    }

    @NotNull
    public final String getIcon() {
        return icon;
    }

    @NotNull
    public final String getSubTitle() {
        return subTitle;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }
}

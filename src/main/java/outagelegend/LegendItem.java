/*
 * Holds one legend row: a drawable resource id and the text shown beside it, both fixed at
 * construction; a null description is rejected with an exception.
 */
package outagelegend;

import kotlin.jvm.internal.Intrinsics;

public final class LegendItem {
    private final String description;
    private final int iconRes;

    public LegendItem(int iconRes, String legendDescription) {
        Intrinsics.checkNotNullParameter(legendDescription, "legendDescription");
        this.iconRes = iconRes;
        this.description = legendDescription;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getIconRes() {
        return this.iconRes;
    }
}

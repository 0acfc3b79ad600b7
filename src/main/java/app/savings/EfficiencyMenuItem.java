/*
 * An immutable value of three strings, compared by content: equals and hashCode both use itemId,
 * title and subTitle, and Objects.equals lets any of them be null.
 */
package app.savings;

import java.util.Objects;

/** One entry of the efficiency hub: the module id it opens, its title and its status line. */
public final class EfficiencyMenuItem {
    private final String itemId;
    private final String title;
    private final String subTitle;

    public EfficiencyMenuItem(String itemId, String title, String subTitle) {
        this.itemId = itemId;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and the class is final, so no subclass can make the
        // comparison one-sided.
        if (!(o instanceof EfficiencyMenuItem)) return false;
        EfficiencyMenuItem that = (EfficiencyMenuItem) o;
        return Objects.equals(itemId, that.itemId) && Objects.equals(title, that.title) && Objects.equals(subTitle, that.subTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, title, subTitle);
    }
}

/*
 * An immutable row holding an id, a title and a subtitle, all set once in the constructor.
 */
package app.savings;

public final class ListItem {
    private final String itemId;
    private final String subTitle;
    private final String title;

    /**
     * The arguments come in the order id, title, subtitle, which differs from the field
     * declaration order.
     */
    public ListItem(String itemId, String title, String subTitle) {
        this.itemId = itemId;
        this.title = title;
        this.subTitle = subTitle;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }
}

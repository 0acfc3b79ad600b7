/*
 * Holds a title and a description that start as empty strings rather than null and change only
 * through their setters.
 */
package app.savings;

public final class TextContent {
    private String title = "";
    private String description = "";
    private String note = "";

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}

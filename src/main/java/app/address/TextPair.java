/*
 * Mutable holder for a primary and a secondary string, both starting as empty strings rather than
 * null.
 */
package app.address;

public final class TextPair {
    private String primaryText = "";
    private String secondaryText = "";

    public final String getSecondaryText() {
        return secondaryText;
    }

    public final String getPrimaryText() {
        return primaryText;
    }

    public final void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public final void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }
}

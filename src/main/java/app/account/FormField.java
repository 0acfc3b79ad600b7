/*
 * Carries the data for one form row: its position, title and subtitle, whether it is enabled and
 * required, and the messages to show when the entry is blank or invalid. The seven-argument
 * constructor stores the values and rejects null strings; the other constructors fill in defaults
 * and forward to it.
 */
package app.account;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Metadata for one form field row.
 */
public final class FormField {
    private final int position;
    private String title;
    private String subTitle;
    private boolean enabled;
    private final String blankErrorMessage;
    private final String invalidErrorMessage;
    private final boolean required;

    /**
     * Throws a NullPointerException, naming the parameter, when title, subTitle or either message
     * is null; position and the booleans accept any value.
     */
    public FormField(int position, String title, String subTitle, boolean enabled, String blankErrorMessage, String invalidErrorMessage, boolean required) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(subTitle, "subTitle");
        Intrinsics.checkNotNullParameter(blankErrorMessage, "blankErrorMessage");
        Intrinsics.checkNotNullParameter(invalidErrorMessage, "invalidErrorMessage");

        this.position = position;
        this.title = title;
        this.subTitle = subTitle;
        this.enabled = enabled;
        this.blankErrorMessage = blankErrorMessage;
        this.invalidErrorMessage = invalidErrorMessage;
        this.required = required;
    }

    // The callers' shorter forms; the rest take the defaults: not enabled, no messages, not required.
    public FormField(int position, String title, String subTitle) {
        this(position, title, subTitle, false);
    }

    public FormField(int position, String title, String subTitle, boolean enabled) {
        this(position, title, subTitle, enabled, "");
    }

    public FormField(int position, String title, String subTitle, boolean enabled, String blankErrorMessage) {
        this(position, title, subTitle, enabled, blankErrorMessage, "", false);
    }

    /**
     * Each set bit in defaultsMask replaces one argument with its default: 8 sets enabled to
     * false, 16 sets blankErrorMessage to "", 32 sets invalidErrorMessage to "", and 64 sets
     * required to false. For example, mask 48 keeps enabled and required from the arguments but
     * uses empty strings for both messages, so null may be passed in those two slots. No other
     * bits are examined, so position, title and subTitle always come from the arguments.
     */
    public /* synthetic */ FormField(int position, String title, String subTitle, boolean enabled, String blankErrorMessage, String invalidErrorMessage, boolean required, int defaultsMask, DefaultConstructorMarker marker) {
        this(position, title, subTitle, ((defaultsMask & 8) == 0 ? enabled : false), ((defaultsMask & 16) == 0 ? blankErrorMessage : ""), ((defaultsMask & 32) == 0 ? invalidErrorMessage : ""), ((defaultsMask & 64) == 0 ? required : false));
    }

    public final String getBlankErrorMessage() {
        return this.blankErrorMessage;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getInvalidErrorMessage() {
        return this.invalidErrorMessage;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final String getSubTitle() {
        return this.subTitle;
    }

    public final String getTitle() {
        return this.title;
    }
}

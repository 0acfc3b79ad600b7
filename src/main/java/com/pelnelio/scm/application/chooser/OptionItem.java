/*
 * Abstract parcelable chooser option with an id, a title, a subtitle and a mutable enabled flag
 * that starts true. toJson delegates to SCMBaseOptionItem's creator, so every subclass is written
 * with the same three keys, and the enabled flag is not included.
 */
package com.pelnelio.scm.application.chooser;

import android.os.Parcelable;

import org.json.JSONObject;

/*
 * Option contract used by the option chooser.
 */
public abstract class OptionItem implements Parcelable {

    private boolean isEnabled = true;

    public abstract String getOptionId();
    public abstract String getTitle();
    public abstract String getSubtitle();

    public final boolean isEnabled() {
        return isEnabled;
    }

    public final void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public final JSONObject toJson() {
        return SCMBaseOptionItem.CREATOR.toJson(this);
    }
}

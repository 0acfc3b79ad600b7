/*
 * Collects drawables for the pressed, disabled and selected states and a fallback, and turns them
 * into a StateListDrawable. Each build creates a new list that contains only the states that were
 * set, followed by the fallback entry.
 */
package app.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import kotlin.jvm.internal.Intrinsics;

/**
 * A builder for [StateListDrawable]
 */
public final class StateListDrawableBuilder {
    private Drawable pressed;
    private Drawable disabled;
    private Drawable selected;
    /**
     * Fallback shown when no other entry matches; it is transparent unless replaced.
     */
    private Drawable normal = new ColorDrawable(Color.TRANSPARENT);

    /**
     * StateListDrawable uses the first entry whose states match, so insertion order sets priority:
     * pressed, then disabled, then selected. For example, a view that is both disabled and
     * selected shows the disabled drawable.
     */
    private final void applyStates(StateListDrawable stateListDrawable) {
        if (pressed != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (disabled != null) {
            // The negated attribute matches when the view is not enabled.
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (selected != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        // The wildcard matches any state, so it must come last; added first, it would hide every
        // other entry.
        stateListDrawable.addState(StateSet.WILD_CARD, normal);
    }

    public final StateListDrawable build() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        applyStates(stateListDrawable);
        return stateListDrawable;
    }

    public final StateListDrawableBuilder setDisabled(Drawable disabled) {
        this.disabled = disabled;
        return this;
    }

    public final StateListDrawableBuilder setNormal(Drawable normal) {
        // Null is rejected with an exception here, while the other setters accept null, which
        // leaves that state out of the next build.
        Intrinsics.checkNotNullParameter(normal, "normal");
        this.normal = normal;
        return this;
    }

    public final StateListDrawableBuilder setPressed(Drawable pressed) {
        this.pressed = pressed;
        return this;
    }

    public final StateListDrawableBuilder setSelected(Drawable selected) {
        this.selected = selected;
        return this;
    }
}

/*
 * Material text field with two switches. iscopypasteEnable, on by default, decides whether
 * select-all, cut, copy, paste and share in the text context menu reach the base class; when it is
 * off, the cursor insertion handle is also turned off on each touch-down through reflection.
 * isSuggestionsEnabled reports suggestionEnabled. makeReadOnly strips the cursor, clicks, focus
 * and key input, and setEnabled adjusts alpha through ThemeHelper before enabling.
 */
package com.pelnelio.scm.application.widget.text_input_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.ThemeHelper;

import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class SCMInputEditText extends TextInputEditText {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public Map<Integer, View> viewCache;
    private boolean iscopypasteEnable;
    /**
     * Defaults to true; isSuggestionsEnabled returns it directly in place of TextView's own
     * answer.
     */
    private boolean suggestionEnabled = true;

    public SCMInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        viewCache = new LinkedHashMap<Integer, View>();
        this.iscopypasteEnable = true;
    }

    public final void makeReadOnly() {
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            setCursorVisible(false);
            setLongClickable(false);
            setClickable(false);
            setFocusable(false);
            setSelected(false);
            // Without a key listener, typed keys no longer edit the text.
            setKeyListener(null);
        }
    }

    // Turns off the cursor insertion handle through the private Editor field.
    public void disableInsertionController() {
        // Any reflection failure, such as a missing field, is swallowed and the insertion handle
        // stays as it was.
        try {
            Field declaredField = TextView.class.getDeclaredField("mEditor");
            Intrinsics.checkNotNullExpressionValue(declaredField, "TextView::class.java.getDeclaredField(\"mEditor\")");
            declaredField.setAccessible(true);
            // The field holds this view's Editor instance, and the flag below is set on that
            // instance.
            Object obj = declaredField.get(this);
            Intrinsics.checkNotNullExpressionValue(obj, "editorField.get(this)");
            Field declaredField2 = Class.forName("android.widget.Editor").getDeclaredField("mInsertionControllerEnabled");
            Intrinsics.checkNotNullExpressionValue(declaredField2, "editorClass.getDeclaredF…ertionControllerEnabled\")");
            declaredField2.setAccessible(true);
            declaredField2.set(obj, Boolean.FALSE);
        } catch (Exception unused) {
        }
    }

    public final boolean getIscopypasteEnable() {
        return this.iscopypasteEnable;
    }

    public final boolean getSuggestionEnabled() {
        return this.suggestionEnabled;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return this.suggestionEnabled;
    }

    @Override
    public boolean onTextContextMenuItem(int i) {

        // When copy-paste is off, select-all, copy and share return true without calling super, so
        // the menu item counts as handled but does nothing, while cut and paste return false.
        // Example: with the flag false, id copy gives !false = true and nothing is copied; with
        // the flag true, super runs and its result is returned.
        if (i != android.R.id.shareText) {
            switch (i) {
                case android.R.id.selectAll:  // Select All
                    return !this.iscopypasteEnable || super.onTextContextMenuItem(i);
                case android.R.id.cut:  // Cut
                    return this.iscopypasteEnable && super.onTextContextMenuItem(i);
                case android.R.id.copy:  // Copy
                    return !this.iscopypasteEnable || super.onTextContextMenuItem(i);
                case android.R.id.paste:  // Paste
                    return this.iscopypasteEnable && super.onTextContextMenuItem(i);
                default:
                    return super.onTextContextMenuItem(i);
            }
        }
        return !this.iscopypasteEnable || super.onTextContextMenuItem(i);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // The handle is switched off on each press, before super handles
        // the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !this.iscopypasteEnable) {
            disableInsertionController();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setEnabled(boolean z) {
        // Alpha is updated from z before the base class applies the enabled state.
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, z);
        super.setEnabled(z);
    }

    public final void setIscopypasteEnable(boolean z) {
        this.iscopypasteEnable = z;
    }

    public final void setSuggestionEnabled(boolean z) {
        this.suggestionEnabled = z;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

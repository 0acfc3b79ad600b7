/*
 * Auto-complete text field that, outside the layout editor, sets its text or hint from an "MLKey"
 * attribute through ThemeHelper.setTextOrHint and applies a typeface. When XML attributes exist,
 * TypefaceApplierKt reads the font from the same typed array. Without them, the field falls back
 * to the font mapped to key 0 in FontManager's map, if there is one. setEnabled pairs the enabled
 * state with an alpha change.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.res.ResourcesCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.LogUtils;
import app.util.ThemeHelper;

public final class SCMAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SCMAutoCompleteTextView";
    private String mlKey;
    public Map<Integer, View> viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SCMAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        // Unlike the sibling widgets, this one checks edit mode in the constructor, so
        // initAttributes assumes it never runs in the layout editor.
        if (isInEditMode()) {
            return;
        }
        initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.SCM_AUTO_COMPLETE_TEXT_VIEW);
            // getString returns null when the attribute is absent; that null is logged and then
            // passed on as the key.
            String string = obtainStyledAttributes.getString(2);
            LogUtils.Companion.logDebug(TAG, "MLKey: " + string);
            setMLKey(string);
            // Reads font attributes from the same typed array, so it must run before recycle.
            TypefaceApplierKt.applyTypeface$default(this, obtainStyledAttributes, 0, 0, 6, null);
            obtainStyledAttributes.recycle();
            return;
        }
        FontManager fontManager = FontManager.INSTANCE;
        // The containsKey check guards the unboxing of the map value below.
        if (fontManager.getFontMap().containsKey(0)) {
            Integer num = fontManager.getFontMap().get(0);
            setTypeface(ResourcesCompat.getFont(context, num.intValue()));
        }
    }

    @Override // android.widget.TextView, android.view.View
    public void setEnabled(boolean enabled) {
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, enabled);
        super.setEnabled(enabled);
    }

    public void setMLKey(int resId) {
        setMLKey(getContext().getString(resId));
    }

    public void setMLKey(String str) {
        // Calling this again replaces the text or hint with the new key's.
        this.mlKey = str;
        ThemeHelper.INSTANCE.setTextOrHint(this, str);
    }
}

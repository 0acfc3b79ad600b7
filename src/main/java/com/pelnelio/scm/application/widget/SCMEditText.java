/*
 * Themed edit text that sets its text or hint from an MLKey attribute, applies a font, and colours
 * its background tint and cursor. With XML attributes it reads the key from index 4, the font
 * through TypefaceApplierKt, a drawable at index 2 and a cursor colour at index 3. Without them it
 * uses FontManager's key-0 font and the theme colour for both the tint and the cursor. Unlike the
 * sibling widgets, the class is not final, so it can be subclassed.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.LogUtils;
import app.util.ThemeHelper;

public class SCMEditText extends AppCompatEditText {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SCMEditText";
    private String mlKey;
    public Map<Integer, View> viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SCMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        // In the layout editor none of the styling runs.
        if (isInEditMode()) {
            return;
        }
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.SCM_EDIT_TEXT);
            String string = obtainStyledAttributes.getString(4);
            LogUtils.Companion.logDebug(TAG, "MLKey: " + string);
            setMLKey(string);
            TypefaceApplierKt.applyTypeface$default(this, obtainStyledAttributes, 0, 0, 6, null);
            // Reads attributes 2 and 3 from the typed array, so it must run before recycle.
            setBackgroundTintAndCursorColor(obtainStyledAttributes);
            obtainStyledAttributes.recycle();
        } else {
            FontManager fontManager = FontManager.INSTANCE;
            if (fontManager.getFontMap().containsKey(0)) {
                Integer num = fontManager.getFontMap().get(0);
                setTypeface(ResourcesCompat.getFont(context, num.intValue()));
            }
            setBackgroundTintAndCursorColor(null);
        }
    }

    private final void setBackgroundTintAndCursorColor(TypedArray typedArray) {
        int cursorColor;
        // Attribute 2 is only checked for presence and is never applied here; when it is set, the
        // existing background tint is left alone.
        Drawable drawable = typedArray != null ? typedArray.getDrawable(2) : null;
        if (drawable == null) {
            // With no typed array the drawable is null, so the theme tint is always applied on
            // that path.
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor())));
        }
        if (typedArray != null) {
            // Attribute 3 sets the cursor colour; the theme colour is used when it is missing.
            cursorColor = typedArray.getColor(3, Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
        } else {
            cursorColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
        }
        ThemeHelper.INSTANCE.tintCursor(this, cursorColor);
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
        this.mlKey = str;
        ThemeHelper.INSTANCE.setTextOrHint(this, str);
    }
}

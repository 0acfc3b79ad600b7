/*
 * Themed checkbox that sets its text or hint from an MLKey attribute, applies a font, turns off
 * all caps, and tints the box with a two-state colour list. setCheckedAndUnCheckedColor works with
 * or without a typed array. Both colours default to the parsed theme colour, and attributes 2 and
 * 6 give the checked and unchecked colours. When attribute 4 is false, both colours come from
 * attribute 3 instead. Text colours that ThemeHelper recognises are replaced with the theme text
 * colour.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.LogUtils;
import app.util.ThemeHelper;

public final class SCMCheckBox extends AppCompatCheckBox {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SCMCheckBox";
    private String mlKey;
    public Map<Integer, View> viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SCMCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        // In the layout editor nothing is styled, not even the caps or tint.
        if (isInEditMode()) {
            return;
        }
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.SCM_CHECK_BOX);
            String string = obtainStyledAttributes.getString(5);
            LogUtils.Companion.logDebug(TAG, "MLKey: " + string);
            setMLKey(string);
            TypefaceApplierKt.applyTypeface$default(this, obtainStyledAttributes, 0, 0, 6, null);
            setCheckedAndUnCheckedColor(obtainStyledAttributes);
            obtainStyledAttributes.recycle();
        } else {
            FontManager fontManager = FontManager.INSTANCE;
            if (fontManager.getFontMap().containsKey(0)) {
                Integer num = fontManager.getFontMap().get(0);
                setTypeface(ResourcesCompat.getFont(context, num.intValue()));
            }
            // Without attributes, both states are tinted with the theme colour.
            setCheckedAndUnCheckedColor(null);
        }
        // Applies on both paths, after the key and font have been set.
        setAllCaps(false);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        if (themeHelper.isButtonOrThemeColor(getCurrentTextColor())) {
            themeHelper.setThemeTextColor(this);
        }
    }

    private final void setCheckedAndUnCheckedColor(TypedArray typedArray) {
        int checkedColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
        if (typedArray != null) {
            checkedColor = typedArray.getColor(2, checkedColor);
        }
        int uncheckedColor;
        if (typedArray != null) {
            uncheckedColor = typedArray.getColor(6, Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
        } else {
            uncheckedColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
        }
        // Separate colours default to true, including when there is no typed array.
        Boolean hasSeparateColors = typedArray != null ? typedArray.getBoolean(4, true) : true;
        // Without separate colors both states use the color of attribute 3
        if (!hasSeparateColors) {
            int themeColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
            // With attribute 2 red, 6 grey, 4 false and 3 blue, both states end up blue; if 3 is
            // missing, both use the theme colour.
            checkedColor = typedArray != null ? typedArray.getColor(3, themeColor) : themeColor;
            if (typedArray != null) {
                uncheckedColor = typedArray.getColor(3, Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            } else {
                uncheckedColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
            }
        }
        // 16842912 is android.R.attr.state_checked, and its negative means "not checked". Android
        // uses the first matching state set, so unchecked boxes get uncheckedColor and checked
        // ones get checkedColor.
        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(new int[][]{new int[]{-16842912}, new int[]{16842912}}, new int[]{uncheckedColor, checkedColor}));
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

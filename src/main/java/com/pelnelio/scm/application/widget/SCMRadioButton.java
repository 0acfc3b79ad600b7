/*
 * A radio button that takes its text key, typeface and button tint from layout attributes. It then
 * switches its text color to the theme color when ThemeHelper recognises the current color.
 * applyAttributes runs these steps in order: text through setMLKey, then the typeface, then the
 * tint through setCheckedAndUnCheckedColor, and last the text-color check, which sees the color
 * the earlier steps left. Checked and unchecked tints come from separate attributes. When a
 * boolean attribute turns custom colors off, one shared attribute supplies both.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.attrs.StyleableAttrIds;

import app.util.LogUtils;
import app.util.ThemeHelper;

public final class SCMRadioButton extends AppCompatRadioButton {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    private String mlKey;

    public SCMRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.viewCache = new LinkedHashMap();
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        // In layout preview none of the styling below runs.
        if (isInEditMode()) {
            return;
        }

        /* 1) STYLED ATTRIBUTES IF ANY */
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.SCMRadioButton);
            Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr\u2026styleable.SCMRadioButton)");
            // Index 5 holds the text key; when the attribute is absent this is null and is still
            // passed to setMLKey.
            String key = ta.getString(5);
            LogUtils.Companion.logDebug("SCMRadioButton", "MLKey: " + key);
            setMLKey(key);
            TypefaceApplierKt.applyTypeface$default(this, ta, 0, 0, 6, null);
            // The tint is read here, before recycle, because the TypedArray is unusable
            // afterwards.
            setCheckedAndUnCheckedColor(ta);
            ta.recycle();
        } else {
            // Without attributes the typeface comes from the font map entry under key 0, if
            // present, loaded as a font resource id.
            FontManager fontManager = FontManager.INSTANCE;
            if (fontManager.getFontMap().containsKey(0)) {
                Object obj = fontManager.getFontMap().get(0);
                Intrinsics.checkNotNull(obj);
                setTypeface(ResourcesCompat.getFont(context, ((Number) obj).intValue()));
            }
            setCheckedAndUnCheckedColor(null);

        }

        /* 2) APPLY THEME COLOR IF DEFAULT COLOR */
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // Only a color that isButtonOrThemeColor accepts is replaced, so any other text color set
        // by the attributes stays.
        if (themeHelper.isButtonOrThemeColor(getCurrentTextColor())) {
            themeHelper.setThemeTextColor(this);
        }
    }

    private final void setCheckedAndUnCheckedColor(TypedArray ta) {
        // Both colors start as the theme color. With a TypedArray, index 2 overrides the checked
        // color and index 6 the unchecked one. For example, a layout that sets only index 2 gets
        // that color when checked and the theme color when unchecked, because index 4 defaults to
        // true.
        int checkedColor = Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
        if (ta != null) {
            checkedColor = ta.getColor(2, checkedColor);
        }
        int unCheckedColor = ta != null ? ta.getColor(6, Color.parseColor(ThemeHelper.INSTANCE.getThemeColor())) : Color.parseColor(ThemeHelper.INSTANCE.getThemeColor());
        Boolean isCustomColor = null;
        if (ta != null) {
            isCustomColor = Boolean.valueOf(ta.getBoolean(4, true));
        }
        Intrinsics.checkNotNull(isCustomColor);
        // When index 4 is false, index 3 replaces both colors, so checked and unchecked look the
        // same.
        if (!isCustomColor.booleanValue()) {
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            checkedColor = ta.getColor(3, Color.parseColor(themeHelper.getThemeColor()));
            unCheckedColor = ta.getColor(3, Color.parseColor(themeHelper.getThemeColor()));
        }

        // ColorStateList picks the first state set that matches. A negative id in a set means
        // "state absent", so the first pair gives unCheckedColor when the state is off and the
        // second gives checkedColor when it is on.
        CompoundButtonCompat.setButtonTintList(
                this,
                new ColorStateList(
                        new int[][]{
                                new int[]{-16842912},
                                new int[]{16842912},
                        },
                        new int[]{
                                unCheckedColor,
                                checkedColor,
                        }
                )
        );
    }

    public final void syncTextColorWithTint() {
        // Copies the current button tint list onto the text, so the label follows the same checked
        // and unchecked colors.
        setTextColor(getButtonTintList());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled alpha is set before the framework flag is changed.
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, enabled);
        super.setEnabled(enabled);
    }

    public void setMLKey(int resId) {
        // Resolves the string resource and passes it on to the String overload.
        setMLKey(getContext().getString(resId));
    }

    public void setMLKey(String key) {
        // The key is stored and handed to ThemeHelper.setTextOrHint, which applies it to this
        // view.
        mlKey = key;
        ThemeHelper.INSTANCE.setTextOrHint(this, key);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

/*
 * A SwitchCompat that reads a text key and typeface from layout attributes when constructed. It
 * recolors its thumb and track on each setChecked call. The thumb gets the white color resource in
 * both states. The track gets the theme color when checked and a grey color resource when
 * unchecked. Both tints use MULTIPLY, so the drawables' own shading stays visible.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.Intrinsics;

import app.ui.attrs.StyleableAttrIds;

import app.util.ThemeHelper;

public final class SCMSwitchButton extends SwitchCompat {
    public Map<Integer, View> viewCache;
    private String mlKey;

    public SCMSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.viewCache = new LinkedHashMap();
        applyAttributes(context, attrs);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        // In layout preview neither the text key nor the typeface is applied.
        if (isInEditMode()) {
            return;
        }

        /* 1) STYLED ATTRIBUTES IF ANY */
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.SCMSwitchButton);
            Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr\u2026tyleable.SCMSwitchButton)");
            // Index 3 of this styleable holds the text key; an absent attribute passes null.
            setMLKey(ta.getString(3));
            TypefaceApplierKt.applyTypeface$default(this, ta, 0, 0, 6, null);
            ta.recycle();
        } else {
            FontManager fontManager = FontManager.INSTANCE;
            // Without attributes the typeface falls back to the font map entry under key 0, when
            // one exists.
            if (fontManager.getFontMap().containsKey(0)) {
                Object obj = fontManager.getFontMap().get(0);
                Intrinsics.checkNotNull(obj);
                setTypeface(ResourcesCompat.getFont(context, ((Number) obj).intValue()));
            }
        }
    }

    private final void updateColors(boolean checked) {
        // A null thumb or track drawable throws inside this block. The exception is printed, and
        // any drawable not yet tinted keeps its previous colors.
        try {
            Drawable thumbDrawable = getThumbDrawable();
            Drawable trackDrawable = getTrackDrawable();
            thumbDrawable.setColorFilter((checked ? getResources() : getResources()).getColor(com.pelnelio.swg.R.color.white), PorterDuff.Mode.MULTIPLY);
            // The track color is the only one that differs between states: the theme color when
            // checked, grey when not.
            trackDrawable.setColorFilter(checked ? Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()) : getResources().getColor(com.pelnelio.swg.R.color.md_grey_400), PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The framework state changes first. The colors then follow the argument passed in rather
        // than re-reading isChecked().
        super.setChecked(checked);
        updateColors(checked);
    }

    public void setMLKey(int resId) {
        // Resolves the string resource and delegates to the String overload.
        setMLKey(getContext().getString(resId));
    }

    public void setMLKey(String key) {
        // Stores the key and lets ThemeHelper.setTextOrHint apply it to the view.
        mlKey = key;
        ThemeHelper.INSTANCE.setTextOrHint(this, key);
    }
}

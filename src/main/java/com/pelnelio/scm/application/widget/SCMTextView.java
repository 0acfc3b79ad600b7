/*
 * A text view that sets its text key, a label string and its typeface from layout attributes. It
 * then adopts the theme text color, and a foreground style when clickable. The one-argument
 * constructor passes null attributes. That takes the branch that uses the font map's entry 0 and
 * leaves label as an empty string. Setting a non-null click listener later also applies the
 * foreground style, so views made clickable in code match those declared clickable in the layout.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.font.FontManager;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.attrs.StyleableAttrIds;

import app.util.LogUtils;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

public class SCMTextView extends AppCompatTextView {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    /**
     * Never null after construction: a missing label attribute is stored as an empty string.
     */
    private String label;
    private int lineCount;
    private String mlKey;

    public SCMTextView(Context context) {
        this(context, null);
    }

    public SCMTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.label = "";
        this.lineCount = 1;
        // Only the context is checked; attributeSet may be null here and is handled in
        // applyAttributes.
        Intrinsics.checkNotNullParameter(context, "context");
        this.viewCache = new LinkedHashMap();
        applyAttributes(context, attributeSet);
    }

    private final void applyAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        /* 1) STYLED ATTRIBUTES IF ANY */
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrIds.SCMTextView);
            Intrinsics.checkNotNullExpressionValue(ta, "context.obtainStyledAttr\u2026 R.styleable.SCMTextView)");
            // Index 4 holds the text key and index 2 the label; either may be null when absent.
            String key = ta.getString(4);
            String label = ta.getString(2);
            this.label = label == null ? "" : label;
            LogUtils.Companion.logDebug("SCMTextView", "MLKey: " + key);
            setMLKey(key);
            TypefaceApplierKt.applyTypeface$default(this, ta, 0, 0, 6, null);
            ta.recycle();
        } else {
            FontManager fontManager = FontManager.INSTANCE;
            if (fontManager.getFontMap().containsKey(0)) {
                Object object = fontManager.getFontMap().get(0);
                Intrinsics.checkNotNull(object);
                // The font map value under key 0 is a font resource id loaded through
                // ResourcesCompat.
                setTypeface(ResourcesCompat.getFont(context, ((Number) object).intValue()));
            }
        }

        /* 2) APPLY THEME COLOR IF DEFAULT COLOR */
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // This runs after the styled attributes so it tests the text color they set; only colors
        // ThemeHelper recognises are replaced.
        if (themeHelper.isButtonOrThemeColor(getCurrentTextColor())) {
            themeHelper.setThemeTextColor(this);
        }

        /* 3) APPLY FOREGROUND IF CLICKABLE */
        if (isClickable()) {
            ViewUtilsKt.applyForegroundStyle(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled alpha is applied before the framework flag changes.
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, enabled);
        super.setEnabled(enabled);
    }

    public void setMLKey(int resId) {
        // Resolves the string resource and delegates to the String overload.
        setMLKey(getContext().getString(resId));
    }

    public void setMLKey(String key) {
        mlKey = key;
        ThemeHelper.INSTANCE.setTextOrHint(this, key);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // A null listener clears the click handler but leaves any foreground already applied.
        super.setOnClickListener(onClickListener);
        if (onClickListener != null) {
            ViewUtilsKt.applyForegroundStyle(this);
        }
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

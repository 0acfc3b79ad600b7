/*
 * Themed button with an optional leading icon glyph, tap debouncing, and a style setting that
 * controls the icon margin. Construction reads the text key, icon text, caps, colours, style and
 * minimum height from attributes, then picks text colours according to filled. It passes all
 * colours and the margin to ThemeHelper.applyButtonStyle. With style 1 and no margin,
 * onSizeChanged applies the style again using half the height. Any click listener is wrapped: the
 * button registers itself and forwards to the stored listener only when the debounce allows it.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

import app.font.FontManager;
import app.font.IconDrawable;
import app.font.TypefaceApplierKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.LogUtils;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

public final class SCMButton extends AppCompatButton implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "SCMButton";
    /**
     * Set by readColorAttributes; all of these stay 0 when the button is built without attributes.
     */
    private int backgroundColor;
    private int borderColor;
    private int borderWidth;
    private View.OnClickListener clickListener;
    private boolean enableMultipleTap;
    private boolean filled;
    private int iconColor;
    private String iconText;
    public Map<Integer, View> viewCache;
    private int iconMargin = 0;
    private String mlKey;
    private int buttonStyle = 0;
    /**
     * -1 marks "no accepted click yet", which lets the first tap through.
     */
    private long lastClickTime = -1;
    private int iconGravity = 1;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public SCMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        // Starts empty rather than null, so setIconDrawable always gets a string.
        this.iconText = "";
        initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        if (isInEditMode()) {
            return;
        }
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.SCM_BUTTON);
            String string = obtainStyledAttributes.getString(13);
            String string2 = obtainStyledAttributes.getString(11);
            if (string2 == null) {
                string2 = "";
            }
            // Assigned before setMLKey because setMLKey builds the icon drawable from iconText.
            this.iconText = string2;
            LogUtils.Logger companion = LogUtils.Companion;
            companion.logDebug(TAG, "MLKey: " + string);
            setMLKey(string);
            TypefaceApplierKt.applyTypeface$default(this, obtainStyledAttributes, 0, 0, 6, null);
            // Caps default to true when the attribute is missing.
            setAllCaps(obtainStyledAttributes.getBoolean(2, true));
            // Also sets filled, which the colour branch after this if relies on.
            readColorAttributes(obtainStyledAttributes);
            setButtonStyle(obtainStyledAttributes);
            // -1 is the "missing" default that the overridden setMinHeight turns into the 48dp
            // dimension.
            setMinHeight(obtainStyledAttributes.getDimensionPixelSize(1, -1));
            obtainStyledAttributes.recycle();
        } else {
            FontManager fontManager = FontManager.INSTANCE;
            if (fontManager.getFontMap().containsKey(0)) {
                Integer num = fontManager.getFontMap().get(0);
                setTypeface(ResourcesCompat.getFont(context, num.intValue()));
            }
        }
        // Filled buttons get a state colour list from createTextColors, while outlined buttons get
        // the theme text colour; both apply only to recognised colours.
        if (this.filled) {
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            if (themeHelper.isButtonOrThemeColor(getCurrentTextColor())) {
                setTextColor(themeHelper.createTextColors(themeHelper.getColorForValue(getCurrentTextColor())));
            }
        } else {
            ThemeHelper themeHelper2 = ThemeHelper.INSTANCE;
            if (themeHelper2.isButtonOrThemeColor(getCurrentTextColor())) {
                themeHelper2.setThemeTextColor(this);
            }
        }
        // Runs on both paths; without attributes it receives zero colours, zero width and zero
        // margin.
        ThemeHelper.INSTANCE.applyButtonStyle(this, this.backgroundColor, this.borderColor, this.borderWidth, this.iconColor, this.iconMargin);
    }

    private final void readColorAttributes(TypedArray typedArray) {
        this.filled = typedArray.getBoolean(4, false);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        this.backgroundColor = typedArray.getColor(6, Color.parseColor(themeHelper.getButtonColor()));
        // Filled buttons ignore attribute 6 and use adjustAlpha(Color.TRANSPARENT, 0.1f).
        if (this.filled) {
            this.backgroundColor = themeHelper.adjustAlpha(Color.TRANSPARENT, 0.1f);
        }
        // Outlined on a dark background gives white at 0.4 alpha, and on a light one black at 0.2.
        // Filled gives the theme colour at 0.2. Attribute 7, if set, overrides all three.
        this.borderColor = typedArray.getColor(7, this.filled ? themeHelper.adjustAlpha(Color.parseColor(themeHelper.getThemeColor()), 0.2f) : themeHelper.adjustAlpha(themeHelper.isDarkColor(this.backgroundColor) ? Color.WHITE : Color.BLACK, themeHelper.isDarkColor(this.backgroundColor) ? 0.4f : 0.2f));
        // getDimension returns pixels as a float, which the cast truncates; 0 means no border.
        this.borderWidth = (int) typedArray.getDimension(9, 0.0f);
        this.iconColor = typedArray.getColor(8, Color.parseColor(themeHelper.getButtonColor()));
    }

    private final void setButtonStyle(TypedArray typedArray) {
        float margin_X_std;
        // Only styles 1 and 2 set iconMargin, and any other value keeps 0. Style 1 defaults the
        // margin to 0, which is then filled in by onSizeChanged; style 2 defaults to margin_8dp.
        this.buttonStyle = typedArray.getInt(10, 0);
        int style = this.buttonStyle;
        if (style != 1) {
            if (style != 2) {
                return;
            }
            margin_X_std = getResources().getDimension(R.dimen.margin_8dp);
        } else {
            margin_X_std = 0.0f;
        }
        this.iconMargin = (int) typedArray.getDimension(5, margin_X_std);
    }

    private final void setIconDrawable() {
        if (ViewUtilsKt.isNotBlank(this.iconText)) {
            getText();
            // The glyph uses the default font and the theme colour and becomes the left compound
            // drawable. When iconText is blank, any existing drawables stay as they are.
            IconDrawable iconDrawable = new IconDrawable(getContext(), this.iconText, ResourcesCompat.getFont(getContext(), FontManager.INSTANCE.getDefaultFontRes()), Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            iconDrawable.setSize(IconDrawable.Companion.getDefaultSize());
            setCompoundDrawables(iconDrawable, null, null, null);
        }
    }

    public final boolean getEnableMultipleTap() {
        return this.enableMultipleTap;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 750 ms of the previous one are ignored unless multiple taps are enabled
        if (this.enableMultipleTap || this.lastClickTime == -1 || currentTimeMillis - this.lastClickTime > 750) {
            this.lastClickTime = currentTimeMillis;
            View.OnClickListener onClickListener = this.clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // This runs only while the margin is 0, so a height of 96 sets the margin to 48, and later
        // size changes no longer recompute it.
        if (this.buttonStyle == 1 && this.iconMargin == 0) {
            int halfHeight = height / 2;
            this.iconMargin = halfHeight;
            ThemeHelper.INSTANCE.applyButtonStyle(this, this.backgroundColor, this.borderColor, this.borderWidth, this.iconColor, halfHeight);
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    public final void setEnableMultipleTap(boolean enableMultipleTap) {
        this.enableMultipleTap = enableMultipleTap;
    }

    @Override // android.widget.TextView, android.view.View
    public void setEnabled(boolean enabled) {
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, enabled);
        super.setEnabled(enabled);
    }

    public void setMLKey(int resId) {
        setMLKey(getContext().getString(resId));
    }

    @Override // android.widget.TextView
    public void setMinHeight(int minHeight) {
        // Any negative value, including the -1 default from attributes, is replaced by the
        // margin_48dp dimension.
        super.setMinHeight(minHeight < 0 ? getResources().getDimensionPixelSize(R.dimen.margin_48dp) : minHeight);
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The button registers itself so that onClick can debounce. Passing null still makes it
        // clickable, but nothing is forwarded.
        super.setOnClickListener(this);
        this.clickListener = onClickListener;
    }

    public void setMLKey(String str) {
        this.mlKey = str;
        ThemeHelper.INSTANCE.setTextOrHint(this, str);
        // Each key change also rebuilds the icon drawable from the current iconText.
        setIconDrawable();
    }
}

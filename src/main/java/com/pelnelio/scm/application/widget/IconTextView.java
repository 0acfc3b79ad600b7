/*
 * Text view that shows icon glyphs as text; setIcon takes either a string or a string resource.
 * Construction sets the content description from the first styleable attribute and applies
 * FontManager's default font while keeping the current style. It also maps theme-recognised text
 * colours and adds a clickable background. The same background is applied whenever a non-null
 * click listener is set, and setEnabled also changes alpha through ThemeHelper.
 */
package com.pelnelio.scm.application.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

import app.font.FontManager;

import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

public class IconTextView extends AppCompatTextView {
    public Map<Integer, View> viewCache;

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewCache = new LinkedHashMap<>();
        initAttributes(context, attrs);
    }

    private final void initAttributes(Context context, AttributeSet attributeSet) {
        // In the layout editor none of the styling runs, so previews show the plain text view.
        if (isInEditMode()) {
            return;
        }
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.ICON_TEXT_VIEW);
            // Index 0 refers to the position within StyleableAttrIds.ICON_TEXT_VIEW. recycle must
            // come after the last read, because the TypedArray can't be used afterwards.
            if (typedArray.hasValue(0)) {
                setContentDescription(typedArray.getString(0));
            }
            typedArray.recycle();
        }
        // The existing typeface style, such as bold or italic, carries over to the new font; 0
        // means normal when there is no typeface yet.
        setTypeface(ResourcesCompat.getFont(context, getFontResource()), getTypeface() != null ? getTypeface().getStyle() : 0);
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        // Only colours that ThemeHelper recognises as button or theme values are replaced; any
        // other explicit text colour stays.
        if (themeHelper.isButtonOrThemeColor(getCurrentTextColor())) {
            themeHelper.setTextColors(themeHelper.getColorForValue(getCurrentTextColor()), this);
        }
        if (isClickable()) {
            setBackgroundResource(R.drawable.action_text_bg);
        }
    }

    /**
     * Private String overload; the CharSequence cast below calls the View method instead of
     * recursing. A blank description leaves the current one untouched.
     */
    private final void setContentDescription(String str) {
        if (ViewUtilsKt.isNotBlank(str)) {
            StringResources.Companion companion = StringResources.Companion;
            setContentDescription((CharSequence) companion.toHtmlText(str));
        }
    }

    /**
     * Subclasses can override this to change the font that initAttributes applies.
     */
    public int getFontResource() {
        return FontManager.INSTANCE.getDefaultFontRes();
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.widget.TextView, android.view.View
    public void setEnabled(boolean enabled) {
        ThemeHelper.INSTANCE.setViewEnabledAlpha(this, enabled);
        super.setEnabled(enabled);
    }

    public void setIcon(int icon) {
        setIcon(getContext().getString(icon));
    }

    @Override // android.view.View
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Passing null keeps whatever background is already set.
        if (onClickListener != null) {
            setBackgroundResource(R.drawable.action_text_bg);
        }
        super.setOnClickListener(onClickListener);
    }

    public void setIcon(String icon) {
        setText(icon);
    }
}

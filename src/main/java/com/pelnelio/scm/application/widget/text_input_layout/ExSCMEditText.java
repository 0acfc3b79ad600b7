/*
 * Input layout that, once the base class has applied its attributes, inflates the layout chosen by
 * resolveLayoutId and adds it as a child. It then sets the text input's typeface from the
 * ExSCMEditText styleable attributes.
 */
package com.pelnelio.scm.application.widget.text_input_layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.attrs.StyleableAttrIds;
import app.font.TypefaceApplierKt;
import kotlin.jvm.internal.Intrinsics;
import ui.textfield.PlaceholderInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ExSCMEditText extends PlaceholderInputLayout {
    public Map<Integer, View> viewCache;

    public ExSCMEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        viewCache = new LinkedHashMap<Integer, View>();
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.applyAttributes(context, attrs);
        addView(FrameLayout.inflate(context, resolveLayoutId(context, attrs), null));
        // The layout editor preview still gets the inflated child, but it skips the styled
        // attributes and the typeface.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.ExSCMEditText, 0, 0);
            Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttr…eable.ExSCMEditText,0, 0)");
            TypefaceApplierKt.applyTypefaceToTextInput(this, a);
            // The array is recycled right after its one read, so it is not used again.
            a.recycle();
        }
    }
}

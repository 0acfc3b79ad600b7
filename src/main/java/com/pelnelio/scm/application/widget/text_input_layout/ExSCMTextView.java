/*
 * Input layout that inflates the layout chosen by resolveLayoutId after the base attributes are
 * applied and refreshes its edit text. Outside the layout editor it then sets the typeface from
 * the ExSCMTextView styleable attributes.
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

public final class ExSCMTextView extends PlaceholderInputLayout {
    public Map<Integer, View> viewCache;

    public ExSCMTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        viewCache = new LinkedHashMap<Integer, View>();
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.applyAttributes(context, attrs);
        addView(FrameLayout.inflate(context, resolveLayoutId(context, attrs), null));
        // Runs after addView, once the inflated child is attached and before any typeface is set;
        // in the layout editor it is the last step.
        refreshEditText();
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrIds.ExSCMTextView, 0, 0);
            Intrinsics.checkNotNullExpressionValue(a, "context.obtainStyledAttr…eable.ExSCMTextView,0, 0)");
            TypefaceApplierKt.applyTypefaceToTextInput(this, a);
            // Recycled after the typeface call, which is its only reader.
            a.recycle();
        }
    }

}

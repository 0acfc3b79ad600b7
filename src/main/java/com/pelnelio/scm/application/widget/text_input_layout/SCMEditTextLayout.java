/*
 * Icon input layout whose input view is inflated from cell_input_edit_text, a fresh view on every
 * getInputView call.
 */
package com.pelnelio.scm.application.widget.text_input_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;
import ui.textfield.FontIconInputLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SCMEditTextLayout extends FontIconInputLayout {
    public Map<Integer, View> viewCache;

    public SCMEditTextLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        viewCache = new LinkedHashMap<Integer, View>();
    }

    @Override
    public View getInputView() {
        // With attachToRoot false, the view takes its layout params from this layout but is
        // returned unattached, so it joins the hierarchy only where the caller adds it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cell_input_edit_text, this, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.…ut_edit_text, this,false)");
        return inflate;
    }
}

/*
 * A FrameLayout that reads its ML key from the ExSCMBaseEditText attributes. Only in the layout
 * editor does it inflate a placeholder that shows the hint text. At runtime no child is added
 * here: resolveLayoutId gives the layout to use, and refreshEditText makes a contained
 * SCMInputEditText read only.
 */
package ui.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnelio.scm.application.widget.text_input_layout.SCMInputEditText;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.attrs.StyleableAttrIds;

public class PlaceholderInputLayout extends FrameLayout {
    private String mlKey;

    public Map<Integer, View> views = new LinkedHashMap();

    public PlaceholderInputLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(context, attributeSet);
    }

    public final int resolveLayoutId(Context context, AttributeSet attributeSet) {
        // If attribute index 4 is absent or is not a resource, the result is -1, which selects
        // R.layout.include_til_default.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.ExSCMBaseEditText);
        // Layout given in the attributes, or the default text input layout
        int resourceId = obtainStyledAttributes.hasValue(4) ? obtainStyledAttributes.getResourceId(4, -1) : -1;
        if (resourceId == -1) {
            resourceId = R.layout.include_til_default;
        }
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrIds.ExSCMBaseEditText);
        this.mlKey = obtainStyledAttributes.getString(3);
        // In the layout editor show a placeholder with the hint text
        if (isInEditMode()) {
            String string = obtainStyledAttributes.getString(1);
            // The placeholder is added before the lookup below, so findViewById finds its hint
            // text view inside this new child.
            addView(FrameLayout.inflate(context, R.layout.include_placeholder_til, null));
            if (!TextUtils.isEmpty(string)) {
                ((TextView) findViewById(R.id.placeholder_hint_text)).setText(string);
            }
        }
        // Recycled on both the runtime path and the layout editor path, after the last read.
        obtainStyledAttributes.recycle();
    }

    public final String getMlKey() {
        return this.mlKey;
    }

    /**
     * Does nothing in the layout editor, or when this layout holds no view with id
     * edNormalEditText.
     */
    public final void refreshEditText() {
        if (!isInEditMode()) {
            SCMInputEditText editText = (SCMInputEditText) findViewById(R.id.edNormalEditText);
            if (editText != null) {
                editText.makeReadOnly();
            }
        }
    }

    public final void setMlKey(String str) {
        this.mlKey = str;
    }
}

/*
 * A Material TextInputLayout base class that reads its own styled attributes when built, to set
 * the hint color, the text color, an ML key and an optional end font icon. Icons loaded from
 * resources are sized to a 48dp square. The whole typed array is read in one pass, and the icon
 * color is stored first because the end font icon built later in that pass uses it. Hint colors
 * are written into private TextInputLayout fields, and the label is redrawn through its
 * updateLabelState method, both by reflection. Text calls go to the attached EditText and do
 * nothing when none is attached; subclasses supply the input view.
 */
package ui.textfield;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.pelnelio.swg.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.font.FontManager;
import app.font.IconDrawable;
import app.ui.attrs.StyleableAttrIds;
import app.util.ThemeHelper;

public abstract class FontIconInputLayout extends TextInputLayout {
    public Map<Integer, View> views;

    /**
     * Color given to each IconDrawable that setEndFontIcon builds; it comes from styled attribute
     * index 11, with the parsed theme color as fallback.
     */
    private  int fontIconColor;

    /**
     * Assigned only through setStartFontIconDrawable; until then setStartIconSCMFontColor does
     * nothing.
     */
    private  IconDrawable startFontIconDrawable;

    /**
     * Kept after the icon is shown so setEndIconSCMFontColor can recolor it later.
     */
    private IconDrawable endFontIconDrawable;

    private  String mlKey;

    private final ArrayList<TextWatcher> textWatchers;

    /**
     * Stays null when the view is built in the layout editor, because the constructor returns
     * before storing it.
     */
    private   AttributeSet attrs;

    private   Integer defStyle;

    /**
     * Constructor used by XML inflation; it passes R.attr.scmInputTextStyle as the default style
     * attribute.
     */
    public FontIconInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.scmInputTextStyle);
    }

    public FontIconInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.views = new LinkedHashMap();

        this.textWatchers = new ArrayList<>();

        // In the layout editor no custom attributes are read, so the preview is a plain
        // TextInputLayout.
        if (isInEditMode()) return;
        this.attrs = attrs;
        this.defStyle = defStyleAttr;
        // Values are resolved from the XML attributes first, then the theme's default style
        // attribute, then R.style.ScmInputTextStyle.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.ExSCMInputLayout, defStyleAttr, R.style.ScmInputTextStyle);
        applyStyledAttributes(context, attrs, obtainStyledAttributes);
        // Recycled only after applyStyledAttributes has read every index it uses.
        obtainStyledAttributes.recycle();
    }

    /**
     * Finds only a method declared on TextInputLayout itself that takes one boolean; a missing
     * name throws NoSuchMethodException.
     */
    private final Method findMethod(String str) throws NoSuchMethodException {
        Method declaredMethod = TextInputLayout.class.getDeclaredMethod(str, Boolean.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    private final int getFontResource() {
        return FontManager.INSTANCE.getDefaultFontRes();
    }

    private final void setHintText(TypedArray typedArray) {
        // The string at index 12 becomes the ML key; a missing attribute passes null on.
        setMLKey(typedArray.getString(12));
    }

    private final void setHintTextColor(TypedArray typedArray) {
        // Index 2, or the fixed fallback color, goes to the reflective setHintTextColor(int).
        setHintTextColor(typedArray.getColor(2, -7829368));
    }

    private final void setTextColor(TypedArray typedArray) {
        setTextColor(typedArray.getColor(1, -7829368));
    }

/**
 * Opens a field declared on TextInputLayout for reading and writing; an unknown name throws
 * NoSuchFieldException.
 */
public final Field findField(String fieldName) throws NoSuchFieldException {

    Field declaredField = TextInputLayout.class.getDeclaredField(fieldName);
    declaredField.setAccessible(true);
    return declaredField;
}

    /**
     * Builds an IconDrawable for str with the default font resource and the current fontIconColor,
     * sizes it to i and keeps it for recoloring. setEndIconDrawable(Drawable) then shows it in
     * custom end icon mode.
     */
    public final void setEndFontIcon(String str, int i) {

        Context context = getContext();
        Typeface typeface = ResourcesCompat.getFont(getContext(), getFontResource());
        this.endFontIconDrawable = new IconDrawable(context, str, typeface, this.fontIconColor);
        this.endFontIconDrawable.setSize(i);
        setEndIconDrawable(this.endFontIconDrawable);
    }

    @Override
    public void setEndIconDrawable(int drawableId) {
        // A zero id names no resource, so the current end icon stays as it is.
        if (drawableId == 0) {
            return;
        }

        Drawable originalDrawable = ContextCompat.getDrawable(getContext(), drawableId);

        // Convert to scaled drawable
        float scaleFactor = 48f;
        ScaleDrawable scaleDrawable = new ScaleDrawable(
                originalDrawable,
                Gravity.NO_GRAVITY,
                IconDrawable.Companion.dpToPx(getContext().getResources(), (int)scaleFactor),
                IconDrawable.Companion.dpToPx(getContext().getResources(), (int)scaleFactor)
        );
        // getDrawable returns the wrapped original drawable, so the bounds below are set on the
        // loaded icon itself: a square with a side of 48dp converted to pixels.
        Drawable scaledDrawable = scaleDrawable.getDrawable();

        // Set bounds and invalidate if the scaled drawable is not null
        if (scaledDrawable != null) {
            int sizePx = IconDrawable.Companion.dpToPx(getContext().getResources(), (int)scaleFactor);
            scaledDrawable.setBounds(0, 0, sizePx, sizePx);
        }
        if (scaledDrawable != null) {
            scaledDrawable.invalidateSelf();
        }

        // Apply the scaled drawable as the end icon
        setEndIconDrawable(scaledDrawable);
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void setEndIconDrawable(Drawable drawable) {
        // The mode is changed before super is called, because a mode change can replace the end
        // icon. A null drawable turns the end icon off; any other drawable is shown in custom
        // mode.
        int endIconMode = getEndIconMode();
        if (drawable == null) {
            if (endIconMode != END_ICON_NONE) {
                setEndIconMode(END_ICON_NONE);
            }
        } else if (endIconMode != END_ICON_CUSTOM) {
            setEndIconMode(END_ICON_CUSTOM);
        }
        super.setEndIconDrawable(drawable);
    }

    /**
     * Does nothing until setEndFontIcon or setEndFontIconDrawable has stored an icon.
     */
    public final void setEndIconSCMFontColor(int color) {
        IconDrawable iconDrawable = this.endFontIconDrawable;
        if (iconDrawable != null) {
            iconDrawable.setColor(color);
        }
    }

    @Override
    public void setStartIconDrawable(int resId) {
        // Sizes the icon to 48dp the same way setEndIconDrawable(int) does; the bounds are set on
        // the loaded drawable that getDrawable returns.
        if (resId == 0) {
            return;
        }

        // Load the original drawable by resource ID
        Drawable originalDrawable = ContextCompat.getDrawable(getContext(), resId);

        // Create a ScaleDrawable to resize the icon
        ScaleDrawable scaleDrawable = new ScaleDrawable(
                originalDrawable,
                Gravity.NO_GRAVITY,
                IconDrawable.Companion.dpToPx(getContext().getResources(), 48), // Scale factor
                IconDrawable.Companion.dpToPx(getContext().getResources(), 48) // Scale factor
        );

        // Get the resized drawable
        Drawable resizedDrawable = scaleDrawable.getDrawable();
        if (resizedDrawable != null) {
            int size = IconDrawable.Companion.dpToPx(getContext().getResources(), 48); // Desired size
            resizedDrawable.setBounds(0, 0, size, size); // Set bounds for the drawable
        }
        if (resizedDrawable != null) {
            resizedDrawable.invalidateSelf(); // Ensure the drawable is refreshed
        }

        // Set the resized drawable as the start icon
        setStartIconDrawable(resizedDrawable);
    }


    public final void setStartIconSCMFontColor(int color) {
        IconDrawable iconDrawable = this.startFontIconDrawable;
        if (iconDrawable != null) {
            iconDrawable.setColor(color);
        }
    }

    /**
     * Passed to the attached EditText; before one is attached the call is ignored.
     */
    public final void setText(int i) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setText(i);
        }
    }

    public final void setText(CharSequence charSequence) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setText(charSequence);
        }
    }

    public final void setTextColor(int i) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setTextColor(i);
        }
    }

    public final AttributeSet getAttrs() {
        return this.attrs;
    }

    public final Integer getDefStyle() {
        return this.defStyle;
    }

    public abstract View getInputView();

    /**
     * Returns null when no EditText is attached, so callers must handle null.
     */
    public final CharSequence getText() {
        EditText editText = getEditText();
        if (editText != null) {
            return editText.getText();
        }
        return null;
    }

    public final void setAttrs(AttributeSet attributeSet) {
        this.attrs = attributeSet;
    }

    public final void setDefStyle(Integer integer) {
        this.defStyle = integer;
    }

    /**
     * Looks up the string resource and passes it to setMLKey(String); an unknown id throws
     * Resources.NotFoundException.
     */
    public void setMLKey(int i) {
        setMLKey(getContext().getString(i));
    }

    public final IconDrawable getStartFontIconDrawable() {
        return this.startFontIconDrawable;
    }

    public final void setEndFontIconDrawable(IconDrawable iconDrawable) {
        this.endFontIconDrawable = iconDrawable;
    }

    public final IconDrawable getEndFontIconDrawable() {
        return this.endFontIconDrawable;
    }

    public final void setStartFontIconDrawable(IconDrawable iconDrawable) {
        this.startFontIconDrawable = iconDrawable;
    }

    private final void applyStyledAttributes(Context context, AttributeSet attributeSet, TypedArray typedArray) {

        // Set font icon color
        this.fontIconColor = typedArray.getColor(11, Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));

        setHintTextColor(typedArray);
        setTextColor(typedArray);
        setHintText(typedArray);

        // Each side of the EditText gets the larger of the layout's padding and its own, so the
        // layout padding cleared below moves into the text field. For example, a layout left
        // padding of 16 and an EditText left padding of 8 give the EditText a left padding of 16.
        if (getEditText() != null) {
            EditText editText = getEditText();
            EditText editText2 = getEditText();
            int paddingStart = Math.max(getPaddingLeft(), editText2.getPaddingLeft());
            EditText editText3 = getEditText();
            int paddingTop = Math.max(getPaddingTop(), editText3.getPaddingTop());
            EditText editText4 = getEditText();
            int paddingEnd = Math.max(getPaddingRight(), editText4.getPaddingRight());
            EditText editText5 = getEditText();
            editText.setPadding(paddingStart, paddingTop, paddingEnd, Math.max(getPaddingBottom(), editText5.getPaddingBottom()));
        }

        //Disabling the parent's own padding
        setPadding(0, 0, 0, 0);

        //Setting font icon to end position
        String string = typedArray.getString(10);
        // An empty or missing icon string adds no end icon; otherwise the icon gets the default
        // IconDrawable size, because bit 2 is set.
        if (!TextUtils.isEmpty(string)) {
            setEndIconSCMFontWithDefaults(this, string, 0, 2, null);
        }
    }

    /**
     * Helper for default arguments: when bit 2 of i2 is set, IconDrawable's default size is used
     * instead of i. So (0, 2) gives the default size and (24, 0) gives 24. obj must be null, or
     * the call throws.
     */
    public static void setEndIconSCMFontWithDefaults(FontIconInputLayout fontIconInputLayout, String str, int i, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setEndIconSCMFont");
        }
        fontIconInputLayout.setEndFontIcon(str, (i2 & 2) != 0 ? IconDrawable.Companion.getDefaultSize() : i);
    }

    public void setMLKey(String key) {
        this.mlKey = key;
        ThemeHelper.INSTANCE.setTextOrHint(this, key);
    }

    /**
     * The unfocused and the focused hint color each get a one-entry ColorStateList, then
     * updateLabelState(true) redraws the label. If a field lookup fails, both colors stay
     * unchanged; if only the method call fails, the colors are set but not redrawn. Either failure
     * is printed, not thrown.
     */
    public final void setHintTextColor(int color) {
        try {
            Field defaultHintTextColorField = findField("defaultHintTextColor");
            Field focusedTextColorField = findField("focusedTextColor");
            // An empty state set matches every state, so the hint shows color whether focused or
            // not.
            ColorStateList colorStateList = new ColorStateList(new int[][]{new int[0]}, new int[]{color});

            defaultHintTextColorField.set(this, colorStateList);
            focusedTextColorField.set(this, colorStateList);

            findMethod("updateLabelState").invoke(this, Boolean.TRUE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

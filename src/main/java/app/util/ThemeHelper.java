/*
 * Supplies the app's theme and button colors and builds the drawables, status-bar settings, text
 * updates and dialog wiring that apply them. Color strings come first from preferences, then from
 * configured themes in ThemeConfigStore, which are written back into preferences on first use, and
 * finally from color resources formatted as "#RRGGBB". The theme card builders parse these strings
 * with Color.parseColor and size their shapes through getDimensionPx. Every method is static, and
 * INSTANCE serves only as a receiver for calls. The only mutable state is the maintenance dialog
 * field, which showMaintenanceDialog sets and the dialog's dismiss listener clears.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMStepper;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;

import app.address.ThemeConfig;
import app.data.ThemeConfigStore;
import app.drawable.ShapeBuilder;
import app.drawable.LayerBuilder;
import app.preferences.PreferenceHelper;
import app.ui.attrs.ViewIds;
import config.ConfigParts;
import config.ConfigDecoder;
import dialogs.MaintenanceDialogFragment;
import dialogs.NoConnectionDialogFragment;
import kotlin.math.MathKt;
import logging.ErrorLogger;
import ui.textfield.MaskTextWatcher;

public final class ThemeHelper {
    /**
     * Exists only as a receiver; static calls made through it behave the same as direct calls.
     */
    public static final ThemeHelper INSTANCE = new ThemeHelper();

    /**
     * Holds the maintenance dialog currently shown, or null. At most one is tracked, and its
     * dismiss listener resets this field to null through setMaintenanceDialog.
     */
    private static MaintenanceDialogFragment maintenanceDialog;

    private ThemeHelper() {
    }

    /**
     * Bit 2 of mask means the caller left out color, so color is replaced by the parsed theme
     * color. Mask 2 ignores the passed color; mask 0 keeps it. marker is never read.
     */
    public static Drawable createTintedCard$default(ThemeHelper themeHelper, Context context, int color, int mask, Object marker) {
        if ((mask & 2) != 0) {
            color = Color.parseColor(themeHelper.getThemeColor());
        }
        return themeHelper.createTintedCard(context, color);
    }

    // Caches the configured button color when none is stored, then returns the stored, configured or resource color.
    public static final String getButtonColor() {
        // A blank stored value sends the lookup to the configured theme with the lowest id;
        // getThemeColor uses the highest id instead.
        if (ViewUtilsKt.isBlank(PreferenceHelper.getPreference("com.pelnelio.scm.button_color", "", null, 4, null))) {
            ThemeConfigStore themeConfigStore = ThemeConfigStore.instance;
            ThemeConfig themeConfig = themeConfigStore.getTheme(themeConfigStore.getMinThemeId());
            String buttonColor = themeConfig != null ? themeConfig.getConfigValue() : null;
            if (ViewUtilsKt.isNotBlank(buttonColor)) {
                // Only a configured value is written back. Later calls therefore return it from
                // preferences even if the theme set changes, while the resource fallback is
                // recomputed on every call.
                PreferenceHelper.setPreference("com.pelnelio.scm.button_color", buttonColor, null, 4, null);
                Objects.requireNonNull(buttonColor);
                return buttonColor;
            } else {
                return buttonColorHex();
            }
        }
        return PreferenceHelper.getPreference("com.pelnelio.scm.button_color", "", null, 4, null);
    }

    // Caches the configured theme color when none is stored, then returns the stored, configured or resource color.
    public static final String getThemeColor() {
        // Follows the same flow as getButtonColor, but reads the theme with the highest id and
        // uses its own preference key.
        if (ViewUtilsKt.isBlank(PreferenceHelper.getPreference("com.pelnelio.scm.theme_color", "", null, 4, null))) {
            ThemeConfigStore themeConfigStore = ThemeConfigStore.instance;
            ThemeConfig themeConfig = themeConfigStore.getTheme(themeConfigStore.getMaxThemeId());
            String themeColor = themeConfig != null ? themeConfig.getConfigValue() : null;
            if (ViewUtilsKt.isNotBlank(themeColor)) {
                PreferenceHelper.setPreference("com.pelnelio.scm.theme_color", themeColor, null, 4, null);
                Objects.requireNonNull(themeColor);
                return themeColor;
            } else {
                return themeColorHex();
            }
        }
        return PreferenceHelper.getPreference("com.pelnelio.scm.theme_color", "", null, 4, null);
    }

    public static void setupStepper$default(ThemeHelper themeHelper, View view, SCMStepper.Step maxStep, SCMStepper.Step currentStep, FragmentManager fragmentManager, boolean useDefaultStyle, int mask, Object marker) {
        // Bit 16 marks useDefaultStyle as left out, which makes it false and selects the themed
        // style.
        if ((mask & 16) != 0) {
            useDefaultStyle = false;
        }
        themeHelper.setupStepper(view, maxStep, currentStep, fragmentManager, useDefaultStyle);
    }

    /** Kotlin's default: the themed style. */
    public static void setupStepper(View view, SCMStepper.Step maxStep, SCMStepper.Step currentStep, FragmentManager fragmentManager) {
        setupStepper(view, maxStep, currentStep, fragmentManager, false);
    }

    public static void setStatusBarStyle$default(ThemeHelper themeHelper, Activity activity, int backgroundRes, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // The value -1 tells setStatusBarStyle to use the theme color instead of a background
            // resource.
            backgroundRes = -1;
        }
        themeHelper.setStatusBarStyle(activity, backgroundRes);
    }

    /**
     * Only alpha is scaled, rounded to the nearest integer, and RGB stays as it is. For opaque
     * white (-1), factor 0.4 gives alpha 102 and factor 0.2 gives alpha 51.
     */
    public static final int adjustAlpha(int color, float factor) {
        return Color.argb(MathKt.roundToInt(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static final Drawable applyRippleBackground(int rippleColor, Drawable backgroundDrawable) {
        // Hands the background and ripple color to ShapeBuilder and returns what it builds;
        // setStateBackground uses this to wrap its state list.
        return ShapeBuilder.wrap$default(new ShapeBuilder().withDrawable(backgroundDrawable), false, 1, null).rippleColor(rippleColor).build();
    }

    public static final ColorStateList createColorStateList(int defaultColor, int stateColor) {
        return ColorHelper.INSTANCE.createColorStateList(defaultColor, stateColor);
    }

    public static final GradientDrawable createRoundedDrawable(int strokeWidth, int strokeColor, int fillColor, int cornerRadius) {
        try {
            // Two equal gradient stops give a flat fill. Stroke width and corner radius are in
            // pixels.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{fillColor, fillColor});
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setCornerRadius(cornerRadius);
            return gradientDrawable;
        } catch (Exception e) {
            // Any exception is printed and null is returned; setBackground(null) then leaves the
            // view with no background.
            e.printStackTrace();
            return null;
        }
    }

    public static final Drawable createTintedCard(Context context) {
        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // valid color, and this overload does not catch it.
        return createTintedCard(context, Color.parseColor(getThemeColor()));
    }

    public static final Drawable createTintedCard(Context context, int color) {
        // The outline and tint use the given color over a transparent fill, with a 1dp stroke and
        // the card corner radius, both converted to pixels.
        Drawable cardDrawable = new ShapeBuilder().strokeColor(color).tintColor(color).solidColor(Color.TRANSPARENT).strokeWidth(getDimensionPx(R.dimen.margin_1dp)).cornerRadius(getDimensionPx(R.dimen.card_corner_radius)).build();
        int backgroundColor = ColorHelper.INSTANCE.getBackgroundColor(context);
        // On a dark background the ripple is white at 0.4 alpha; otherwise it is the card color at
        // 0.2. For example, 0xFF2196F3 on a light background gives a ripple of 0x332196F3.
        int rippleBaseColor = isDarkColor(backgroundColor) ? -1 : color;
        float alphaFactor = isDarkColor(backgroundColor) ? 0.4f : 0.2f;
        ShapeBuilder shapeBuilder = new ShapeBuilder();
        return ShapeBuilder.wrap$default(shapeBuilder, false, 1, null).withDrawable(cardDrawable).rippleColor(adjustAlpha(rippleBaseColor, alphaFactor)).build();
    }

    public static final Drawable createThemeCardDrawable() {
        // Builds a filled, theme-colored rectangle with card corners and no stroke.
        return new ShapeBuilder().rectangle().solidColor(Color.parseColor(getThemeColor())).cornerRadius(getDimensionPx(R.dimen.card_corner_radius)).build();
    }

    public static final Drawable createThemedCard(Context context) {
        int parseColor = Color.parseColor(getThemeColor());
        // Unlike createTintedCard, the outline comes from the context's card stroke color, while
        // the theme color sets base and tint. The ripple rule below is the same.
        Drawable cardDrawable = new ShapeBuilder().baseColor(parseColor).strokeColor(ColorHelper.INSTANCE.getCardStrokeColor(context)).tintColor(parseColor).solidColor(Color.TRANSPARENT).strokeWidth(getDimensionPx(R.dimen.margin_1dp)).cornerRadius(getDimensionPx(R.dimen.card_corner_radius)).build();
        int backgroundColor = ColorHelper.INSTANCE.getBackgroundColor(context);
        int rippleBaseColor = isDarkColor(backgroundColor) ? -1 : parseColor;
        float alphaFactor = isDarkColor(backgroundColor) ? 0.4f : 0.2f;
        ShapeBuilder shapeBuilder = new ShapeBuilder();
        return ShapeBuilder.wrap$default(shapeBuilder, false, 1, null).withDrawable(cardDrawable).rippleColor(adjustAlpha(rippleBaseColor, alphaFactor)).build();
    }

    /** Text colours for a filled button: the given colour in every state. */
    public static final ColorStateList createTextColors(String color) {
        // Both arguments get one color, so the text does not change with state. An invalid string
        // throws IllegalArgumentException.
        int parsed = Color.parseColor(color);
        return createColorStateList(parsed, parsed);
    }

    /** A button's rounded background (fill, border) and its icon tint. */
    public static final void applyButtonStyle(TextView button, int backgroundColor, int borderColor, int borderWidth, int iconColor, int cornerRadius) {
        button.setBackground(createRoundedDrawable(borderWidth, borderColor, backgroundColor, cornerRadius));
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(iconColor));
    }

    public static final Drawable createSolidDrawable(int color) {
        // Builds a filled oval in the given color with no stroke.
        return new ShapeBuilder().solidColor(color).oval().build();
    }

    public static final char getDegreeSymbol() {
        return (char) 176;
    }

    public static final int getDimensionPx(int dimenRes) {
        // Resolves against the application context, not an activity, and truncates the result, so
        // 10.5 px becomes 10.
        return (int) GlobalAccess.getGlobalAppContext().getResources().getDimension(dimenRes);
    }

    public static final Rect getViewBounds(View view) {
        // Coordinates are on screen, not relative to the parent. A view at (100, 200) sized 50 x
        // 30 gives left 100, top 200, right 150 and bottom 230. Before layout the size is 0, so
        // right equals left.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect();
        int left = location[0];
        rect.left = left;
        rect.top = location[1];
        rect.right = left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    public static final String getStringRes(int stringRes) {
        // Uses the application context; an unknown id throws Resources.NotFoundException.
        return GlobalAccess.getGlobalAppContext().getResources().getString(stringRes);
    }

    public static final int getThemeAttrValue(int attr, Context context) {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        // References are followed (resolveRefs is true) and the raw data is returned. An
        // unresolved attribute falls back to opaque white, which is -1.
        return theme.resolveAttribute(attr, typedValue, true) ? typedValue.data : Color.parseColor("#FFFFFFFF");
    }

    public static final ColorStateList getButtonColorStateList(Context context) {
        // -1 (opaque white) is passed as the first color and the context's ripple color as the
        // second; ColorHelper.createColorStateList decides which states get which.
        int rippleColor = ColorHelper.INSTANCE.getRippleColor(context);
        ThemeHelper themeHelper = INSTANCE;
        return themeHelper.createColorStateList(-1, rippleColor);
    }

    public static final String getArrowDown() {
        return getStringRes(R.string.scm_arrow_down);
    }

    public static final String getArrowRight() {
        return getStringRes(R.string.scm_arrow_right);
    }

    public static final Drawable transparentDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    public static final Drawable cardBackground(Context mContext) {
        ShapeBuilder builder = new ShapeBuilder().rectangle();
        ColorHelper colorHelper = ColorHelper.INSTANCE;
        // The fill comes from the theme's uiBackgroundColor attribute and the 1dp stroke from
        // lineDividerColor, both resolved against the given context, with the card corner radius.
        return builder.solidColor(colorHelper.getThemeAttrColor(mContext, R.attr.uiBackgroundColor)).cornerRadius(getDimensionPx(R.dimen.card_corner_radius)).strokeWidth(getDimensionPx(R.dimen.margin_1dp)).strokeColor(colorHelper.getThemeAttrColor(mContext, R.attr.lineDividerColor)).build();
    }

    public static final String getColorForValue(int color) {
        ThemeHelper themeHelper = INSTANCE;
        // Compares against the resource theme color, not the stored one, and then returns a
        // stored-or-configured string. The resource theme color maps to getThemeColor; any other
        // color, including the button color, maps to getButtonColor.
        return themeHelper.isThemeColor(color) ? themeHelper.getThemeColor() : themeHelper.getButtonColor();
    }

    public static final void initProgressBar(int color, View view, int progress) {
        // A null view is ignored. A view missing txtProgress or progressBar makes the calls below
        // throw NullPointerException.
        if (view == null) {
            return;
        }
        final TextView progressText = (TextView) view.findViewById(R.id.txtProgress);
        SCMProgressBar progressBar = (SCMProgressBar) view.findViewById(R.id.progressBar);
        // The corner radius is 5 dp, truncated to pixels by dpToPx.
        int cornerRadius = dpToPx(5);
        ShapeBuilder shapeBuilder = new ShapeBuilder();
        // One builder makes both shapes, and each build sets its own radius and fill just before
        // building.
        Drawable progressDrawable = shapeBuilder.cornerRadius(cornerRadius).solidColor(color).build();
        Drawable trackDrawable = shapeBuilder.cornerRadius(cornerRadius).solidColor(ColorHelper.INSTANCE.getColorRes(R.color.md_grey_100)).build();
        // The clip starts at the start edge and reveals horizontally, so the colored fill covers
        // more of the grey track as its level rises.
        ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        // The track is layer 0 and the clipped fill is layer 1, matching the ids assigned next.
        LayerDrawable layerDrawable = new LayerBuilder().addLayer(trackDrawable).addLayer(clipDrawable).build();
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908301);
        progressBar.setProgressDrawable(layerDrawable);
        progressBar.setOnProgressBarChangeListener(new SCMProgressBar.OnProgressBarChangeListener() {
            @Override
            public void onProgressChanged(SCMProgressBar changedBar) {
                // Shows the bar's progress followed by a percent sign, so 42 becomes "42%".
                progressText.setText((changedBar != null ? Integer.valueOf(changedBar.getProgress()) : null) + "%");
            }
        });
        // Called after the listener is attached, so any change callback raised by this call
        // reaches the text.
        progressBar.setProgress(progress, true);
    }

    public static final boolean isDarkColor(int color) {
        // Uses luma weights of 0.299, 0.587 and 0.114 and ignores alpha; a color counts as dark
        // when its luma is at most 51. Black and pure blue (luma 29.07, darkness 0.886) are dark,
        // while pure red (luma 76.2, darkness 0.701) is not.
        return 1 - (((((Color.red(color) * 0.299d) + (Color.green(color) * 0.587d)) + (Color.blue(color) * 0.114d)) / 255)) >= 0.8d;
    }

    public static final void setListViewHeight(ListView listView, int maxItems) {
        // Sizes the list to show at most maxItems rows without scrolling. With no adapter, nothing
        // changes.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // Capped at the adapter's count: 5 rows with maxItems 3 measures 3, and a maxItems of
            // 0 or less gives height 0.
            int count = maxItems > adapter.getCount() ? adapter.getCount() : maxItems;
            int totalHeight = 0;
            for (int position = 0; position < count; position++) {
                // A new item view is created for each position because no convertView is passed,
                // and measure(0, 0) asks for its natural, unconstrained size.
                View itemView = adapter.getView(position, null, listView);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
            // For example, three rows of 48 px with 2 px dividers give 3 * 48 + 2 * 2 = 148 px.
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            // Dividers sit only between measured items.
            layoutParams.height = (dividerHeight * Math.max(count - 1, 0)) + totalHeight;
            listView.setLayoutParams(layoutParams);
            listView.requestLayout();
        }
    }

    public static final void setStateBackground(View view, int fillColor, int rippleColor, int strokeWidth, int strokeColor, int cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // All three entries are identical rounded shapes, each built as a separate instance.
        stateListDrawable.addState(new int[]{16842908}, createRoundedDrawable(strokeWidth, strokeColor, fillColor, cornerRadius));
        stateListDrawable.addState(new int[]{16842914}, createRoundedDrawable(strokeWidth, strokeColor, fillColor, cornerRadius));
        // The empty set matches any state, so it must be added last, because StateListDrawable
        // uses the first entry that matches.
        stateListDrawable.addState(new int[0], createRoundedDrawable(strokeWidth, strokeColor, fillColor, cornerRadius));
        view.setBackground(applyRippleBackground(rippleColor, stateListDrawable));
    }

    public static final void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The draws-system-bar-backgrounds flag must be on and translucency off for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        // setSystemUiVisibility below replaces the whole flag set, so any other system UI flags on
        // the decor view are cleared as well.
        boolean isDarkColor = INSTANCE.isDarkColor(color);
        View decorView = window.getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons over a light bar. SYSTEM_UI_FLAG_VISIBLE
        // keeps light icons.
        decorView.setSystemUiVisibility(isDarkColor ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static final void setStatusBarStyle(Activity activity, int backgroundRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Any value other than -1 is treated as a resource id for the window background, shown
        // through a transparent status bar.
        if (backgroundRes != -1) {
            window.setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
            window.setBackgroundDrawableResource(backgroundRes);
            // Only a resource that ContextCompat.getColor can read is checked for darkness; any
            // other resource resets the flags to SYSTEM_UI_FLAG_VISIBLE.
            if (isValidColorRes(activity, backgroundRes)) {
                // A dark color leaves the decor flags untouched, whereas the other branches always
                // set them.
                if (!INSTANCE.isDarkColor(ContextCompat.getColor(activity, backgroundRes))) {
                    View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                return;
            }
            View decorView2 = window.getDecorView();
            decorView2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        // The default path puts the theme color on the status bar and keeps light icons however
        // light that color is.
        window.setStatusBarColor(Color.parseColor(INSTANCE.getThemeColor()));
        View decorView3 = window.getDecorView();
        decorView3.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static final void setTextColors(String color, TextView... views) {
        try {
            // Parsing happens before the loop, so an invalid string changes no view. Any exception
            // is logged rather than thrown.
            int parseColor = Color.parseColor(color);
            for (TextView textView : views) {
                textView.setTextColor(parseColor);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static final void setTextOrHint(View view, String text) {
        // Null or blank text, or text whose resource lookup comes back empty, leaves the view as
        // it is. The string is looked up again inside the branch below.
        if (text != null && ViewUtilsKt.isNotBlank(text) && StringResources.instance.getResourceString(text).length() > 0) {
            // Order matters: EditText and Button both extend TextView, so they are checked first,
            // and an EditText gets a hint rather than text. Any other view type is ignored.
            if (view instanceof EditText) {
                ((EditText) view).setHint(StringResources.instance.getResourceString(text));
            } else if (view instanceof Button) {
                ((Button) view).setText(StringResources.instance.getResourceString(text));
            } else if (view instanceof TextView) {
                ((TextView) view).setText(StringResources.instance.getResourceString(text));
            } else if (view instanceof TextInputLayout) {
                ((TextInputLayout) view).setHint(StringResources.instance.getResourceString(text));
            }
        }
    }

    public static final void setThemeTextColor(TextView... views) {
        // Uses the stored or configured theme string; the copied array holds the same views.
        String themeColor = INSTANCE.getThemeColor();
        ThemeHelper themeHelper = INSTANCE;
        themeHelper.setTextColors(themeColor, Arrays.copyOf(views, views.length));
    }

    public static final void setViewEnabledAlpha(View view, boolean enabled) {
        // Changes only opacity (0.5 when disabled); the view's enabled state is left as it is.
        view.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public static final void setupStepper(final View view, SCMStepper.Step maxStateNumber, SCMStepper.Step currentStateNumber, FragmentManager fragmentManager, boolean useDefaultStyle) {
        // A null view, or one without a stepper, skips both the styling and the listener setup.
        final SCMStepper stepper = view != null ? (SCMStepper) view.findViewById(R.id.stepper) : null;
        // true applies the default style and false the theme style.
        if (useDefaultStyle) {
            if (stepper != null) {
                ViewUtilsKt.applyDefaultStepperStyle(stepper, maxStateNumber, currentStateNumber, fragmentManager);
            }
        } else if (stepper != null) {
            ViewUtilsKt.applyThemeStepperStyle(stepper, maxStateNumber, currentStateNumber, fragmentManager);
        }
        if (stepper != null) {
            stepper.setOnStepChangedListener(new SCMStepper.OnStepChangedListener() {
                @Override
                public void onStepChanged(SCMStepper.Step currentStep, String label) {
                    // The listener captures view and looks up the label on every change, so a
                    // missing label simply skips the update.
                    SCMTextView stepLabelView = (SCMTextView) view.findViewById(ViewIds.stepLabel);
                    if (stepLabelView != null) {
                        // For example, step number 2 with the label "Payment" shows "Step 2:
                        // Payment".
                        stepLabelView.setText("Step " + currentStep.getNumber() + ": " + label);
                    }
                }
            });
        }
    }

    public static final void showMaintenanceDialog(FragmentManager fragmentManager) {
        // Any dialog already tracked is dismissed first, so repeated calls leave only one tracked
        // maintenance dialog.
        DialogFragment previousDialog = maintenanceDialog;
        if (previousDialog != null) {
            previousDialog.dismiss();
        }
        maintenanceDialog = null;
        MaintenanceDialogFragment newInstance = MaintenanceDialogFragment.Companion.newInstance();
        maintenanceDialog = newInstance;
        if (newInstance != null) {
            // The listener clears the field when the dialog is dismissed, so a later call does not
            // try to dismiss a dialog that is already gone.
            newInstance.setDismissListener(new MaintenanceDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    ThemeHelper.setMaintenanceDialog(null);
                }
            });
        }
        MaintenanceDialogFragment maintenanceDialogFragment = maintenanceDialog;
        if (maintenanceDialogFragment != null) {
            maintenanceDialogFragment.show(fragmentManager, "MaintenanceDialogFragment");
        }
    }

    public static final void showNoConnectionDialog(FragmentManager fragmentManager, NoConnectionDialogFragment.RetryListener retryListener) {
        // No reference is kept, so each call shows a separate dialog. The retry listener is set
        // before show.
        NoConnectionDialogFragment newInstance = NoConnectionDialogFragment.Companion.newInstance();
        newInstance.setRetryListener(retryListener);
        newInstance.show(fragmentManager, "NoConnectionDialogFragment");
    }

    public static final void tintCursor(EditText view, int color) {
        try {
            // Reaches private TextView and editor fields by reflection. If any field is absent or
            // inaccessible, the exception is printed and the cursor stays as it was.
            Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
            declaredField.setAccessible(true);
            int cursorDrawableRes = declaredField.getInt(view);
            Field declaredField2 = TextView.class.getDeclaredField("mEditor");
            declaredField2.setAccessible(true);
            Object editor = declaredField2.get(view);
            Drawable cursorDrawable = ContextCompat.getDrawable(view.getContext(), cursorDrawableRes);
            // API 29 and later use BlendModeColorFilter, while older versions use the PorterDuff
            // overload. Both use SRC_ATOP, which paints the color only where the cursor shape is
            // drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (cursorDrawable != null) {
                    cursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
                }
            } else if (cursorDrawable != null) {
                cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            // Both slots of the editor's cursor array get the same tinted drawable.
            Drawable[] drawables = {cursorDrawable, cursorDrawable};
            Field declaredField3 = editor.getClass().getDeclaredField("mCursorDrawable");
            declaredField3.setAccessible(true);
            declaredField3.set(editor, drawables);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int dpToPx(int dp) {
        // The result is truncated. Example: 5 dp at density 2.75 gives
        // 13.75, which becomes 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, GlobalAccess.getGlobalAppContext().getResources().getDisplayMetrics());
    }

    private static boolean isButtonColor(int color) {
        // Compares only against the resource button color, not the stored or configured one.
        return color == Color.parseColor(buttonColorHex());
    }

    public static final boolean isButtonOrThemeColor(int color) {
        // True when color equals either the resource theme color or the resource button color.
        ThemeHelper themeHelper = INSTANCE;
        return themeHelper.isThemeColor(color) || themeHelper.isButtonColor(color);
    }

    private static boolean isThemeColor(int color) {
        return color == Color.parseColor(themeColorHex());
    }

    private static boolean isValidColorRes(Activity activity, int colorRes) {
        try {
            // Any exception from the lookup counts as the resource not being a color.
            ContextCompat.getColor(activity, colorRes);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static final SpannableString buildSizedText(String firstString, String secondString) {
        // Only the first string is drawn at twice the text size, so for "25" and "°C", only "25"
        // is enlarged.
        SpannableString spannableString = new SpannableString(firstString + secondString);
        spannableString.setSpan(new RelativeSizeSpan(2.0f), 0, firstString.length(), 0);
        return spannableString;
    }

    public static final String maskText(String text, String maskPattern) {
        // Strips any existing mask first, so already formatted text is not masked twice, and then
        // formats it with the pattern.
        return MaskTextWatcher.Companion.formatWithMask(unmaskText(text, maskPattern), maskPattern);
    }

    public static void setMaintenanceDialog(MaintenanceDialogFragment maintenanceDialogFragment) {
        // The maintenance dialog's dismiss listener calls this with null.
        maintenanceDialog = maintenanceDialogFragment;
    }

    public static final String unmaskText(String text, String maskPattern) {
        String stripMask = MaskTextWatcher.Companion.stripMask(text, maskPattern);
        // A null result from stripMask throws NullPointerException here.
        Objects.requireNonNull(stripMask);
        return stripMask;
    }

    public static final String buttonColorHex() {
        // The mask drops alpha and keeps 24 color bits, formatted as six uppercase hex digits. For
        // example, 0xFF1E88E5 gives "#1E88E5", and a half-transparent color loses its
        // transparency.
        String format = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(ColorHelper.INSTANCE.getColorRes(R.color.app_theme_button_color) & 16777215)}, 1));
        return format;
    }

    public static final String themeColorHex() {
        // Formats the theme color resource the same way; isThemeColor parses the result back as an
        // opaque color.
        String format = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(ColorHelper.INSTANCE.getColorRes(R.color.app_theme_color) & 16777215)}, 1));
        return format;
    }

    public static final String[] getConfigValues() {
        ConfigParts configParts = new ConfigParts();
        // The three parts are joined in order (first, second, third) before decoding, and the
        // decoder decides how the result splits into the array.
        return new ConfigDecoder().decode(configParts.getFirstPart() + configParts.getSecondPart() + configParts.getThirdPart());
    }
}

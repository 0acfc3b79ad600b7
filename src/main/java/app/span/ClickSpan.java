/*
 * A clickable text span that draws in one of two color sets, chosen by a pressed flag that
 * SpanLinkMovementMethod toggles during touches, and forwards clicks to a ClickListener.
 */
package app.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.ThemeHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClickSpan extends ClickableSpan {
    private final ClickListener listener;
    private int normalColor;
    private int pressedColor;
    private int normalBgColor;
    private int pressedBgColor;
    private boolean underlined;
    /**
     * Set while a finger is down on this span and read only when the span is drawn.
     */
    private boolean pressed;

    public interface ClickListener {
        void onSpanClick(View view);
    }

    public ClickSpan(ClickListener listener, int normalColor, int pressedColor, int normalBgColor, int pressedBgColor, boolean underlined) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
        this.underlined = underlined;
    }

    // Bits of defaultsMask select which arguments take their default value
    public ClickSpan(ClickListener listener, int normalColor, int pressedColor, int normalBgColor, int pressedBgColor, boolean underlined,
                     int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit swaps in a default. Mask 62 sets bits 2, 4, 8, 0x10 and 0x20, giving theme
        // color text, pressed text -1 (opaque white), a transparent normal background, a theme
        // color pressed background and an underline. Mask 30 leaves 0x20 clear, so the passed
        // false for underline is kept.
        this(listener,
                (defaultsMask & 2) != 0 ? Color.parseColor(ThemeHelper.getThemeColor()) : normalColor,
                (defaultsMask & 4) != 0 ? -1 : pressedColor,
                (defaultsMask & 8) != 0 ? 0 : normalBgColor,
                (defaultsMask & 0x10) != 0 ? Color.parseColor(ThemeHelper.getThemeColor()) : pressedBgColor,
                (defaultsMask & 0x20) != 0 ? true : underlined);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        // Cancels input events still queued for the view, such as a pending long press, before the
        // listener runs.
        widget.cancelPendingInputEvents();
        this.listener.onSpanClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        super.updateDrawState(ds);
        // The base call sets the link color and underline, which these lines then overwrite.
        ds.setColor(this.pressed ? this.pressedColor : this.normalColor);
        ds.bgColor = this.pressed ? this.pressedBgColor : this.normalBgColor;
        ds.setUnderlineText(this.underlined);
    }
}

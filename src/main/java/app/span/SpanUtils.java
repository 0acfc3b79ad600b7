/*
 * Decorates the first occurrence of a label inside a TextView's text with a span: a font from
 * FontManager, a click target, or an inline image. Each method checks its strings, sets the text
 * to data if the view is empty, finds the label in data, copies the view's current text into a
 * SpannableStringBuilder, adds the span there and sets it back. Offsets come from data, so a view
 * that already holds text must contain the label at the same offset. Any exception, such as an
 * offset past the end, is swallowed and leaves the view as it was at that point.
 */
package app.span;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.font.FontManager;
import app.util.StringUtilsKt;
import com.pelnelio.scm.application.GlobalAccess;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpanUtils {
    public static final SpanUtils INSTANCE = new SpanUtils();

    private SpanUtils() {
        // This class cannot be instantiated
    }

    public final void applyTypefaceSpan(TextView textView, String data, String spanLabel) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(spanLabel, "spanLabel");

        // The search is case-sensitive; nothing happens unless both strings pass hasValue and data
        // contains the label.
        if (!StringUtilsKt.hasValue(spanLabel) || !StringUtilsKt.hasValue(data) || !StringsKt.contains(data, spanLabel, false)) {
            return;
        }

        try {
            if (textView.getText().length() == 0) {
                textView.setText(data);
            }

            int iStartPosition = StringsKt.indexOf(data, spanLabel, 0, false);
            // Data "Tap here now" with label "here" gives start 4 and end 8.
            int iEndPosition = iStartPosition + spanLabel.length();

            SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText());
            Typeface typeface = ResourcesCompat.getFont(
                    textView.getContext(),
                    FontManager.INSTANCE.getFontMap().get(1).intValue()
            );

            sb.setSpan(
                    new TypefaceSpan(typeface),
                    iStartPosition,
                    iEndPosition,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

            textView.setText(sb);
        } catch (Exception ignore) {
        }
    }

    public final void applyClickSpan(
            TextView textView,
            String data,
            String spanLabel,
            ClickSpan.ClickListener listener
    ) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(spanLabel, "spanLabel");
        Intrinsics.checkNotNullParameter(listener, "listener");

        if (!StringUtilsKt.hasValue(spanLabel) || !StringUtilsKt.hasValue(data) || !StringsKt.contains(data, spanLabel, false)) {
            return;
        }

        try {
            if (textView.getText().length() == 0) {
                textView.setText(data);
            }

            // Routes touches to the ClickSpan press handling and clicks; the same shared instance
            // is set on each view.
            textView.setMovementMethod(SpanLinkMovementMethod.Companion.getInstance());
            int iStartPosition = StringsKt.indexOf(data, spanLabel, 0, false);
            int iEndPosition = iStartPosition + spanLabel.length();

            SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText());
            sb.setSpan(
                    new ClickSpan(listener, 0, 0, 0, 0, false, 62, null),
                    iStartPosition,
                    iEndPosition,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );

            textView.setText(sb);
        } catch (Exception ignore) {
        }
    }

    public final void applyDrawableResource(
            TextView textView,
            String data,
            String placeholder,
            int resId,
            ClickSpan.ClickListener listener
    ) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");

        Drawable drawable = GlobalAccess.getAppContext().getDrawable(resId);
        if (drawable != null) {
            // ImageSpan measures and draws with the drawable's bounds, so they are set to its
            // intrinsic size; a null drawable is passed on and applyDrawable returns.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        applyDrawable(textView, data, placeholder, drawable, listener);
    }

    public final void applyDrawable(
            TextView textView,
            String data,
            String placeholder,
            Drawable drawable,
            ClickSpan.ClickListener listener
    ) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(placeholder, "placeholder");

        if (drawable == null
                || !StringUtilsKt.hasValue(placeholder)
                || !StringUtilsKt.hasValue(data)
                || !StringsKt.contains(data, placeholder, false)
        ) {
            return;
        }

        try {
            if (textView.getText().length() == 0) {
                textView.setText(data);
            }

            int iStartPosition = StringsKt.indexOf(data, placeholder, 0, false);
            int iEndPosition = iStartPosition + placeholder.length();

            SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText());
            // The listener is optional; with null the image shows but is not clickable. No
            // movement method is set here, so a click span only reacts if the view already has
            // one, for example from applyClickSpan.
            if (listener != null) {
                sb.setSpan(
                        new ClickSpan(listener, 0, 0, 0, 0, false, 30, null),
                        iStartPosition,
                        iEndPosition,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

            sb.setSpan(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? new ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
                            : new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                    iStartPosition,
                    iEndPosition,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            textView.setText(sb);
        } catch (Exception ignore) {
        }
    }
}

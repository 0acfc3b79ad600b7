/*
 * Routes touches on a TextView to ClickSpan objects. A press marks the span under the finger
 * pressed and selects its text, and moving off the span clears both. A release hands the event to
 * LinkMovementMethod so the span's onClick runs. pressedSpan carries the span between the events
 * of one gesture, and one instance is shared by each TextView that is given getInstance.
 */
package app.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpanLinkMovementMethod extends LinkMovementMethod {
    public static final Companion Companion = new Companion(null);
    private static SpanLinkMovementMethod instance;
    private ClickSpan pressedSpan;

    private SpanLinkMovementMethod() {
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        public final SpanLinkMovementMethod getInstance() {
            if (SpanLinkMovementMethod.instance == null) {
                SpanLinkMovementMethod.instance = new SpanLinkMovementMethod();
            }
            SpanLinkMovementMethod spanLinkMovementMethod = SpanLinkMovementMethod.instance;
            if (spanLinkMovementMethod != null) {
                return spanLinkMovementMethod;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Null arguments are consumed without any action.
        if (widget == null || buffer == null || event == null) {
            return true;
        }
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action, such as ACTION_UP or
        // ACTION_CANCEL, takes the release branch.
        int action = event.getAction();
        if (action != 0) {
            if (action != 2) {
                // Only a gesture that began on a span reaches super, which on ACTION_UP calls
                // onClick of the clickable span under the finger, so touches that started
                // elsewhere never trigger a click.
                if (pressedSpan != null) {
                    ClickSpan clickSpan = pressedSpan;
                    if (clickSpan != null) {
                        clickSpan.setPressed(false);
                    }
                    super.onTouchEvent(widget, buffer, event);
                }
            } else {
                ClickSpan touchedSpan = findTouchedSpan(widget, buffer, event);
                // Moving within the pressed span, or moving with nothing pressed, returns early
                // and keeps the current state; leaving the span unpresses it and falls through to
                // clear it.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    ClickSpan clickSpan2 = pressedSpan;
                    if (clickSpan2 != null) {
                        clickSpan2.setPressed(false);
                    }
                } else {
                    return true;
                }
            }
            // Both the release path and the moved-off path pass through here, so the next gesture
            // starts with no pressed span and no highlight.
            pressedSpan = null;
            Selection.removeSelection(buffer);
        } else {
            pressedSpan = findTouchedSpan(widget, buffer, event);
            ClickSpan clickSpan3 = pressedSpan;
            if (clickSpan3 != null) {
                if (clickSpan3 != null) {
                    clickSpan3.setPressed(true);
                }
                // Selecting the span's range highlights the pressed text until release or
                // move-off.
                Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan)
                );
            }
        }
        return true;
    }

    private ClickSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        float x = event.getX();
        int totalPaddingLeft = widget.getTotalPaddingLeft();
        // Converts view coordinates to layout coordinates; x 120 with left padding 16 and scrollX
        // 0 gives 104.
        float scrollX = x - totalPaddingLeft + widget.getScrollX();
        float y = event.getY();
        int totalPaddingTop = widget.getTotalPaddingTop();
        float scrollY = y - totalPaddingTop + widget.getScrollY();
        Layout layout = widget.getLayout();
        int position = layout.getOffsetForHorizontal(layout.getLineForVertical((int) scrollY), scrollX);
        Object[] spans = buffer.getSpans(position, position, ClickSpan.class);
        Intrinsics.checkNotNullExpressionValue(spans, "spannable.getSpans(posit\u2026lickableSpan::class.java)");
        ClickSpan[] clickableSpans = (ClickSpan[]) spans;
        // getSpans with an empty range also returns spans that end exactly at position, and only
        // the first match is checked.
        return (!(clickableSpans.length == 0) && isWithinSpan(position, buffer, clickableSpans[0])) ? clickableSpans[0] : null;
    }

    private boolean isWithinSpan(int position, Spannable buffer, Object span) {
        // Both ends are inclusive, so an offset just past the span's last character still counts
        // as inside.
        return position >= buffer.getSpanStart(span) && position <= buffer.getSpanEnd(span);
    }
}

package p4;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;

/** Steps the payment tests share: sign pat.doe in through the app's start, tap what a user taps. */
final class P4 {
    private P4() {
    }

    static AppRunner signIn() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Taps the shown view (or its nearest clickable parent) whose text is the given one, then lets the app run. */
    static AppRunner tap(AppRunner app, String text) throws Exception {
        View v = shown(app, text);
        if (v == null) v = shown(app.settle(), text); // a screen still coming up: wait as a user would
        if (v == null) throw new AssertionError("no \"" + text + "\" on\n" + app.screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return app.settle();
    }

    /** Returns to the caller as Android does when the current screen finishes: its result reaches the caller. */
    static AppRunner back(AppRunner app, android.app.Activity caller) throws Exception {
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(app.current);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(app.current.getIntent(), done.getResultCode(), done.getResultIntent());
        app.current = caller;
        return app.settle();
    }

    /** Clicks the view, or the first view inside it that listens for clicks (a field's inner text). */
    static boolean press(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (press(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    private static View shown(AppRunner app, String text) {
        View v = find(app.current.getWindow().getDecorView(), text);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        }
        return v;
    }

    static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}

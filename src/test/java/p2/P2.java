package p2;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** Steps the sign-in tests share: start the app, accept the terms on first run; each test starts on fresh seeded data. */
abstract class P2 {
    @After
    public void stopServer() {
        stubserver.StubServer.stop();
    }

    static AppRunner toLogin() throws Exception {
        AppRunner app = new AppRunner().start();
        if (app.current.getClass().getSimpleName().equals("ActTermsAndCondition")) {
            ((CompoundButton) app.current.findViewById(R.id.acceptSwitch)).setChecked(true);
            app.current.findViewById(R.id.acceptButton).performClick();
            app.settle();
        }
        return app;
    }

    static AppRunner logIn(AppRunner app, String user, String password) throws Exception {
        AppRunner.type(app.current.findViewById(R.id.usernameInput), user);
        AppRunner.type(app.current.findViewById(R.id.passwordInput), password);
        app.current.findViewById(R.id.loginButton).performClick();
        return app.settle();
    }

    /** The edit text inside a text field container. */
    static EditText edit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the link of a text view whose text starts at the given part. */
    static void tapLink(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }

    /** Taps the shown text (in the latest dialog first, else on the screen) where a user would: the first view up from it that takes clicks. */
    static AppRunner tap(AppRunner app, String text) throws Exception {
        View found = null;
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && found == null; i--) if (dialogs.get(i).isShowing()) found = find(dialogs.get(i).getWindow().getDecorView(), text);
        if (found == null) found = find(app.current.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no '" + text + "' on " + app.screen());
        for (View v = found; v != null && !v.performClick(); v = v.getParent() instanceof View ? (View) v.getParent() : null) ;
        return app.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

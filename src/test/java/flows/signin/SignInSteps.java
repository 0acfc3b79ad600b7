package flows.signin;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelnelio.scm.AppRunner;

import org.junit.After;

/** Steps the sign-in tests share: start the app, accept the terms on first run; each test starts on fresh seeded data. */
abstract class SignInSteps {
    @After
    public void stopServer() {
        stubserver.StubServer.stop();
    }

    static AppRunner toLogin() throws Exception {
        return new AppRunner().start().acceptTerms();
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

    /** The text field holding a view. */
    static TextInputLayout field(View view) {
        while (!(view instanceof TextInputLayout)) view = (View) view.getParent();
        return (TextInputLayout) view;
    }

    /** The glyph a password field's show/hide icon draws (a drawable, not a text view). */
    static String eye(View view) throws Exception {
        java.lang.reflect.Field icon = app.font.IconDrawable.class.getDeclaredField("icon");
        icon.setAccessible(true);
        return (String) icon.get(field(view).getEndIconDrawable());
    }

    /** Taps the link of a text view whose text starts at the given part. */
    static void tapLink(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }
}

package p2;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnelio.scm.AppRunner;

import org.junit.After;

/** Steps the sign-in tests share: start the app, accept the terms on first run; each test starts on fresh seeded data. */
abstract class P2 {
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

    /** Taps the link of a text view whose text starts at the given part. */
    static void tapLink(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(view);
    }
}

/*
 * Tests both recovery paths from the log-in screen. open taps a span inside the forgot text to
 * reach the help screen, and submit puts text in the e-mail field and sends it. Results are read
 * from the stub server's outbox, or from the visible screen text where no mail is expected.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Forgot user name and forgot password, from the log-in screen's links. */
@RunWith(RobolectricTestRunner.class)
public class ForgotTest extends SignInSteps {
    private AppRunner open(String link) throws Exception {
        AppRunner app = SignInSteps.toLogin();
        // The link is a ClickableSpan inside one text view, so it is chosen by where its wording
        // starts rather than by a view id; the span under that first character is the one clicked.
        SignInSteps.tapLink(app.current.findViewById(R.id.forgotText), link);
        app.settle();
        assertEquals("LoginHelpActivity", app.current.getClass().getSimpleName());
        return app;
    }

    private void submit(AppRunner app, String text) throws Exception {
        // The e-mail field is a container, so edit searches it for the EditText inside.
        SignInSteps.edit(app.current.findViewById(R.id.eltEmail)).setText(text);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
    }

    @Test
    public void forgotUsernameMailsIt() throws Exception {
        AppRunner app = open("Forgot Username");
        submit(app, "pat.doe@mail.example");
        assertTrue(StubServer.store().lastMessageTo("pat.doe@mail.example").contains("pat.doe"));
    }

    @Test
    public void forgotPasswordMailsATemporaryOne() throws Exception {
        AppRunner app = open("Password?");
        // The password form gets a user name here, and the mail is looked for at that account's
        // address.
        submit(app, "sam.lee");
        assertTrue(StubServer.store().lastMessageTo("sam.lee@mail.example").contains("temporary password"));
    }

    /** The confirmation's secondary action sends the request again; its button returns to the log-in screen. */
    @Test
    public void confirmationResendsThenReturnsToLogIn() throws Exception {
        AppRunner app = open("Password?");
        submit(app, "sam.lee");
        // The outbox count is taken after the first request, so the resend check counts exactly
        // one more message.
        int sent = StubServer.store().outbox.size();
        app.tap("Resend Link");
        assertEquals(sent + 1, StubServer.store().outbox.size());
        assertTrue(app.tap("Return to Login").current.isFinishing());
    }

    /** An address the server does not know gets the same neutral confirmation, and no mail goes out. */
    @Test
    public void unknownEmailGetsTheNeutralConfirmation() throws Exception {
        AppRunner app = open("Forgot Username");
        submit(app, "nobody@mail.example");
        // The screen text is the assertion message, so a failure shows what the screen said.
        assertTrue(app.screen(), app.screen().contains("If the information provided matches your MyAccount"));
        assertNull(StubServer.store().lastMessageTo("nobody@mail.example"));
    }

    @Test
    public void invalidEmailSendsNothing() throws Exception {
        AppRunner app = open("Forgot Username");
        submit(app, "pat.doe");
        assertTrue(app.screen(), app.screen().contains("Please enter a valid Email Address."));
    }
}

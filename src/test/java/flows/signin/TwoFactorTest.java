package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** sam.lee logs in with a second factor: a code goes to the e-mail address and is entered. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorTest extends SignInSteps {
    private AppRunner codeSent() throws Exception {
        AppRunner app = SignInSteps.toLogin().logIn("sam.lee", "Rainy#2024");
        assertEquals("TwoFactorAuthenticationActivity", app.current.getClass().getSimpleName());
        app.current.findViewById(R.id.btnNext).performClick();
        return app.settle();
    }

    private void enter(AppRunner app, String code) throws Exception {
        SignInSteps.edit(app.current.findViewById(R.id.passCodeView)).setText(code);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
    }

    @Test
    public void theMailedCodeOpensTheDashboard() throws Exception {
        AppRunner app = codeSent();
        String code = StubServer.store().lastMessageTo("sam.lee@mail.example").replaceAll("\\D+", "").substring(0, 6);
        enter(app, code);
        assertEquals("DashboardActivity", app.current.getClass().getSimpleName());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        AppRunner app = codeSent();
        enter(app, "000000".equals(StubServer.store().lastMessageTo("sam.lee@mail.example").replaceAll("\\D+", "").substring(0, 6)) ? "111111" : "000000");
        assertEquals("TwoFactorAuthenticationActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("incorrect or has expired"));
    }
}

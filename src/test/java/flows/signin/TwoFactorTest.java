/*
 * Covers the second factor at log-in. codeSent logs in a two-factor account and asks for the code,
 * and enter fills the code boxes and submits. The tests check the right code, a wrong code, the
 * layout on a narrow screen, and typed digits surviving recreation. recreate drives the lifecycle
 * through Robolectric's controller and can pass the saved state through a parcel, as a new process
 * would.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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
        // The wrong code is picked against the mailed one: "000000", or "111111" when the real
        // code is "000000", so it always differs.
        enter(app, "000000".equals(StubServer.store().lastMessageTo("sam.lee@mail.example").replaceAll("\\D+", "").substring(0, 6)) ? "111111" : "000000");
        assertEquals("TwoFactorAuthenticationActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("incorrect or has expired"));
    }

    /**
     * The w300dp qualifier runs this test on a 300dp-wide screen; the boxes' right edge must fall
     * inside the parent's width less its right padding, and the message shows both numbers.
     */
    @Test
    @Config(qualifiers = "w300dp")
    public void theCodeBoxesFitANarrowScreen() throws Exception {
        AppRunner app = codeSent();
        View boxes = app.current.findViewById(R.id.passCodeView);
        View screen = (View) boxes.getParent();
        assertTrue(boxes.getRight() + " past " + (screen.getWidth() - screen.getPaddingRight()), boxes.getRight() <= screen.getWidth() - screen.getPaddingRight());
    }

    /** Ends the current screen as Android does before a recreation and starts it again from its saved state. */
    private static void recreate(AppRunner app, boolean processEnded) throws Exception {
        Bundle saved = new Bundle();
        // Pause, save, stop and destroy follow Android's order, so the screen writes its state as
        // it would before a real recreation.
        AppRunner.controller(app.current).pause().saveInstanceState(saved).stop().destroy();
        if (processEnded) {
            // the saved state outlives the process only as a parcel
            Parcel parcel = Parcel.obtain();
            saved.writeToParcel(parcel, 0);
            // The read must start at position 0; left at the end of the written data, it would
            // find nothing to read.
            parcel.setDataPosition(0);
            saved = Bundle.CREATOR.createFromParcel(parcel);
            // A bundle rebuilt from a parcel needs a class loader to unmarshal any app classes it
            // holds.
            saved.setClassLoader(TwoFactorTest.class.getClassLoader());
            parcel.recycle();
        }
        // The new instance gets the same class and intent, and setup(saved) runs its creation with
        // the saved state.
        ActivityController<? extends Activity> again = Robolectric.buildActivity(app.current.getClass(), app.current.getIntent()).setup(saved);
        // Later lookups and settle act on the new instance, not the destroyed one.
        app.current = again.get();
        app.settle();
    }

    @Test
    public void aPartlyTypedCodeOutlivesARotation() throws Exception {
        AppRunner app = codeSent();
        // A partial code, fewer than the six digits.
        SignInSteps.edit(app.current.findViewById(R.id.passCodeView)).setText("123");
        recreate(app, false);
        assertEquals("123", SignInSteps.edit(app.current.findViewById(R.id.passCodeView)).getText().toString());
    }

    @Test
    public void aPartlyTypedCodeOutlivesTheEndedProcess() throws Exception {
        AppRunner app = codeSent();
        SignInSteps.edit(app.current.findViewById(R.id.passCodeView)).setText("45");
        recreate(app, true);
        assertEquals("45", SignInSteps.edit(app.current.findViewById(R.id.passCodeView)).getText().toString());
    }
}

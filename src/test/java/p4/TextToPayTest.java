package p4;

import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.Navigator;

/** C11: text to pay (module BILLING_TEXT_TO_PAY, which no menu lists: opened by its module id) and its enrolment steps. */
@RunWith(RobolectricTestRunner.class)
public class TextToPayTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void showsTheOfferAndOpensTheEnrolment() throws Exception {
        AppRunner app = P4.signIn();
        Navigator.navigateToModule(app.current, "BILLING_TEXT_TO_PAY", null);
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Enroll"));
        app.tap("Enroll");
        assertTrue(app.screen(), app.screen().contains("Enroll in Text to Pay") && app.screen().contains("Step 1: Payment Details"));
    }
}

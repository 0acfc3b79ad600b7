package p4;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C5: paying without logging in (log-in screen, "Make a Payment"): the account is first checked by its number and ZIP code. */
@RunWith(RobolectricTestRunner.class)
public class GuestPayTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static AppRunner verify(String zip) throws Exception {
        AppRunner app = new AppRunner().start();
        if (app.current.findViewById(R.id.acceptSwitch) != null) {
            ((CompoundButton) app.current.findViewById(R.id.acceptSwitch)).setChecked(true);
            app.current.findViewById(R.id.acceptButton).performClick();
            app.settle();
        }
        P4.tap(app, "Make a Payment");
        AppRunner.type(app.current.findViewById(R.id.eltServiceAccountNumber), "3001000001");
        AppRunner.type(app.current.findViewById(R.id.eltZipCode), zip);
        app.current.findViewById(R.id.next).performClick();
        return app.settle();
    }

    /** The seeded accounts have 10-digit numbers; the form takes 12 to 13 digits and sends nothing. */
    @Test
    public void checksTheAccountNumberBeforeLookingItUp() throws Exception {
        AppRunner app = verify("89101");
        assertTrue(app.screen(), app.screen().contains("Please enter valid 12 - 13 digit Account Number."));
        assertTrue(app.screen(), app.current.findViewById(R.id.eltZipCode).isShown());
    }
}

package flows.payments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.Navigator;

/** Text to pay (module BILLING_TEXT_TO_PAY, which no menu lists: opened by its module id) and the enrolment's mobile phone, typed in its dialog and saved. */
@RunWith(RobolectricTestRunner.class)
public class TextToPayTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void enrolmentTakesTheMobilePhone() throws Exception {
        AppRunner app = PaymentSteps.signIn();
        Navigator.navigateToModule(app.current, "BILLING_TEXT_TO_PAY", null);
        app.settle().tap("Enroll").tap("Mobile Phone");
        AppRunner.typeKeys(ShadowDialog.getLatestDialog().findViewById(R.id.eltTextField), "7025550142");
        app.tap("Save");
        TextView phone = app.current.findViewById(R.id.mobilePhoneSectionId).findViewById(R.id.tvSubTitle);
        assertEquals(app.screen(), "7025550142", phone.getText().toString().replaceAll("\\D", ""));
    }
}

/*
 * Walks paperless enrolment from the efficiency hub's first row. The user enrols, fills e-mail and
 * mobile through single-field dialogs, then submits. The enter helper clicks a form row and takes
 * the dialog it opened from Robolectric. It types into that dialog's field and confirms, settling
 * after each click.
 */
package flows.programs;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paperless billing from the efficiency hub: its information, then the enrolment steps. */
@RunWith(RobolectricTestRunner.class)
public class PaperlessTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void enrolsFromTheHub() throws Exception {
        AppRunner app = EfficiencyTest.open("EFFICIENCY");
        // Row 0 of the hub is paperless billing.
        EfficiencyTest.row(app, R.id.rcvEfficiency, 0).performClick();
        app.settle();
        app.tap("Enroll");
        app.tap("Next");
        // An empty e-mail keeps Next from leaving step one, so the review step's agreement box
        // does not exist yet.
        assertNull("an empty e-mail keeps step one", app.current.findViewById(R.id.cbAgreement));
        enter(app, R.id.emailRow, "pat.doe@mail.example");
        enter(app, R.id.mobileRow, "7025550142");
        app.tap("Next");
        ((android.widget.CompoundButton) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Success!"));
    }

    /** The review step shows no agreement box for this enrolment, so Submit goes through without one. */
    @Test
    public void submitsWithoutAnAgreementBox() throws Exception {
        AppRunner app = EfficiencyTest.open("EFFICIENCY");
        EfficiencyTest.row(app, R.id.rcvEfficiency, 0).performClick();
        app.settle();
        app.tap("Enroll");
        // Both fields are filled before the first Next here, unlike the test above.
        enter(app, R.id.emailRow, "pat.doe@mail.example");
        enter(app, R.id.mobileRow, "7025550142");
        app.tap("Next");
        // Nothing is ticked, since this review step has no agreement box.
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Success!"));
    }

    private static void enter(AppRunner app, int row, String text) throws Exception {
        app.current.findViewById(row).performClick();
        app.settle();
        // getLatestDialog must be the one the row click just opened; a row that opens none would
        // hand back an older dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.type(dialog.findViewById(R.id.eltTextField), text);
        dialog.findViewById(R.id.btnNext).performClick();
        app.settle();
    }
}

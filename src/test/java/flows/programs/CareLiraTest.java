/*
 * Drives the app under Robolectric through the CARE and LIRA discount programs, both signed in and
 * from the log-in screen, and then checks what StubServer's store holds. open signs pat.doe in,
 * switches to the program's account and opens the program from the Billing tab, while preLogin and
 * verify take the path that starts on the log-in screen. The enrolment screens stack their steps
 * as child fragments, so step finds the topmost one and dialog and certifyAndSubmit press buttons
 * on it. The assertions read the account's billingStatus fields, which hold status codes such as
 * "PE" and "Y", and the last message sent to the holder's email.
 */
package flows.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import app.util.ModuleMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The CARE and LIRA discounts, signed in (status, apply, leave) and before log-in. */
@RunWith(RobolectricTestRunner.class)
public class CareLiraTest {
    @After
    public void stop() {
        StubServer.stop();
    }

    /** The stand-in's billing status of pat.doe's California (CARE) or Arizona (LIRA) account. */
    private static JsonObject fields(String module) {
        // BILL_CARE selects account 3001000011 and any other module selects 3001000012, so only
        // the two program module ids are meaningful here.
        return StubServer.store().find("billingStatus", "accountNumber", module.equals("BILL_CARE") ? "3001000011" : "3001000012").getAsJsonObject("fields");
    }

    /** Signs pat.doe in, picks the program's account in the toolbar's account picker, and taps the program on the current bill. */
    private static AppRunner open(String module) throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024");
        android.app.Activity home = app.current;
        app.current.findViewById(R.id.toolbar).performClick();
        app.settle();
        int row = module.equals("BILL_CARE") ? 2 : 3; // the picker lists 3001000001, 3001000002, 3001000011 (CA), 3001000012 (AZ)
        RecyclerView accounts = app.current.findViewById(R.id.rcvAddressList);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the list is scrolled and settled before the row is looked up.
        accounts.scrollToPosition(row);
        app.settle();
        accounts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.llAccountDetail).performClick();
        app.settle().current = home; // the picker closed: back on the dashboard
        // The tap matches the title that ModuleMenu gives the module id, so the module id must
        // have an entry there.
        return app.tap("Billing").tap(ModuleMenu.getModuleTitle(module));
    }

    /** The view of the enrolment's current step (the steps are added one over another). */
    private static View step(AppRunner app) {
        // The enrolment fragment sits in fragmentContainer and adds each step to its own child
        // fragment manager.
        Fragment enrol = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        List<Fragment> steps = enrol.getChildFragmentManager().getFragments();
        // The last fragment in the list is the step added most recently and so the one on top; an
        // empty list would throw here.
        return steps.get(steps.size() - 1).getView();
    }

    @Test
    public void appliesForCare() throws Exception {
        AppRunner app = open("BILL_CARE");
        assertTrue(app.screen(), app.screen().contains("Not enrolled in CARE"));
        app.current.findViewById(R.id.primaryActionButton).performClick();
        app.settle();
        // Tapping a second program does not clear the first, so the review step lists both, one
        // per line.
        app.tap("CalFresh / SNAP (Food Stamps)").tap("Women, Infants, Children (WIC)"); // both stay ticked
        step(app).findViewById(R.id.btnNext).performClick();
        app.settle();
        certifyAndSubmit(app);
        assertTrue(app.screen(), app.screen().contains("CalFresh / SNAP (Food Stamps)\nWomen, Infants, Children (WIC)"));
        assertEquals(app.screen(), "PE", fields("BILL_CARE").get("CARE_Status").getAsString());
        assertTrue(StubServer.store().lastMessageTo("pat.doe@mail.example").contains("CARE"));
    }

    @Test
    public void leavesLira() throws Exception {
        // The server is started before the store is edited, so the LIRA status of "E" is already
        // there when open signs in and the Unenroll button is offered.
        StubServer.start(0);
        fields("BILL_LIRA").addProperty("LIRA_Status", "E");
        AppRunner app = open("BILL_LIRA").tap("Unenroll");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        // After unenrolment the status is "Y", the same code the CARE account keeps when its
        // application is refused.
        assertEquals("Y", fields("BILL_LIRA").get("LIRA_Status").getAsString());
        assertTrue(StubServer.store().lastMessageTo("pat.doe@mail.example").contains("LIRA"));
    }

    /** Leaves the last step before the review, certifies and submits the application. */
    private static void certifyAndSubmit(AppRunner app) throws Exception {
        // Settling after Next lets the review step become the top fragment, so the next two
        // step(app) calls reach its checkbox and Submit button.
        step(app).findViewById(R.id.btnNext).performClick();
        app.settle();
        ((CompoundButton) step(app).findViewById(R.id.cbCertify)).setChecked(true);
        step(app).findViewById(R.id.btnSubmit).performClick();
        app.settle();
    }

    /** Opens a row's dialog on the current step, types into its fields (id, text, ...) and saves it. */
    private static void dialog(AppRunner app, int row, Object... fields) throws Exception {
        step(app).findViewById(row).performClick();
        app.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The arguments come in pairs, an Integer view id then a String: dialog(app, rowPersons,
        // eltAdultsCount, "2", eltChildCount, "1") runs with i = 0 and i = 2. An odd count or
        // swapped types would throw.
        for (int i = 0; i < fields.length; i += 2) AppRunner.type(d.findViewById((Integer) fields[i]), (String) fields[i + 1]);
        // The dialog's own Next button saves the values back into the row.
        d.findViewById(R.id.btnNext).performClick();
        app.settle();
    }

    @Test
    public void appliesForLira() throws Exception {
        AppRunner app = open("BILL_LIRA");
        app.current.findViewById(R.id.button_enroll).performClick();
        app.settle();
        dialog(app, R.id.rowHouseholdIncome, R.id.eltHouseholdIncome, "25000");
        dialog(app, R.id.rowPersons, R.id.eltAdultsCount, "2", R.id.eltChildCount, "1");
        dialog(app, R.id.rowMobilePhone, R.id.eltTextField, "7025550142");
        // The income row opens a list of choices, and the option is picked by its text.
        step(app).findViewById(R.id.rowPrimaryIncome).performClick();
        app.settle().tap("Wages or profit from self-employment");
        certifyAndSubmit(app);
        assertEquals(app.screen(), "PE", fields("BILL_LIRA").get("LIRA_Status").getAsString());
        assertTrue(StubServer.store().lastMessageTo("pat.doe@mail.example").contains("LIRA"));
    }

    @Test
    public void careRefusesAnIncomeOverTheLimit() throws Exception {
        AppRunner app = open("BILL_CARE");
        app.current.findViewById(R.id.primaryActionButton).performClick();
        app.settle();
        app.tap("None of the below (Proceed with Income Eligibility)");
        step(app).findViewById(R.id.btnNext).performClick();
        app.settle();
        // An income of 90000 for two adults and one child leads to the refusal checked below, and
        // the status stays "Y".
        AppRunner.type(step(app).findViewById(R.id.icvHouseholdIncome), "90000");
        AppRunner.type(step(app).findViewById(R.id.icvadults), "2");
        AppRunner.type(step(app).findViewById(R.id.icvchildren), "1");
        app.tap("Wages or profit from self-employment");
        certifyAndSubmit(app);
        assertTrue(app.screen(), app.screen().contains("not eligible for the CARE Program"));
        assertEquals("Y", fields("BILL_CARE").get("CARE_Status").getAsString());
    }

    /** From the log-in screen: More, the program (PRE_LOGIN_CARE or PRE_LOGIN_LIRA). */
    private static AppRunner preLogin(String module) throws Exception {
        return new AppRunner().start().acceptTerms().tap("More").tap(app.util.ModuleMenu.INSTANCE.getModuleTitle(module));
    }

    /** Step 1 of a pre-login enrolment or unenrolment: verifies the account of the holder (first and last name, date of birth). */
    private static void verify(AppRunner app, String account, String first, String last, String born) throws Exception {
        AppRunner.type(app.current.findViewById(R.id.eltAccountNumber), account);
        AppRunner.type(app.current.findViewById(R.id.eltFirstName), first);
        AppRunner.type(app.current.findViewById(R.id.eltLastName), last);
        // txtDob wraps its text field, so edit descends to the inner EditText, whose click opens
        // the date picker that enterDate fills in.
        edit(app.current.findViewById(R.id.txtDob)).performClick();
        app.settle();
        app.enterDate(born);
        // button_action submits the verification; an account that does not match keeps the form on
        // screen, as the unenrol test below shows.
        app.current.findViewById(R.id.button_action).performClick();
        app.settle();
    }

    @Test
    public void beforeLogInEnrolsInCare() throws Exception {
        AppRunner app = preLogin("PRE_LOGIN_CARE").tap("Enroll in CARE");
        verify(app, "300100000007", "Jo", "Rivera", "09/09/1988");
        // no online account: the step that creates one (the registration form's fields and rules)
        AppRunner.type(step(app).findViewById(R.id.eltPassword), "Breeze#2025");
        AppRunner.type(step(app).findViewById(R.id.eltConfirmPassword), "Breeze#2025");
        AppRunner.type(step(app).findViewById(R.id.eltEmail), "jo@mail");
        // This first Next has no username and an email without a domain, so both validation
        // messages appear and the form stays for the corrections below.
        app.tap("Next");
        assertTrue(app.screen(), app.screen().contains("Please enter a username.") && app.screen().contains("Please enter a valid e-mail address."));
        AppRunner.type(step(app).findViewById(R.id.eltUsername), "jo.rivera");
        AppRunner.type(step(app).findViewById(R.id.eltEmail), "jo@mail.example");
        app.tap("Next");
        app.tap("CalFresh / SNAP (Food Stamps)");
        step(app).findViewById(R.id.btnNext).performClick();
        app.settle();
        certifyAndSubmit(app);
        assertTrue(app.screen(), app.screen().contains("You have successfully submitted your CARE application."));
        assertEquals(app.screen(), "PE", StubServer.store().find("billingStatus", "accountNumber", "300100000007").getAsJsonObject("fields").get("CARE_Status").getAsString());
        JsonObject jo = StubServer.store().find("users", "userName", "jo.rivera");
        // The new user record is found by its username, and its password and email are joined so
        // one assertion checks both.
        assertEquals("Breeze#2025 jo@mail.example", jo.get("password").getAsString() + " " + jo.get("email").getAsString());
    }

    @Test
    public void beforeLogInCareOffersEnrolAndUnenrol() throws Exception {
        AppRunner app = preLogin("PRE_LOGIN_CARE");
        assertTrue(app.screen(), app.screen().contains("Unenroll from CARE"));
        app.current.findViewById(R.id.btn_unenroll).performClick();
        app.settle();
        // Submitting the empty form runs its validation.
        app.current.findViewById(R.id.button_action).performClick();
        app.settle();
        assertTrue(app.screen(), app.current.findViewById(R.id.eltAccountNumber).isShown()); // the empty form stays
        verify(app, "300100000002", "Rosa", "Vega", "03/03/1975"); // the seeded account enrolled in CARE
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertEquals(app.screen(), "Y", StubServer.store().find("billingStatus", "accountNumber", "300100000002").getAsJsonObject("fields").get("CARE_Status").getAsString());
    }

    /** Rosa Vega's account is in CARE, not in LIRA: leaving LIRA shows the stand-in's refusal. */
    @Test
    public void beforeLogInLiraRefusesToUnenrolAnAccountNotInIt() throws Exception {
        AppRunner app = preLogin("PRE_LOGIN_LIRA").tap("Unenroll from LIRA");
        verify(app, "300100000002", "Rosa", "Vega", "03/03/1975");
        app.tap("Submit Request");
        assertTrue(app.screen(), app.screen().contains("The account is not enrolled in LIRA."));
    }

    /**
     * A depth-first search that returns the view itself if it is an EditText, else the first
     * EditText found among its descendants, or null when there is none, in which case the click in
     * verify would throw.
     */
    private static View edit(View v) {
        if (v instanceof android.widget.EditText) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View e = edit(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}

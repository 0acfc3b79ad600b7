/*
 * Covers the log-in screen: the password eye's glyph flipping, the cursor position while editing
 * the password, a password the server rejects, and empty fields. Each test reaches the screen
 * fresh through toLogin.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in with user name and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SignInSteps {
    @Test
    public void logInReachesDashboard() throws Exception {
        AppRunner app = SignInSteps.toLogin();
        // The password's eye names what a tap does: Show while masked, Hide while shown.
        AppRunner.type(app.find("Password"), "Sunny#2024");
        assertEquals("Show", SignInSteps.eye(app.find("Password")));
        // The eye is the TextInputLayout's end icon, reached by Material's own id inside the field
        // that holds the Password view.
        SignInSteps.field(app.find("Password")).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        // Settle runs the toggle before the field is looked up again.
        assertEquals("Hide", SignInSteps.eye(app.settle().find("Password")));
        app.logIn("pat.doe", "Sunny#2024");
        assertEquals("DashboardActivity", app.current.getClass().getSimpleName());
    }

    /** A key typed mid-password lands at the cursor: the cursor does not jump to the end after each key. */
    @Test
    public void typingMidPasswordKeepsTheCursor() throws Exception {
        AppRunner app = SignInSteps.toLogin();
        android.widget.EditText password = SignInSteps.edit(app.find("Password"));
        AppRunner.typeKeys(password, "Sunny24");
        // Position 5 falls between "Sunny" and "24".
        password.setSelection(5);
        // Each character goes in at the current selection end: with the cursor kept, "Sunny" +
        // "#20" + "24" gives "Sunny#2024", while a cursor that jumped to the end would give
        // "Sunny24#20".
        for (char c : "#20".toCharArray()) password.getText().insert(password.getSelectionEnd(), String.valueOf(c));
        assertEquals("Sunny#2024", password.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServerError() throws Exception {
        AppRunner app = SignInSteps.toLogin().logIn("pat.doe", "Cloudy#2024");
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("The username or password you entered is incorrect"));
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        AppRunner app = SignInSteps.toLogin().logIn("", "");
        assertEquals("LoginActivity", app.current.getClass().getSimpleName());
        assertTrue(app.screen(), app.screen().contains("Please enter Username."));
    }
}

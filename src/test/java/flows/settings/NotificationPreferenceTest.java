/*
 * Covers the notification preference screen: switching text messages off for the billing category,
 * where Save first needs the TCPA consent before anything reaches the stub server, and Back
 * navigation from a category to the list and then out of the screen. Both tests enter through
 * SettingsSteps.more with the NOTIFICATION_PREFF menu entry, and the stub server is stopped after
 * each test.
 */
package flows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A billing notice switched off for text messages (More, Notification Preference, Billing Payments) after the TCPA consent; Back from a category returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferenceTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void savesTheTextSwitchAfterConsent() throws Exception {
        AppRunner app = SettingsSteps.more("NOTIFICATION_PREFF").tap("Billing Payments");
        // Mobile toggles the text-message switch of the category's first preference, which starts
        // on, so the saved value below is expected to be 0.
        app.tap("Mobile");
        app.tap("Save");
        // Save must raise the consent dialog with both choices rather than store at once; the
        // screen text is the failure message.
        assertTrue(app.screen(), app.screen().contains("TCPA Terms & Conditions") && app.find("I Disagree") != null);
        app.tap("I Agree");
        assertTrue(app.screen(), app.screen().contains("Your preferences have been updated."));
        JsonObject saved = stubserver.StubServer.store().find("preferences", "UtilityAccountNumber", "3001000001");
        // The record is looked up by account number; its first category and that category's first
        // preference carry the switched text status, 0 meaning off.
        assertEquals(0, saved.getAsJsonArray("notificationpreference").get(0).getAsJsonObject()
                .getAsJsonArray("prefrences").get(0).getAsJsonObject().get("smsstatus").getAsInt());
        assertEquals(3, saved.getAsJsonArray("notificationpreference").size()); // the categories not sent stay
    }

    @Test
    public void backFromACategoryReturnsToTheList() throws Exception {
        AppRunner app = SettingsSteps.more("NOTIFICATION_PREFF").tap("Billing Payments").tap("<");
        // The list is back in view: the title followed by the categories in their order.
        assertTrue(app.screen(), app.screen().contains("Notification Preference\nBilling Payments\nOutage Notifications"));
        // A second Back from the list leaves the screen, finishing the activity.
        assertTrue(app.tap("<").current.isFinishing());
    }
}

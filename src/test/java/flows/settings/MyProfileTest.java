package flows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My profile (More, My profile) shows the user's details; the mobile phone row opens its dialog, whose new number
 * the row then shows, the password row's dialog changes the password (the name row is not editable: ProfileListAdapter
 * only opens required rows).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** The view of the dialog My profile shows under the tag. */
    private static View dialog(AppRunner app, String tag) {
        Fragment profile = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return profile.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String changePhone(String phone) throws Exception {
        AppRunner app = SettingsSteps.more("MY_PROFILE");
        assertTrue(app.screen().contains("pat.doe") && app.screen().contains("702-555-0142"));
        app.tap("702-555-0142");
        View dialog = dialog(app, "ChangePhoneDialog");
        AppRunner.type(dialog.findViewById(R.id.eltPhone), phone);
        dialog.findViewById(R.id.btnSave).performClick();
        app.settle();
        return app.screen();
    }

    /** The new number is stored on the selected account and shows again when My profile is opened anew. */
    @Test
    public void changesThePhone() throws Exception {
        assertTrue(changePhone("7025550199").contains("702-555-0199"));
        assertEquals("7025550199", stubserver.StubServer.store().account("3001000001").get("mobile").getAsString());
        assertTrue(SettingsSteps.more("MY_PROFILE").screen().contains("702-555-0199"));
    }

    /** The password row's dialog, typed key by key, with the new password's eye tapped on the way (it keeps the text), stores
     *  the new password and says so; the row then still shows the mask, not the new password. */
    @Test
    public void changesThePassword() throws Exception {
        AppRunner app = SettingsSteps.more("MY_PROFILE").tap("**********");
        View dialog = dialog(app, "ChangePasswordDialog");
        AppRunner.typeKeys(dialog.findViewById(R.id.currentPasswordInput), "Sunny#2024");
        AppRunner.typeKeys(dialog.findViewById(R.id.newPasswordInput), "Windy#2025");
        AppRunner.typeKeys(dialog.findViewById(R.id.confirmPasswordInput), "Windy#2025");
        dialog.findViewById(R.id.newPasswordInput).findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        dialog.findViewById(R.id.changeButton).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("Your password has been updated."));
        assertEquals("Windy#2025", stubserver.StubServer.store().user("1001").get("password").getAsString());
        String screen = app.tap("OK").screen();
        assertTrue(screen, screen.contains("**********") && !screen.contains("Windy#2025"));
    }

    /** The username row opens its change dialog under the row's title. */
    @Test
    public void usernameDialogShowsItsTitle() throws Exception {
        AppRunner app = SettingsSteps.more("MY_PROFILE").tap("pat.doe");
        // the title, the back arrow, the field, and its rules marked by the name it holds
        assertTrue(app.screen(), app.screen().contains("\nUsername\n<\npat.doe\n✓\nNo Spaces\n✓\nMinimum 6 characters\n"));
    }

    @Test
    public void keepsThePhoneWhenTheFieldIsEmpty() throws Exception {
        String screen = changePhone("");
        assertTrue(screen.contains("702-555-0142") && !screen.contains("702-555-0199"));
    }
}

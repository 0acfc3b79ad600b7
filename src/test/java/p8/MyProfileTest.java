package p8;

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
 * H1: my profile (More, My profile) shows the user's details; the mobile phone row opens its dialog, whose new number
 * the row then shows (the name row is not editable: ProfileListAdapter only opens required rows).
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static String changePhone(String phone) throws Exception {
        AppRunner app = P8.more("MY_PROFILE");
        assertTrue(app.screen().contains("pat.doe") && app.screen().contains("702-555-0142"));
        app.tap("702-555-0142");
        Fragment profile = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        View dialog = profile.getChildFragmentManager().findFragmentByTag("ChangePhoneDialog").getView();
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
        assertTrue(P8.more("MY_PROFILE").screen().contains("702-555-0199"));
    }

    /** The username row opens its change dialog under the row's title. */
    @Test
    public void usernameDialogShowsItsTitle() throws Exception {
        AppRunner app = P8.more("MY_PROFILE").tap("pat.doe");
        // the title, the back arrow, the field, and its rules marked by the name it holds
        assertTrue(app.screen(), app.screen().contains("\nUsername\n<\npat.doe\n✓\nNo Spaces\n✓\nMinimum 6 characters\n"));
    }

    @Test
    public void keepsThePhoneWhenTheFieldIsEmpty() throws Exception {
        String screen = changePhone("");
        assertTrue(screen.contains("702-555-0142") && !screen.contains("702-555-0199"));
    }
}

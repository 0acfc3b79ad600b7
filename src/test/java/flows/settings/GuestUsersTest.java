package flows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The guest users of the signed-in owner (menu GUEST_USER), and an invitation from the form. */
@RunWith(RobolectricTestRunner.class)
public class GuestUsersTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsGuestUsers() throws Exception {
        AppRunner app = SettingsSteps.more("GUEST_USER");
        RecyclerView list = app.current.findViewById(R.id.rvGuestUsers);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Lee Doe"));
    }

    /** An invite from the form: the account is chosen first, then the role on its own screen; the invite carries both. */
    @Test
    public void invitesWithTheChosenAccountAndRole() throws Exception {
        AppRunner app = SettingsSteps.more("GUEST_USER");
        app.tap("Add Guest User").tap("Select Account").tap("3001000002").tap("Submit");
        app.tap("Select Guest Role").tap("MyAccount - Viewer").tap("Done");
        assertEquals("MyAccount - Viewer", ((android.widget.TextView) app.find("Select Guest Role")).getText().toString());
        AppRunner.type(app.find("Guest Name"), "Kai Doe");
        AppRunner.type(app.find("Guest E-mail Address"), "kai.doe@mail.example");
        ((CheckBox) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("A guest invite with instructions has been sent"));
        JsonObject guest = stubserver.StubServer.store().find("guestUsers", "guestEmail", "kai.doe@mail.example");
        assertEquals(7, guest.get("roleId").getAsInt());
        assertEquals("[\"3001000002\"]", guest.get("accountNumber").toString());
    }

    /** Editing Lee Doe (Viewer): the role chosen on the role screen is the one stored. */
    @Test
    public void editKeepsTheChosenRole() throws Exception {
        AppRunner app = SettingsSteps.more("GUEST_USER");
        RecyclerView list = app.current.findViewById(R.id.rvGuestUsers);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icMore).performClick();
        app.settle().tap("Edit").tap("Select Guest Role").tap("MyAccount - Administrator").tap("Done");
        ((CheckBox) app.current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertEquals(6, stubserver.StubServer.store().find("guestUsers", "guestEmail", "lee.doe@mail.example").get("roleId").getAsInt());
    }

    /** Back from the role screen, each field of the form keeps its own label (all read the last one's when their layouts shared a saved state). */
    @Test
    public void labelsStayAfterTheRoleScreen() throws Exception {
        AppRunner app = SettingsSteps.more("GUEST_USER").tap("Add Guest User").tap("Select Guest Role").tap("MyAccount - Viewer").tap("Done");
        for (String label : new String[]{"Select Account", "Guest Name", "Select Guest Role", "Guest E-mail Address", "Guest Phone Number", "Access Until"}) {
            assertNotNull(label, app.find(label));
        }
    }
}

package p8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.address.Account;
import app.data.ServiceAddressRepository;
import app.guestaccess.GuestUser;
import guest.GuestViewModel;

/** H3: the guest users of the signed-in owner (menu GUEST_USER), and the server's rules for an invitation. */
@RunWith(RobolectricTestRunner.class)
public class GuestUsersTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsGuestUsers() throws Exception {
        AppRunner app = P8.more("GUEST_USER");
        RecyclerView list = app.current.findViewById(R.id.rvGuestUsers);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Lee Doe"));
    }

    @Test
    public void invitesOnceAndRefusesTheSameGuestTwice() throws Exception {
        AppRunner app = P8.signIn();
        GuestViewModel model = new GuestViewModel();
        ArrayList<Account> accounts = new ArrayList<>(ServiceAddressRepository.INSTANCE.getServiceAddresses().subList(0, 1));
        GuestUser guest = new GuestUser(7, "MyAccount - Viewer", "Kai Doe", 0, "", "kai.doe@mail.example", "", "", "", "", accounts);
        model.inviteGuestUser(1001, guest);
        app.settle();
        assertTrue(model.getInviteResult().getValue().startsWith("A guest invite"));
        assertTrue(stubserver.StubServer.store().lastMessageTo("kai.doe@mail.example").contains("invited you"));
        model.inviteGuestUser(1001, guest);
        app.settle();
        assertEquals("This guest has already been invited.", model.getState().getValue().getMessage());
    }
}

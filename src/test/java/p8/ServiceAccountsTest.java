package p8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.ServiceAddressRepository;

/** B4 / H2: the toolbar's account picker lists the user's service accounts; picking one switches the app to it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAccountsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open() throws Exception {
        AppRunner app = P8.signIn();
        app.current.findViewById(R.id.toolbar).performClick();
        app.settle();
        assertTrue(app.current instanceof ServiceAccountActivity);
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).scrollToPosition(1);
        return app.settle();
    }

    @Test
    public void switchesTheServiceAccount() throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvAddressList);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("3001000001", ServiceAddressRepository.INSTANCE.getSelectedAddress().getServiceAccountNumber());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llAccountDetail).performClick();
        app.settle();
        assertEquals("3001000002", ServiceAddressRepository.INSTANCE.getSelectedAddress().getServiceAccountNumber());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void opensTheAccountDetails() throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvAddressList);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle();
        assertTrue(app.screen().contains("3001000002") && app.screen().contains("Cabin"));
    }
}

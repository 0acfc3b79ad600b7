package flows.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static flows.services.ServiceSteps.next;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** A signed-in user transfers gas service from the selected account's address to a free premise found by the address search, on a picked start day. */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** From the start to the new address: the current premise may move out, and its first stop date is taken. */
    private static AppRunner toNewAddress() throws Exception {
        return next(next(ServiceSteps.services().tap("Transfer existing gas service to a different address")));
    }

    @Test
    public void transfersTheService() throws Exception {
        AppRunner app = toNewAddress();
        ServiceSteps.pickAddress(app, "Aspen");
        ServiceSteps.pickDate(next(app), "Start service date", LocalDate.now().plusDays(3));
        next(next(app));
        assertTrue(app.screen().contains("Your Transfer Service request has been submitted. A confirmation will be sent to"));
        // The success page's rows: the Account Number row at the new address follows "Moving to", out of view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.itemsList) != null) ((RecyclerView) d.findViewById(R.id.itemsList)).scrollToPosition(4);
        assertTrue(app.settle().screen().contains("Account Number\n3002000002"));
        JsonArray orders = stubserver.StubServer.store().list("serviceOrders");
        assertEquals(2, orders.size());
        assertEquals("MVOT", orders.get(0).getAsJsonObject().get("orderType").getAsString());
        assertEquals("7000000001", orders.get(0).getAsJsonObject().get("premiseNumber").getAsString());
        assertEquals("MVIN", orders.get(1).getAsJsonObject().get("orderType").getAsString());
        assertEquals("7000000101", orders.get(1).getAsJsonObject().get("premiseNumber").getAsString());
        assertEquals(LocalDate.now().plusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE), orders.get(1).getAsJsonObject().get("serviceOrderScheduledFrom").getAsString());
    }

    @Test
    public void refusesWithoutANewAddress() throws Exception {
        AppRunner app = next(toNewAddress());
        assertTrue(app.screen().contains("This address is not eligible to transfer service."));
        assertEquals(0, stubserver.StubServer.store().list("serviceOrders").size());
    }
}

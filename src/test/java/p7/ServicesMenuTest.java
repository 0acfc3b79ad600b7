package p7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** G1, G5, G6: the More tab's Service entry lists the service requests; the tracker and the two documents open from it. */
@RunWith(RobolectricTestRunner.class)
public class ServicesMenuTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsTheServiceRequests() throws Exception {
        AppRunner app = P7.services();
        RecyclerView options = app.current.findViewById(R.id.rcvOptions);
        assertEquals(6, options.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Turn off gas service at a specific address"));
    }

    @Test
    public void tracksTheServiceRequests() throws Exception {
        AppRunner app = P7.services();
        order("MVIN", "48 Lakeview Rd", 3);
        order("MVOT", "120 Juniper Ave", 9);
        app.tap("Track the service requests raised");
        assertTrue(app.screen().contains("Start Service Request"));
        assertTrue(app.screen().contains("Stop Service Request"));
        assertTrue(app.screen().contains("48 Lakeview Rd"));
    }

    /** An open order of pat.doe's customer at the stand-in, scheduled the given number of days ahead. */
    private static void order(String type, String street, int days) {
        JsonObject o = new JsonObject();
        o.addProperty("customerNumber", "1100000001");
        o.addProperty("orderType", type);
        o.addProperty("serviceOrderScheduledFrom", LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE));
        o.addProperty("serviceOrderStatusCode", "CRTD");
        o.addProperty("street", street);
        o.addProperty("city", "Springfield");
        stubserver.StubServer.store().list("serviceOrders").add(o);
    }

    @Test
    public void downloadsTheLetterOfCredit() throws Exception {
        AppRunner app = P7.services();
        RecyclerView options = app.current.findViewById(R.id.rcvOptions);
        options.scrollToPosition(5);
        app.settle();
        app.tap("Easily access payment history and download a letter of credit for another utility company");
        app.current.findViewById(R.id.btnDownload).performClick();
        app.settle();
        assertEquals("PDFViewerActivity", app.current.getClass().getSimpleName());
        assertTrue(app.current.getIntent().toUri(0).contains("GetLetterOfCredit_3001000001.pdf"));
        assertTrue(app.screen(), app.screen().contains("1 of 1")); // downloaded and opened
        File letter = app.current.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"))[0];
        assertTrue(new String(Files.readAllBytes(letter.toPath()), StandardCharsets.ISO_8859_1).contains("(Account 3001000001, Pat Doe) ' (120 Juniper Ave, Springfield, NV 89101)"));
    }
}

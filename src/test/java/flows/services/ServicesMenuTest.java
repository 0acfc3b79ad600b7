/*
 * Checks the services menu reached from the More tab through ServiceSteps.services. It covers the
 * menu's six options and the letter of credit. The letter downloads to a PDF, opens in the PDF
 * viewer and holds the account and address in its bytes.
 */
package flows.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The More tab's Service entry lists the service requests; the letter of credit opens from it (the tracker: StartServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class ServicesMenuTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsTheServiceRequests() throws Exception {
        AppRunner app = ServiceSteps.services();
        RecyclerView options = app.current.findViewById(R.id.rcvOptions);
        // The menu lists six service options.
        assertEquals(6, options.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Turn off gas service at a specific address"));
    }

    @Test
    public void downloadsTheLetterOfCredit() throws Exception {
        AppRunner app = ServiceSteps.services();
        RecyclerView options = app.current.findViewById(R.id.rcvOptions);
        // The letter of credit is the last option, position 5, so it is scrolled into view and
        // bound before it is tapped by its text.
        options.scrollToPosition(5);
        app.settle();
        app.tap("Letter of Credit");
        assertTrue(app.screen(), app.screen().contains("120 Juniper Ave"));
        app.current.findViewById(R.id.btnDownload).performClick();
        app.settle();
        assertEquals("PDFViewerActivity", app.current.getClass().getSimpleName());
        // The viewer's intent names the file fetched for the account.
        assertTrue(app.current.getIntent().toUri(0).contains("GetLetterOfCredit_3001000001.pdf"));
        assertTrue(app.screen(), app.screen().contains("1 of 1")); // downloaded and opened
        // Takes the first PDF found in the cache directory, assuming the download left exactly one
        // there.
        File letter = app.current.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"))[0];
        // ISO-8859-1 maps each byte to one character, so the raw PDF text can be searched without
        // decoding errors.
        assertTrue(new String(Files.readAllBytes(letter.toPath()), StandardCharsets.ISO_8859_1).contains("(Account 3001000001, Pat Doe) ' (120 Juniper Ave, Springfield, NV 89101)"));
    }
}

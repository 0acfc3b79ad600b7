package p8;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.pelnelio.scm.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.StringResources;

/** J2: the PDF viewer (StringResources.downloadFile, as the bill summary opens a bill) opens a PDF handed over as Base64 (saved to the cache dir) and refuses data that is not a PDF. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    private static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";

    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open(String base64) throws Exception {
        AppRunner app = P8.signIn();
        StringResources.Companion.downloadFile(app.current, base64, "Bill");
        return app.settle();
    }

    @Test
    public void savesThePdfToTheCache() throws Exception {
        open(Base64.encodeToString(PDF.getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP));
        File[] pdfs = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
        assertTrue(pdfs != null && pdfs.length == 1);
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-1.4"));
    }

    @Test
    public void refusesDataThatIsNoPdf() throws Exception {
        AppRunner app = open(Base64.encodeToString("hello".getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP));
        assertTrue(app.screen().contains("File is not valid"));
    }
}

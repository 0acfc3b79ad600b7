/*
 * Starts the app, accepts the terms and taps the log-in screen's Terms and Conditions link. It
 * then checks that the in-app browser opened and which URL its WebView was asked to load. The stub
 * server is stopped after the test.
 */
package flows.guards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log-in screen's Terms and Conditions link opens the page from the start's URL table in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @After
    public void tearDown() {
        stubserver.StubServer.stop();
    }

    @Test
    public void termsOpenInBrowser() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms().tap("Terms and Conditions");
        assertEquals(SCMBrowserActivity.class, app.current.getClass());
        WebView webView = app.current.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the URL passed to load, so nothing is fetched.
        assertEquals("https://www.utility.example/en/terms", shadowOf(webView).getLastLoadedUrl());
    }
}

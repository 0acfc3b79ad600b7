package p1;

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

import app.util.Navigator;

/** J1: the in-app browser opens a page (the privacy policy from the log-in screen) in its WebView. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @After
    public void tearDown() {
        stubserver.StubServer.stop();
    }

    @Test
    public void privacyPolicyOpensInBrowser() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        Navigator.openPrivacyPolicy(app.current, "Privacy Policy");
        app.settle();
        assertEquals(SCMBrowserActivity.class, app.current.getClass());
        WebView webView = app.current.findViewById(R.id.webView);
        assertEquals("https://www.utility.example/en/privacy-policy", shadowOf(webView).getLastLoadedUrl());
    }
}

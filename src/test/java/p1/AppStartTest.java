package p1;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.module.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric creates the manifest's Application, GlobalAccess, and SplashActivity builds on it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void createsApplicationAndSplash() throws Exception {
        System.setProperty("stub.server", "http://127.0.0.1:" + stubserver.StubServer.start(0));
        GlobalAccess app = (GlobalAccess) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalAccess.Companion.getInstance());
        assertNotNull(app.getHttpClient());
        assertNotNull(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }
}

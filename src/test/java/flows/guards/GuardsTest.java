package flows.guards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.splash.view.ActTermsAndCondition;
import com.pelnelio.scm.module.splash.view.SplashActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app-wide guards BaseActivity shows: maintenance notice, outdated-app warning, no connection. */
@RunWith(RobolectricTestRunner.class)
public class GuardsTest {
    @After
    public void tearDown() {
        stubserver.StubServer.stop();
    }

    private static JsonObject maintenance() throws Exception {
        stubserver.StubServer.start(0);
        return stubserver.StubServer.store().list("maintenance").get(0).getAsJsonObject();
    }

    private static Object shown(AppRunner app, String tag) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A maintenance notice the server has switched on shows at the start, and the start goes no further. */
    @Test
    public void maintenanceNoticeShows() throws Exception {
        maintenance().addProperty("status", true);
        AppRunner app = new AppRunner().start();
        assertTrue(app.screen(), app.find("Our app is undergoing scheduled maintenance. Please try again later.") != null);
        assertTrue(app.screen(), app.current instanceof SplashActivity);
    }

    /** A minimum app version above this build's 2.22.0 in the remote configuration brings the update warning up on the log-in screen. */
    @Test
    public void outdatedAppWarningShows() throws Exception {
        stubserver.StubServer.start(0);
        stubserver.StubServer.store().data.getAsJsonObject("remoteConfig").addProperty("minAppVersion", "9.0.0");
        AppRunner app = new AppRunner().start().acceptTerms();
        assertTrue(app.screen(), app.screen().contains("A newer version of the app is available. Please update to continue."));
        // Once on the log-in screen: its own start checks the version again after BaseActivity's check for every screen.
        assertEquals(app.screen(), 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == app.current).count());
    }

    /** Without a network the splash screen's first request fails with code 105 and the no-connection dialog opens. */
    @Test
    public void noConnectionDialogShows() throws Exception {
        System.setProperty("stub.server", "http://127.0.0.1:" + stubserver.StubServer.start(0));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app.settle();
        assertTrue(app.screen(), shown(app, "NoConnectionDialogFragment") != null);
        assertFalse(app.current instanceof ActTermsAndCondition);
    }
}

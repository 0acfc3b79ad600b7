package flows.guards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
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

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

    /** The server raises the minimum version while the log-in screen is in the background, then changes another key:
     *  the recheck the first update owes still runs when the screen comes back, and the update warning comes up. */
    @Test
    public void versionRaisedInBackgroundWarnsOnReturn() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        assertFalse(app.screen(), app.screen().contains("A newer version of the app is available. Please update to continue."));
        AppRunner.controller(app.current).pause();
        stubserver.StubServer.store().data.getAsJsonObject("remoteConfig").addProperty("minAppVersion", "9.0.0");
        pushConfigUpdate("minAppVersion");
        pushConfigUpdate("IS_PAYMENT_SECURITY_ENABLED");
        AppRunner.controller(app.current).resume();
        app.settle();
        // On the log-in screen itself: the screens before it, left open here, answer the update on their own.
        assertEquals(app.screen(), 1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == app.current).count());
    }

    /** Delivers a real-time configuration update naming the given keys, as Firebase does to the listeners the app added. */
    @SuppressWarnings("unchecked")
    private static void pushConfigUpdate(String... keys) throws Exception {
        java.lang.reflect.Field listeners = FirebaseRemoteConfig.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ConfigUpdate update = new ConfigUpdate() {
            @Override
            public Set<String> getUpdatedKeys() {
                return new HashSet<>(Arrays.asList(keys));
            }
        };
        for (ConfigUpdateListener listener : (Set<ConfigUpdateListener>) listeners.get(FirebaseRemoteConfig.getInstance())) {
            listener.onUpdate(update);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

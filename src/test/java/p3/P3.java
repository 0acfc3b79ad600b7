package p3;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.robolectric.shadows.ShadowLooper;

import app.modules.ModuleInfo;

/** Steps the bill tests share: the app started and pat.doe logged in, the Billing tab, a tap on a list row. */
final class P3 {
    private P3() {
    }

    /** Starts the app and logs pat.doe in on the log-in screen: it settles on the dashboard (HOME). */
    static AppRunner dashboard() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Ends the test: the server stopped (the next start closes the test's screens). */
    static void stop() {
        stubserver.StubServer.stop();
    }

    /** From the start, taps the bottom bar's Billing tab and in it the tab of the billing module. */
    static AppRunner billingTab(String moduleId) throws Exception {
        AppRunner app = dashboard();
        app.current.findViewById(R.id.bottomNavigation).findViewWithTag("BILLING").performClick();
        app.settle();
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((ModuleInfo) tabs.getTabAt(i).getTag()).getModuleId().equals(moduleId)) tabs.getTabAt(i).view.performClick();
        }
        return app.settle();
    }

    /** Taps the row at the position in the list with the id (for rows whose label the app leaves blank). */
    static AppRunner tapRow(AppRunner app, int listId, int position) throws Exception {
        ((ViewGroup) app.current.findViewById(listId)).getChildAt(position).performClick();
        return app.settle();
    }

    /** Lets a view model's request finish and its result reach the main thread. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
        }
    }
}

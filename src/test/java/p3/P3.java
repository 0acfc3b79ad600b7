package p3;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.modules.ModuleInfo;

/** Steps the bill tests share: the app started and pat.doe logged in, the Billing tab, a tap on a shown text. */
final class P3 {
    private P3() {
    }

    private static final java.util.List<Activity> SHOWN = new java.util.ArrayList<>();

    /** Starts the app and logs pat.doe in on the log-in screen: it settles on the dashboard (HOME). */
    static AppRunner dashboard() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { SHOWN.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Ends the test as the app's process ends: its screens are closed (so they hear no later test's events), the server stopped. */
    static void stop() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        for (Activity a : SHOWN) {
            try {
                in.callActivityOnPause(a);
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen that cannot close cleanly here is left as it is
            }
        }
        SHOWN.clear();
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

    /** Taps the view showing the text (or the clickable view holding it), on the screen or a dialog. */
    static AppRunner tap(AppRunner app, String text) throws Exception {
        View v = find(app.current.getWindow().getDecorView(), text);
        for (Dialog d : ShadowDialog.getShownDialogs()) if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' on " + app.screen());
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return app.settle();
    }

    /** Taps the row at the position in the list with the id (for rows whose label the app leaves blank). */
    static AppRunner tapRow(AppRunner app, int listId, int position) throws Exception {
        ((ViewGroup) app.current.findViewById(listId)).getChildAt(position).performClick();
        return app.settle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets a view model's request finish and its result reach the main thread. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
        }
    }
}

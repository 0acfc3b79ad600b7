package flows.billing;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.robolectric.shadows.ShadowLooper;

import app.modules.ModuleInfo;

/** Steps the bill tests share: the app started and pat.doe logged in, the Billing tab, a tap on a list row. */
final class BillSteps {
    private BillSteps() {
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
        app.tap("Billing");
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((ModuleInfo) tabs.getTabAt(i).getTag()).getModuleId().equals(moduleId)) tabs.getTabAt(i).view.performClick();
        }
        return app.settle();
    }

    /** In a calendar on screen, taps the day as an accessibility service does (the day's node in the month view). */
    static AppRunner pickDay(AppRunner app, android.app.Dialog dialog, java.time.LocalDate day) throws Exception {
        String name = day.format(java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy", java.util.Locale.US));
        if (!pickDay(dialog.findViewById(R.id.calendarView), day.getDayOfMonth(), name)) throw new AssertionError("no day " + name);
        return app.settle();
    }

    private static boolean pickDay(android.view.View view, int id, String name) {
        android.view.accessibility.AccessibilityNodeProvider days = view.getAccessibilityNodeProvider();
        if (days != null && days.createAccessibilityNodeInfo(id) != null && name.equals(String.valueOf(days.createAccessibilityNodeInfo(id).getContentDescription()))) {
            return days.performAction(id, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) if (pickDay(((ViewGroup) view).getChildAt(i), id, name)) return true;
        return false;
    }

    /** Clicks the text's view, or the nearest clickable view holding it, in a view tree outside the app's windows (a popup). */
    static void click(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) throw new AssertionError("no '" + text + "'");
        while (!v.isClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
    }

    /** The text view in the tree that reads the text. */
    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().trim().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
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

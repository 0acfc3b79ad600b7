/*
 * Signs in, opens the More tab and taps each menu row but the last in turn, recording the simple
 * class name of the screen each tap opens. It then compares the whole list in order with the
 * expected screens, so a reordered, added or removed module changes the string.
 */
package flows.signin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The dashboard's bottom tabs: the More tab lists the account modules and the other enabled ones, and each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest extends SignInSteps {
    @Test
    public void eachMenuRowOpensAScreen() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024").tap("More");
        Activity dashboard = app.current;
        RecyclerView rows = dashboard.findViewById(R.id.rvMenu);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount() - 1; i++) { // the last row: sign-out, legal and the version
            rows.scrollToPosition(i);
            // Scrolling only requests a layout, and findViewHolderForAdapterPosition returns null
            // for a row not laid out yet; idling the main looper lets the list bind the row first.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            opened.add(app.settle().current.getClass().getSimpleName());
            // The opened screen stays current after settle, so pointing back at the dashboard
            // keeps the next click on the menu list.
            app.current = dashboard;
        }
        assertEquals("[MyProfileActivity, ManagePaymentMethodActivity, MessagingActivity, NotificationfPreffActivity, GuestUserActivity, "
                + "ServiceActivity, CommonActivity, SmartHomeActivity, EVActivity, EfficiencyActivity, BillingActivity, CommonActivity]", opened.toString());
    }
}

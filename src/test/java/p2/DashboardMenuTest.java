package p2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard's bottom tabs: the More tab lists the account modules, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest extends P2 {
    @Test
    public void menuTabOpensAModule() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024").tap("More");
        assertTrue(app.screen(), app.screen().contains("Payment methods"));
        assertEquals("MyProfileActivity", app.tap("My profile").current.getClass().getSimpleName());
    }
}

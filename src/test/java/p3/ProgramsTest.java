package p3;

import static org.junit.Assert.assertEquals;

import com.pelnelio.scm.AppRunner;
import androidx.fragment.app.FragmentActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** C14 special programs (web links) and C15 the billing entries that open the placeholder screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void specialProgramsAndPlaceholders() throws Exception {
        AppRunner app = P3.open("SPECIAL_PROGRAMS", null);
        assertEquals("ProgramsFragment", shown(app));
        assertEquals("PlaceholderFragment", shown(P3.open("BILLING_QUERIES", null)));
    }

    private static String shown(AppRunner app) {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(com.pelnelio.swg.R.id.fragmentContainer).getClass().getSimpleName();
    }
}

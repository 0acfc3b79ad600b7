package flows.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;


import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payment locations (log-in screen, More, "Payment Locations"): the list with distances, a location's detail, and the address search. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLocationsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void listsTheLocationsNearby() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("More").tap("Payment Locations").tap("List");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Corner Market (12.0 mi)") && screen.contains("Lakeside Pharmacy (8.2 mi)"));
        app.tap("Corner Market (12.0 mi)");
        assertTrue(app.screen(), app.screen().contains("8:00 AM - 8:00 PM"));
    }

    @Test
    public void searchListsMatchingAddressesAndCentresOnTheChosenOne() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("More").tap("Payment Locations");
        java.util.ArrayList<View> icons = new java.util.ArrayList<>();
        app.current.getWindow().getDecorView().findViewsWithText(icons, "Search payment locations", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        AutoCompleteTextView search = app.settle().current.findViewById(R.id.txtAutoComplete);
        AppRunner.typeKeys(search, "Shore Dr");
        app.settle();
        // The suggestions the dropdown lists; Robolectric gives the window no focus, so the dropdown itself stays closed
        // and a tap on its first row is the field's item listener.
        assertEquals("5 Shore Dr, Lakeside, NV 89109", String.valueOf(search.getAdapter().getItem(0)));
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        app.settle().current.findViewById(R.id.tvSearchCancelIcon).performClick();
        app.settle().tap("List");
        assertTrue(app.screen(), app.screen().contains("Lakeside Pharmacy (0.0 mi)"));
    }

    /** Map, List, Map again, the map type sheet opened: Back closes the sheet and stays on the locations. */
    @Test
    public void backClosesTheMapTypeSheetAfterTheList() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms();
        app.tap("More").tap("Payment Locations").tap("List").tap("Map");
        app.current.findViewById(R.id.mapTypeButton).performClick();
        app.settle().current.onBackPressed();
        app.settle();
        assertTrue(app.screen(), !app.current.isFinishing() && app.current.findViewById(R.id.mapTypeButton).isShown());
    }
}

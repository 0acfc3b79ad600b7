package flows.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static flows.services.ServiceSteps.next;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** A signed-in user stops gas service at the selected address, from the services menu through the four steps. */
@RunWith(RobolectricTestRunner.class)
public class StopServiceTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** From the start to the mailing address step: the address is eligible and the first free date is taken. */
    private AppRunner toMailingAddress() throws Exception {
        return next(next(ServiceSteps.services().tap("Turn off gas service at a specific address")));
    }

    private static void fill(AppRunner app, String city) {
        ServiceSteps.type(app, "House number", "12");
        ServiceSteps.type(app, "Street", "Elm St");
        ServiceSteps.type(app, "City", city);
        ServiceSteps.type(app, "ZIP code", "89501");
    }

    /** Fills the mailing address and goes on to the review, then submits. */
    private static AppRunner submit(AppRunner app, String city) throws Exception {
        fill(app, city);
        return next(next(app));
    }

    /** The second of the offered days, picked in the calendar, is the one ordered; the review lists the address, the day and the mailing address, each under its icon. */
    @Test
    @Config(qualifiers = "h2400dp") // the review's rows in view
    public void stopsTheService() throws Exception {
        AppRunner app = next(ServiceSteps.services().tap("Turn off gas service at a specific address"));
        ServiceSteps.pickDate(app, "Stop service date", LocalDate.now().plusDays(2));
        fill(next(app), "Reno");
        next(app);
        assertTrue(app.screen(), app.screen().contains(app.current.getString(R.string.review_icon_place) + "\nService address\n120 Juniper Ave, Springfield, Nevada 89101\n"
                + app.current.getString(R.string.review_icon_calendar) + "\nStop service date\n"
                + LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + "\n" + app.current.getString(R.string.review_icon_place) + "\nMailing address\n12 Elm St, Reno, 89501"));
        next(app);
        assertTrue(app.screen().contains("Your Stop Service request has been submitted."));
        JsonObject order = stubserver.StubServer.store().list("serviceOrders").get(0).getAsJsonObject();
        assertEquals("MVOT", order.get("orderType").getAsString());
        assertEquals("3001000001", order.get("accountNumber").getAsString());
        assertEquals("5000000001", order.get("installation").getAsString()); // the premise's own
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE), order.get("serviceOrderScheduledFrom").getAsString());
    }

    /** On the second step Back is enabled and returns to the first step, where Cancel is enabled. */
    @Test
    public void backReturnsToTheFirstStep() throws Exception {
        AppRunner app = next(ServiceSteps.services().tap("Turn off gas service at a specific address"));
        assertTrue(app.current.findViewById(R.id.btnPrevious).isEnabled());
        app.tap("Back");
        assertTrue(app.screen(), app.find("Cancel") != null && app.current.findViewById(R.id.btnPrevious).isEnabled());
    }

    @Test
    public void staysOnTheMailingAddressWithoutACity() throws Exception {
        AppRunner app = toMailingAddress();
        fill(app, "");
        next(app);
        assertTrue(app.screen().contains("Mailing Address"));
        assertTrue(app.screen(), app.screen().contains("Please enter the city."));
        assertFalse(app.screen().contains("Review"));
    }

    @Test
    public void tellsWhenTheServerRefusesTheRequest() throws Exception {
        AppRunner app = toMailingAddress();
        JsonObject open = new JsonObject();
        open.addProperty("premiseNumber", "7000000001");
        open.addProperty("orderType", "MVOT");
        open.addProperty("serviceOrderStatusCode", "CRTD");
        stubserver.StubServer.store().list("serviceOrders").add(open);
        submit(app, "Reno");
        assertTrue(app.screen().contains("We're sorry. We are unable to schedule your Stop Service request at this time."));
        assertEquals(1, stubserver.StubServer.store().list("serviceOrders").size());
    }

    /** The incident IDs the server was sent for the step with this subject, in the order sent. */
    private static String ids(String subject) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : stubserver.StubServer.store().list("userBehaviour")) {
            JsonObject ticket = e.getAsJsonObject().getAsJsonObject("customAttribute");
            if (subject.equals(ticket.get("actionSubject").getAsString())) ids.add(ticket.get("incidentServiceIssueCategoryID").getAsString());
        }
        return ids.toString();
    }

    /** A guest's stop look-up (Alex Morgan's account), then pat.doe logs in and starts a stop: each records its premise and
     *  account checks under the IDs of the login state it is in. */
    @Test
    public void logsTheChecksUnderTheCurrentLoginState() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms().tap("Stop Service");
        ServiceSteps.type(app, "Account number", "3001000005");
        ServiceSteps.type(app, "First name", "Alex");
        ServiceSteps.type(app, "Last name", "Morgan");
        assertTrue(next(app).screen(), app.screen().contains("310 Aspen Way"));
        next(ServiceSteps.services().tap("Turn off gas service at a specific address"));
        assertEquals("[SO_ST_02_01_03, SO_ST_01_01_01]", ids("Stop Service - Premise eligibile"));
        assertEquals("[SO_ST_02_01_05, SO_ST_01_01_03]", ids("Stop Service - Account eligible"));
    }
}

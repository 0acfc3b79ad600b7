package flows.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static flows.services.ServiceSteps.next;


import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting and stopping service without logging in: from the log-in screen's quick actions; the guest names the account holder first. */
@RunWith(RobolectricTestRunner.class)
public class GuestServiceTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** The log-in screen (terms accepted), then the grid item. */
    private static AppRunner open(String item) throws Exception {
        return new AppRunner().start().acceptTerms().tap(item);
    }

    /** From the log-in screen to the customer step of a start at 45 Aspen Ct, where a new customer names herself. */
    private static AppRunner newCustomer(String birthDate) throws Exception {
        AppRunner app = open("Start Service");
        ServiceSteps.pickAddress(app, "Aspen");
        next(next(app));
        ServiceSteps.type(app, "First name", "Robin");
        ServiceSteps.type(app, "Last name", "Gray");
        ServiceSteps.type(app, "Date of birth", birthDate);
        ServiceSteps.type(app, "E-mail address", "robin.gray@mail.example");
        ServiceSteps.type(app, "Phone number", "7755550123");
        ServiceSteps.type(app, "Current street address", "88 Cedar Rd");
        ServiceSteps.type(app, "Current city", "Reno");
        ServiceSteps.type(app, "Current ZIP code", "89501");
        return next(app);
    }

    /** A new customer: verified by the credit bureau, then the date, an online account and the request. */
    @Test
    public void guestStartsTheServiceAsANewCustomer() throws Exception {
        AppRunner app = next(next(newCustomer("03/04/1992")));
        ServiceSteps.type(app, "Username", "robin.gray");
        ServiceSteps.type(app, "Password", "Robin#2024");
        ServiceSteps.type(app, "Confirm password", "Robin#2024");
        next(next(app));
        assertTrue(app.screen(), app.screen().contains("Success"));
        JsonObject order = stubserver.StubServer.store().list("serviceOrders").get(0).getAsJsonObject();
        assertEquals("MVIN", order.get("orderType").getAsString());
        assertEquals("7000000101", order.get("premiseNumber").getAsString());
        assertEquals("1100000008", order.get("customerNumber").getAsString());
        assertEquals("4000000101 5000000101", order.get("contract").getAsString() + " " + order.get("installation").getAsString());
        JsonObject user = stubserver.StubServer.store().find("users", "userName", "robin.gray");
        assertEquals(order.get("accountNumber").getAsString(), user.getAsJsonArray("accounts").get(0).getAsJsonObject().get("accountNumber").getAsString());
        assertEquals("7755550123", stubserver.StubServer.store().account(order.get("accountNumber").getAsString()).get("mobile").getAsString());
    }

    /** The credit bureau knows Robin Gray with another birth date: the identity check fails (the guest's text names the
     * co-applicant, as the screen words it when co-applicants are on) and nothing is ordered. */
    @Test
    public void guestStartIsRefusedWhenTheIdentityCheckFails() throws Exception {
        AppRunner app = newCustomer("03/05/1992");
        assertTrue(app.screen(), app.screen().contains("verification of your Co-Applicant failed"));
        assertEquals(0, stubserver.StubServer.store().list("serviceOrders").size());
    }

    /** The failed identity check of a guest's start is recorded under the guest's own incident ID for the form's
     * criteria (no co-applicant, no SSN, no credit check), not under the signed-in co-applicant one. */
    @Test
    public void guestIdentityCheckIsRecordedUnderTheGuestId() throws Exception {
        newCustomer("03/05/1992");
        String ids = "";
        for (com.google.gson.JsonElement e : stubserver.StubServer.store().list("userBehaviour")) {
            JsonObject ticket = e.getAsJsonObject().getAsJsonObject("customAttribute");
            if (ticket.get("actionSubject").getAsString().contains("Connect Check")) ids += ticket.get("incidentServiceIssueCategoryID").getAsString() + " ";
        }
        assertEquals("SO_SS_02_02_06 ", ids);
    }

    /** The stop form's first step (the transfer form's too): Alex Morgan's account, named by its holder (residential, the default). */
    private static AppRunner holder(String item, String lastName) throws Exception {
        AppRunner app = open(item);
        ServiceSteps.type(app, "Account number", "3001000005");
        ServiceSteps.type(app, "First name", "Alex");
        ServiceSteps.type(app, "Last name", lastName);
        return next(app);
    }

    /** Through the account check, the service address, the first free date and the mailing address to the request. */
    @Test
    public void guestStopsTheService() throws Exception {
        AppRunner app = holder("Stop Service", "Morgan");
        assertTrue(app.screen(), app.screen().contains("310 Aspen Way"));
        next(next(app));
        ServiceSteps.type(app, "House number", "12");
        ServiceSteps.type(app, "Street", "Elm St");
        ServiceSteps.type(app, "City", "Reno");
        ServiceSteps.type(app, "ZIP code", "89501");
        next(next(app));
        assertTrue(app.screen(), app.screen().contains("Your Stop Service request has been submitted."));
        JsonObject order = stubserver.StubServer.store().list("serviceOrders").get(0).getAsJsonObject();
        assertEquals("MVOT", order.get("orderType").getAsString());
        assertEquals("3001000005", order.get("accountNumber").getAsString());
        assertEquals("5000000005", order.get("installation").getAsString());
    }

    /** The account lookup of the guest path refuses a holder name that is not the account's. */
    @Test
    public void guestStopIsRefusedForAnotherHolder() throws Exception {
        AppRunner app = holder("Stop Service", "Doe");
        assertTrue(app.screen(), app.screen().contains("The details you entered do not match our records."));
        assertEquals(0, stubserver.StubServer.store().list("serviceOrders").size());
    }

    /** A transfer as a guest: the account found by the stop form's look-up moves from 310 Aspen Way to 45 Aspen Ct. */
    @Test
    public void guestTransfersTheService() throws Exception {
        AppRunner app = holder("Transfer Service", "Morgan");
        assertTrue(app.screen(), app.screen().contains("310 Aspen Way"));
        next(next(app));
        ServiceSteps.pickAddress(app, "Aspen");
        next(next(next(app)));
        assertTrue(app.screen(), app.screen().contains("Your Transfer Service request has been submitted."));
        JsonObject out = stubserver.StubServer.store().list("serviceOrders").get(0).getAsJsonObject();
        assertEquals("3001000005", out.get("accountNumber").getAsString());
        assertEquals("7000000101", stubserver.StubServer.store().list("serviceOrders").get(1).getAsJsonObject().get("premiseNumber").getAsString());
    }
}

/*
 * Runs the signed-in start-service form with the ServiceSteps helpers. The path covers the address
 * search, contact fields, a date two days ahead, the review and submission. The test then reads
 * the stub server's stored order and user to check what was sent. Other tests cover a rejected and
 * a verified mailing address, a form whose subFormVisibility is "false", and the refusal without
 * an address. Most tests use the tall screen qualifier so the review rows stay laid out.
 */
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
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A signed-in user starts gas service at a free premise found by the address search, through the six steps: a picked day, and the review of what was entered. */
@RunWith(RobolectricTestRunner.class)
public class StartServiceTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    @Config(qualifiers = "h2400dp") // the review's rows in view
    public void startsTheService() throws Exception {
        AppRunner app = ServiceSteps.services().tap("Start gas service at a new address");
        ServiceSteps.pickAddress(app, "Aspen");
        // Two steps are passed before the contact fields are typed.
        next(next(app));
        ServiceSteps.type(app, "E-mail address", "pat.doe@mail.example");
        ServiceSteps.type(app, "Phone number", "7025550199");
        // next returns the runner on the following step, where the date picker opens. pickDate
        // also asserts that yesterday keeps the picker's OK disabled.
        ServiceSteps.pickDate(next(app), "Start service date", LocalDate.now().plusDays(2));
        String review = next(app).screen();
        // Each row is a label and its value. The phone typed as 7025550199 is shown formatted as
        // 702-555-0199, and the date as MM/dd/yyyy.
        for (String row : new String[]{"Mailing address\n45 Aspen Ct", app.current.getString(R.string.review_icon_email) + "\nE-mail address\npat.doe@mail.example", "Phone number\n702-555-0199",
                "Start service date\n" + LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))}) assertTrue(review, review.contains(row));
        // Two more presses reach the submission and its success screen.
        next(next(app));
        assertTrue(app.screen().contains("Success"));
        JsonObject order = stubserver.StubServer.store().list("serviceOrders").get(0).getAsJsonObject();
        assertEquals("MVIN", order.get("orderType").getAsString());
        assertEquals("7000000101", order.get("premiseNumber").getAsString());
        assertEquals("4000000101 5000000101", order.get("contract").getAsString() + " " + order.get("installation").getAsString()); // the premise's own
        // The stored order keeps the scheduled day in compact yyyyMMdd form.
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE), order.get("serviceOrderScheduledFrom").getAsString());
        // The phone entered on the form is saved to the signed-in user's profile.
        assertEquals("7025550199", stubserver.StubServer.store().find("users", "userName", "pat.doe").get("phone").getAsString());
        // A fresh services() call signs in again, and the tracker lists the new address.
        assertTrue(ServiceSteps.services().tap("Track the service requests raised").screen().contains("45 Aspen Ct"));
    }

    /** Bills sent elsewhere (the box unticked): a street the stand-in's table lacks in a ZIP code it covers is not found; a
     * number outside its street's ranges opens the verified-address dialog, whose picked range and number fill the form and go on. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void verifiesAnotherMailingAddress() throws Exception {
        AppRunner app = ServiceSteps.services().tap("Start gas service at a new address");
        ServiceSteps.pickAddress(app, "Aspen");
        // Clicking the box unticks it, opening the separate mailing-address fields.
        next(app).current.findViewById(R.id.chkLabelTitle).performClick();
        ServiceSteps.type(app, "House number", "7");
        ServiceSteps.type(app, "Street", "Elm St");
        ServiceSteps.type(app, "City", "Springfield");
        ServiceSteps.type(app, "ZIP code", "89101");
        // Elm St is not in the street table for ZIP 89101, so Next shows the not-found message.
        assertTrue(app.screen(), next(app).screen().contains("Mailing address not found"));
        // OK dismisses the message; only the street is changed and the other fields keep their
        // values.
        ServiceSteps.type(app.tap("OK"), "Street", "Mesa Vista Dr");
        next(app).tap("Use a verified address").tap("401-599 Mesa Vista Dr (odd numbers), Springfield, NV 89101");
        // 501 is odd and inside the picked 401-599 range, so it is accepted.
        AppRunner.typeKeys(app.find("Enter Exact Odd Street Number"), "501");
        // Save fills the number, street, city and ZIP into the form in that order.
        assertTrue(app.screen(), app.tap("Save").screen().contains("501\nMesa Vista Dr\nSpringfield\n89101\nNext"));
        assertTrue(app.screen(), next(app).screen().contains("Service will be started for the customer of your account."));
    }

    /** A form served with subFormVisibility "false" (not "0") still opens the mailing address fields when the box is unticked. */
    @Test
    @Config(qualifiers = "h2400dp")
    public void mailingFieldsShowWithVisibilityFalse() throws Exception {
        // Reads the app's remote-config defaults from the source tree, a path relative to the
        // module directory the tests run in.
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/remote_config_defaults.xml")), StandardCharsets.UTF_8);
        // The non-greedy group takes only the value of the START_SERVICE_AUTH_FORMS key.
        Matcher forms = Pattern.compile("<key>START_SERVICE_AUTH_FORMS</key><value>(.*?)</value>").matcher(xml);
        assertTrue(forms.find());
        // The server is started here so its store can be edited before the app loads the form.
        stubserver.StubServer.start(0);
        // Each "0" visibility is rewritten as "false" in the served form definition.
        stubserver.StubServer.store().data.getAsJsonObject("remoteConfig").addProperty("START_SERVICE_AUTH_FORMS", forms.group(1).replace("\"subFormVisibility\":\"0\"", "\"subFormVisibility\":\"false\""));
        AppRunner app = ServiceSteps.services().tap("Start gas service at a new address");
        ServiceSteps.pickAddress(app, "Aspen");
        next(app).current.findViewById(R.id.chkLabelTitle).performClick();
        // The test passes only if the House number field appears; type throws AssertionError
        // otherwise.
        ServiceSteps.type(app.settle(), "House number", "7");
    }

    @Test
    public void refusesWithoutAnAddress() throws Exception {
        // Next is pressed with no address picked.
        AppRunner app = next(ServiceSteps.services().tap("Start gas service at a new address"));
        assertTrue(app.screen().contains("The address you entered is not eligible to start service."));
    }
}

package flows.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The More menu's support hub and its contact form (Back returns to the hub); app feedback from the hub, before log-in; attachments by the picker (the device's folders and pictures) and the camera. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void contactFormNeedsCommentsThenMailsSupport() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("More").tap("Contact and support").tap("Contact Us");
        assertTrue(app.screen(), app.tap("<").screen().contains("Frequently Asked Questions")); // Back returns to the hub
        app.tap("Contact Us");
        assertTrue(app.screen(), app.screen().contains("pat.doe@mail.example"));
        assertTrue(app.screen(), app.screen().contains("Contact and support"));
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Please enter your e-mail and comments."));
        assertNull(stubserver.StubServer.store().lastMessageTo("support@utility.example"));
        AppRunner.type(app.current.findViewById(R.id.etComments), "My meter reads twice.");
        byte[] picture = SupportSteps.pickPictures(app, 2, "meter.png", "dial.png", "gauge.png"); // the picker: two of the folder's three
        assertTrue(app.screen(), app.screen().contains("meter.png\nX\ndial.png"));
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(stubserver.StubServer.store().lastMessageTo("support@utility.example").endsWith("(3001000001): My meter reads twice."));
        com.google.gson.JsonElement request = stubserver.StubServer.store().list("contactRequests").get(0);
        assertEquals(2, request.getAsJsonObject().getAsJsonArray("attachment").size());
        assertEquals(picture.length, java.util.Base64.getDecoder().decode(SupportSteps.upload(request).get("content").getAsString()).length);
    }

    /** The device turned on the contact form: the form and its comments stay, and Back still returns to the hub. */
    @Test
    public void contactFormStaysWhenTheDeviceTurns() throws Exception {
        AppRunner app = SupportSteps.dashboard().tap("More").tap("Contact and support").tap("Contact Us");
        AppRunner.type(app.current.findViewById(R.id.etComments), "My meter reads twice.");
        android.os.Bundle state = new android.os.Bundle(); // Android rebuilds the screen from its saved state
        AppRunner.controller(app.current).pause().stop().saveInstanceState(state).destroy();
        app.current = org.robolectric.Robolectric.buildActivity(app.current.getClass(), app.current.getIntent()).setup(state).get();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("My meter reads twice."));
        assertTrue(app.screen(), app.tap("<").screen().contains("Frequently Asked Questions"));
    }

    /** The device turned with the feedback's category list open: a category then picked is the one the feedback is sent with. */
    @Test
    public void feedbackCategoryPickedAfterTheDeviceTurns() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms().tap("More").tap("Contact and support").tap("Feedback");
        AppRunner.type(app.find("Comments"), "Dark mode, please.");
        app.current.findViewById(R.id.rbFeedBackEmail).performClick();
        app.tap("Choose Category");
        android.os.Bundle state = new android.os.Bundle(); // Android rebuilds the screen from its saved state
        AppRunner.controller(app.current).pause().stop().saveInstanceState(state).destroy();
        app.current = org.robolectric.Robolectric.buildActivity(app.current.getClass(), app.current.getIntent()).setup(state).get();
        app.settle().tap("Choose Category").tap("Suggestion");
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertEquals(app.screen(), 1, stubserver.StubServer.store().list("feedback").size());
        assertEquals("2", stubserver.StubServer.store().list("feedback").get(0).getAsJsonObject().get("feedback_Category").getAsString());
    }

    @Test
    @Config(shadows = SupportSteps.Scanner.class) // the device's media scanner: it reports the capture scanned
    public void feedbackNeedsACategoryAndSendsACameraPicture() throws Exception {
        AppRunner app = new AppRunner().start().acceptTerms().tap("More").tap("Contact and support").tap("Feedback"); // before log-in
        AppRunner.type(app.find("Comments"), "Dark mode, please.");
        app.current.findViewById(R.id.rbFeedBackEmail).performClick();
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Please select category."));
        assertEquals(0, stubserver.StubServer.store().list("feedback").size());
        app.tap("Choose Category").tap("Suggestion");
        byte[] picture = SupportSteps.capturePicture(app);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        assertEquals(app.screen(), 1, stubserver.StubServer.store().list("feedback").size());
        String upload = stubserver.StubServer.store().list("feedback").get(0).getAsJsonObject().get("file_Data").getAsString();
        assertEquals(picture.length, java.util.Base64.getDecoder().decode(stubserver.StubServer.store().find("uploads", "fileName", upload).get("content").getAsString()).length);
    }
}

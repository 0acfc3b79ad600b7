package p6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** I1: the inbox by folder and a message's detail; J3: its picture attachment in the viewer; I2: writing a new message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static AppRunner inbox() throws Exception {
        return P6.tab(P6.dashboard(), "MENU").tap("Notifications");
    }

    private static AppRunner openFirst(AppRunner app) throws Exception {
        ((androidx.recyclerview.widget.RecyclerView) app.current.findViewById(R.id.rvMessages)).getChildAt(0).performClick();
        return app.settle();
    }

    @Test
    public void inboxFoldersAndDetail() throws Exception {
        AppRunner app = inbox();
        assertTrue(app.screen(), app.screen().contains("Your April bill is ready"));
        assertTrue(app.screen().contains("Planned maintenance on Elm Road"));
        app.tap("Starred");
        assertFalse(app.screen(), app.screen().contains("Your April bill is ready"));
        openFirst(app);
        assertTrue(app.screen(), app.screen().contains("work-area.png"));
    }

    @Test
    public void pictureAttachmentOpensTheViewer() throws Exception {
        AppRunner app = openFirst(inbox().tap("Starred"));
        app.tap("work-area.png");
        assertEquals("AttachmentViewerActivity", app.current.getClass().getSimpleName());
        assertNotNull(((android.widget.ImageView) app.current.findViewById(R.id.imageView)).getDrawable()); // the stand-in's picture
    }

    @Test
    public void newMessageNeedsASubject() throws Exception {
        AppRunner app = inbox();
        app.current.findViewById(R.id.btnNewMessage).performClick();
        app.settle();
        AppRunner.type(app.current.findViewById(R.id.etMessage), "Please call me about my meter.");
        app.current.findViewById(R.id.btnSend).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("Please enter a subject and a message."));
        assertEquals(3, stubserver.StubServer.store().list("messages").size());
        AppRunner.type(app.current.findViewById(R.id.etSubject), "Meter question");
        app.current.findViewById(R.id.btnSend).performClick();
        app.settle();
        JsonElement sent = stubserver.StubServer.store().list("messages").get(3);
        assertEquals("Meter question", sent.getAsJsonObject().get("subject").getAsString());
        assertEquals("Please call me about my meter.", sent.getAsJsonObject().get("messageBody").getAsString());
    }
}

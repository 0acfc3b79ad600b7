/*
 * Drives the message inbox through Robolectric, from log-in through the More menu to
 * Notifications, and checks both what the screens show and what StubServer's store holds. The
 * helpers work on the rvMessages RecyclerView: row scrolls until a text shows and returns the
 * whole row, category reads its title, rows counts adapter items and filter applies a date option.
 * Server-side checks look up a message by its messageId in the "messages" store. Within a test the
 * order of steps matters, because later assertions read status changes made by earlier taps. The
 * @After hook stops StubServer after every test.
 */
package flows.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox by folder, a message's detail and Back, starring, trashing and the date filter; its picture attachment in the viewer; writing a new message with a picture (it opens in the viewer; a second one removed). */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static AppRunner inbox() throws Exception {
        // Every test in this class starts here, on the list's default folder.
        return SupportSteps.dashboard().tap("More").tap("Notifications");
    }

    private static AppRunner openFirst(AppRunner app) throws Exception {
        ((androidx.recyclerview.widget.RecyclerView) app.current.findViewById(R.id.rvMessages)).getChildAt(0).performClick();
        return app.settle();
    }

    @Test
    public void inboxFoldersAndDetail() throws Exception {
        AppRunner app = inbox();
        // The category comes from the row's tvMessageTitle, so the subject's row must be found
        // first.
        assertEquals("Billing", category(row(app, "Your April bill is ready")));
        assertEquals("Outages", category(row(app, "Planned maintenance on Elm Road")));
        // Once Starred is chosen, the April bill row is gone, so the folder filters the list.
        app.tap("Starred");
        assertFalse(app.screen(), app.screen().contains("Your April bill is ready"));
        openFirst(app);
        // The first starred message's detail names its attachment.
        assertTrue(app.screen(), app.screen().contains("work-area.png"));
    }

    /** The list row showing the text, scrolled to as a user does. */
    private static View row(AppRunner app, String text) throws Exception {
        RecyclerView list = app.current.findViewById(R.id.rvMessages);
        // Scrolls one position at a time until the text is found, bounded by the item count; each
        // settle lets the list bind the rows that come into view.
        for (int i = 0; app.find(text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
        }
        // If the text never appears, v is null and the walk below throws, failing the test.
        View v = app.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String category(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.tvMessageTitle)).getText().toString();
    }

    private static String status(String messageId) {
        // Status is compared as a string: "10" after starring, "9" after trashing.
        return stubserver.StubServer.store().find("messages", "messageId", messageId).get("status").getAsString();
    }

    private static int rows(AppRunner app) {
        // Counts adapter items, so rows scrolled out of view still count.
        return ((RecyclerView) app.current.findViewById(R.id.rvMessages)).getAdapter().getItemCount();
    }

    /** Filters the list by the date option, on the filter screen of the toolbar's filter icon. */
    private static AppRunner filter(AppRunner app, String dates) throws Exception {
        // The filter icon is tapped by the text of scm_sort; Done applies the choice and the
        // runner is returned so rows can read the result.
        return app.tap(app.current.getString(R.string.scm_sort)).tap(dates).tap("Done");
    }

    @Test
    public void openStarTrashFilterAndBack() throws Exception {
        AppRunner app = inbox();
        // Opens the detail through the row's btnViewMessage button rather than a click on the row.
        row(app, "Thanks for your feedback").findViewById(R.id.btnViewMessage).performClick();
        assertTrue(app.settle().screen(), app.screen().contains("We received your message and will reply soon."));
        // The row lookup below needs a settle after Back so the list is current again.
        app.current.onBackPressed();
        row(app.settle(), "Your April bill is ready").performLongClick();
        // A long press selects the row; the blank-star action then stores status "10" for M-5001.
        app.tap(app.current.getString(R.string.scm_star_blank));
        assertEquals("10", status("M-5001"));
        row(app, "Thanks for your feedback").performLongClick();
        // Delete needs the OK confirmation; the message stays stored with status "9" rather than
        // being removed.
        app.tap(app.current.getString(R.string.scm_delete)).tap("OK");
        assertEquals("9", status("M-5003"));
        // With one of the three messages trashed, This Year lists none and All Time lists the
        // other two.
        assertEquals(0, rows(filter(app, "This Year")));
        assertEquals(2, rows(filter(app, "All Time")));
    }

    @Test
    public void pictureAttachmentOpensTheViewer() throws Exception {
        // Opens the same starred message as inboxFoldersAndDetail.
        AppRunner app = openFirst(inbox().tap("Starred"));
        app.tap("work-area.png");
        assertEquals("AttachmentViewerActivity", app.current.getClass().getSimpleName());
        assertNotNull(((android.widget.ImageView) app.current.findViewById(R.id.imageView)).getDrawable()); // the stand-in's picture
        // ✕ finishes the viewer.
        assertTrue(app.tap("✕").current.isFinishing());
    }

    @Test
    public void newMessageNeedsASubject() throws Exception {
        AppRunner app = inbox();
        // Kept so the last assertion can check the inbox stays open once the form closes.
        android.app.Activity inbox = app.current;
        app.current.findViewById(R.id.btnNewMessage).performClick();
        app.settle();
        AppRunner.type(app.current.findViewById(R.id.etMessage), "Please call me about my meter.");
        app.current.findViewById(R.id.btnSend).performClick();
        app.settle();
        // With only a body typed, Send shows the error and the store stays at its three messages.
        assertTrue(app.screen(), app.screen().contains("Please enter a subject and a message."));
        assertEquals(3, stubserver.StubServer.store().list("messages").size());
        AppRunner.type(app.current.findViewById(R.id.etSubject), "Meter question");
        SupportSteps.attachPicture(app);
        // Two pictures are attached; the bytes of the second are kept to compare the upload's
        // size.
        byte[] picture = SupportSteps.attachPicture(app);
        RecyclerView attachments = app.current.findViewById(R.id.rvAttachments);
        // The cross removes the first attachment, leaving one.
        app.tap(app.current.getString(R.string.scm_cross_icon)); // the first removed: not sent
        assertEquals(1, attachments.getAdapter().getItemCount());
        // Tapping the attachment moves app.current to the viewer, so the form is kept to go back
        // to.
        android.app.Activity form = app.current;
        assertEquals("AttachmentViewerActivity", app.tap("meter.png").current.getClass().getSimpleName()); // the picked picture opens
        app.current.onBackPressed();
        // After Back the form is made current again so btnSend is found on it.
        app.settle().current = form;
        app.current.findViewById(R.id.btnSend).performClick();
        app.settle();
        // The new message is the fourth stored, index 3.
        JsonElement sent = stubserver.StubServer.store().list("messages").get(3);
        assertEquals("Meter question", sent.getAsJsonObject().get("subject").getAsString());
        assertEquals("Please call me about my meter.", sent.getAsJsonObject().get("messageBody").getAsString());
        assertEquals(1, sent.getAsJsonObject().getAsJsonArray("attachment").size());
        assertEquals("image/png", SupportSteps.upload(sent).get("contentType").getAsString());
        // The upload is looked up by the attachment's name, and its Base64 content decodes to as
        // many bytes as the picture.
        assertEquals(picture.length, java.util.Base64.getDecoder().decode(SupportSteps.upload(sent).get("content").getAsString()).length);
        assertTrue(app.current.isFinishing() && !inbox.isFinishing()); // sent: the new message closes onto the inbox
    }

    /** In the Trash, a selected message deleted and the permanent delete confirmed: it is gone for good. */
    @Test
    public void trashedMessageDeletedForGood() throws Exception {
        AppRunner app = inbox();
        // Sets status 9, the trashed status, straight in the store so the message shows in Trash
        // without trashing it through the UI.
        stubserver.StubServer.store().find("messages", "messageId", "M-5003").addProperty("status", 9);
        app.tap("Trash");
        row(app, "Thanks for your feedback").performLongClick();
        app.tap(app.current.getString(R.string.scm_delete));
        assertTrue(app.screen(), app.screen().contains("Are you sure you want to permanently delete this message?"));
        app.tap("OK");
        // The permanent delete removes the row from the store, three messages down to two, and
        // empties the Trash list.
        assertEquals(2, stubserver.StubServer.store().list("messages").size());
        assertEquals(0, rows(app));
    }
}

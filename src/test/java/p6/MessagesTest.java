package p6;

import com.pelnelio.scm.SignIn;
import p8.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dashboard.DashboardViewModel;

/** I1: the inbox by folder, trashing a message, and I4: feedback categories, sending feedback and its refusal. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void inboxAndTrash() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        DashboardViewModel model = new DashboardViewModel();
        model.fetchMessagesByUserId(1, new int[0], new int[]{0, 1, 10}, "");
        SignIn.idle();
        assertEquals(3, model.getMessagesByUser().getValue().getNotifications().size());
        model.updateMessageStatus(new String[]{"M-5001"}, 9);
        SignIn.idle();
        assertTrue(model.getMessageStatus().getValue());
        model.fetchMessagesByUserId(1, new int[0], new int[]{9}, "");
        SignIn.idle();
        assertEquals("M-5001", model.getMessagesByUser().getValue().getNotifications().get(0).getMessageId());
    }

    @Test
    public void feedbackNeedsACategoryAndAMessage() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        feedback.FeedbackViewModel model = new feedback.FeedbackViewModel();
        model.fetchFeedbackCategories();
        SignIn.idle();
        assertEquals(3, model.getFeedbackCategories().getValue().size());
        model.submitFeedback("2", "3001000001", "pat.doe@mail.example", "Pat", "", "Doe", "7025550142", "", 1, "Dark mode, please.", "", "");
        SignIn.idle();
        assertTrue(model.getFeedbackSubmitted().getValue());
        assertEquals(1, stubserver.StubServer.store().list("feedback").size());
        model.submitFeedback("2", "3001000001", "pat.doe@mail.example", "Pat", "", "Doe", "7025550142", "", 1, "", "", "");
        SignIn.idle();
        assertEquals("Please enter your feedback.", model.getState().getValue().getMessage());
    }
}

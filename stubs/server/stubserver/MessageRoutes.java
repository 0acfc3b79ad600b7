// A local stand-in for the app's servers, for tests and runs here: the message inbox (notifications/NotificationApiClient).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Messages are the list "messages" (messageId, userId, subject, messageBody, messageCategory, status, createdDate,
 * attachment). Status: 0 unread, 1 read, 10 starred, 9 trashed, 5 sent; setting 4 deletes a message.
 */
final class MessageRoutes {
    private static final String NOTE = "/notification/v1/api/1/Notification/";

    static void register(StubServer s) {
        Store st = s.store;

        // Query userId; body {mode, pageLength, searchString, index (page, from 1), categories, status}.
        s.route("PUT", "notifications.example", NOTE + "GetMessagesByUserId", r -> {
            st.auth(r, false);
            Set<Integer> status = ints(r.body.get("status")), categories = ints(r.body.get("categories"));
            String search = r.str("searchString").trim().toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            int unread = 0;
            for (JsonElement e : st.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("userId").getAsString().equals(r.q("userId"))) continue;
                if (m.get("status").getAsInt() == 0) unread++;
                if (!status.isEmpty() && !status.contains(m.get("status").getAsInt())) continue;
                if (!categories.isEmpty() && !categories.contains(m.get("messageCategory").getAsInt())) continue;
                if (!search.isEmpty() && !(m.get("subject").getAsString() + " " + m.get("messageBody").getAsString()).toLowerCase().contains(search)) continue;
                found.add(m);
            }
            int length = r.body.has("pageLength") ? r.body.get("pageLength").getAsInt() : 10;
            int page = Math.max(1, r.body.has("index") ? r.body.get("index").getAsInt() : 1);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * length; i < found.size() && (length == 0 || i < page * length); i++) list.add(found.get(i));
            JsonObject out = new JsonObject();
            out.add("messageList", list);
            out.addProperty("totalCount", found.size());
            out.addProperty("totalUnreadCount", unread);
            return out;
        });

        // Query userId; body {messageId: [...], status}. Only the user's own messages change.
        s.route("PUT", "notifications.example", NOTE + "UpdateMessageStatus", r -> {
            st.auth(r, false);
            Set<String> ids = new HashSet<>();
            JsonElement given = r.body.get("messageId");
            if (given != null && given.isJsonPrimitive()) given = JsonParser.parseString(given.getAsString());
            if (given != null) for (JsonElement id : given.getAsJsonArray()) ids.add(id.getAsString());
            int status = r.body.get("status").getAsInt();
            JsonArray messages = st.list("messages");
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (!ids.contains(m.get("messageId").getAsString()) || !m.get("userId").getAsString().equals(r.q("userId"))) continue;
                if (status == 4) messages.remove(i);
                else m.addProperty("status", status);
            }
            return true;
        });

        // Dashboard pop-ups (query AccountNumber, userID): an outage notice for each current outage at the account's premise.
        s.route("GET", "notifications.example", NOTE + "GetDashboardNotification", r -> {
            JsonObject account = st.account(r.q("AccountNumber"));
            JsonArray outages = new JsonArray();
            for (JsonElement e : st.list("outages")) {
                JsonObject o = e.getAsJsonObject();
                JsonArray premises = o.getAsJsonArray("premises");
                if (account == null || premises == null || !premises.contains(account.get("premiseNumber"))) continue;
                JsonObject n = new JsonObject();
                n.addProperty("outageTitle", o.get("name").getAsString());
                n.addProperty("outageDetail", o.get("description").getAsString());
                n.addProperty("colorCode", "#C62828");
                outages.add(n);
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalNotification", outages.size());
            out.add("outageNotifications", outages);
            for (String k : new String[]{"preferencesNotifications", "dnpNotifications", "serviceOrderNotifications", "cspNotifications"}) out.add(k, new JsonArray());
            return out;
        });

        // A new message from the user (app/api/SsaApiClient.setMessage): kept in the user's folder "sent" (status 5).
        s.route("POST", "api.portal.example", "/svc-notification/v1/api/1/Notification/SetMessage", r -> {
            if (r.str("messageBody").isBlank() || r.str("messageAttribute2").isBlank()) throw new StubServer.Fail(400, "Please enter a subject and a message.");
            JsonObject m = new JsonObject();
            m.addProperty("messageId", "M-" + (6000 + st.list("messages").size()));
            m.addProperty("userId", r.str("userId"));
            m.addProperty("accountId", r.str("accountId"));
            m.addProperty("name", "MD-" + m.get("messageId").getAsString().substring(2));
            m.addProperty("subject", r.str("messageAttribute2"));
            m.addProperty("messageBody", r.str("messageBody"));
            m.addProperty("messageFrom", r.str("name"));
            m.addProperty("emailAddress", r.str("emailAddress"));
            m.addProperty("createdDate", new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date()));
            m.addProperty("status", 5);
            m.addProperty("messageCategory", 3);
            m.add("attachment", new JsonArray());
            st.list("messages").add(m);
            return m.get("messageId").getAsString();
        });

        // Contact us (app/api/SsaApiClient): the message goes to the support mailbox, a copy to the sender.
        s.route("POST", "api.portal.example", "/svc-config/v1/api/1/Common/ContactUsSendEmail", r -> {
            if (r.str("PrimaryEmail").isBlank()) throw new StubServer.Fail(400, "Please enter your e-mail address.");
            String text = r.str("FirstName") + " " + r.str("LastName") + " (" + r.str("AccountNumber") + "): " + r.str("Comments");
            st.send("email", "support@utility.example", r.str("Subject"), text);
            st.send("email", r.str("PrimaryEmail"), r.str("Subject"), "We received your message: " + r.str("Comments"));
            return true;
        });

        // App feedback (app/feedback3/FeedbackApiClient): the categories, and a feedback kept in the list "feedback".
        s.route("GET", "portal-api.example", "/config/v1/api/1/Configuration/GetFeedbackCategory", r -> st.list("feedbackCategories"));

        s.route("POST", "portal-api.example", "/config/v1/api/1/Configuration/UserFeedback", r -> {
            if (r.str("message").isBlank()) throw new StubServer.Fail(400, "Please enter your feedback.");
            boolean known = false;
            for (JsonElement c : st.list("feedbackCategories")) known |= c.getAsJsonObject().get("categoryId").getAsString().equals(r.str("feedback_Category"));
            if (!known) throw new StubServer.Fail(400, "Please select category.");
            st.list("feedback").add(r.body);
            return true;
        });
    }

    /** A JSON array of numbers, also when sent as its text. */
    private static Set<Integer> ints(JsonElement e) {
        Set<Integer> out = new HashSet<>();
        if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    private MessageRoutes() {
    }
}

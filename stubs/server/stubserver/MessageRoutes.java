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
 * attachment). Status: 0 unread, 1 read, 10 starred, 9 trashed, 5 sent; setting 4 deletes a message. The user is the
 * signed-in one. Uploaded files are the list "uploads" (fileName, contentType, content as Base64); contact requests the
 * list "contactRequests" (the request's fields and its attachment).
 */
final class MessageRoutes {
    private static final String NOTE = "/notification/v1/api/1/Notification/";

    static void register(StubServer s) {
        Store st = s.store;

        // Body {mode, pageLength, searchString, index (page, from 1), categories, status, fromDate (MM/dd/yyyy or "")}.
        s.route("PUT", "notifications.example", NOTE + "GetMessagesByUserId", r -> {
            String user = st.auth(r, true).userId;
            Set<Integer> status = ints(r.body.get("status")), categories = ints(r.body.get("categories"));
            String search = r.str("searchString").trim().toLowerCase();
            java.time.LocalDate from = r.str("fromDate").isEmpty() ? null : java.time.LocalDate.parse(r.str("fromDate"), DAY);
            List<JsonObject> found = new ArrayList<>();
            int unread = 0;
            for (JsonElement e : st.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("userId").getAsString().equals(user)) continue;
                if (m.get("status").getAsInt() == 0) unread++;
                if (!status.isEmpty() && !status.contains(m.get("status").getAsInt())) continue;
                if (!categories.isEmpty() && !categories.contains(m.get("messageCategory").getAsInt())) continue;
                if (from != null && java.time.LocalDate.parse(m.get("createdDate").getAsString().substring(0, 10), DAY).isBefore(from)) continue;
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

        // Body {messageId: [...], status}. Only the signed-in user's own messages change.
        s.route("PUT", "notifications.example", NOTE + "UpdateMessageStatus", r -> {
            String user = st.auth(r, true).userId;
            Set<String> ids = new HashSet<>();
            JsonElement given = r.body.get("messageId");
            if (given != null && given.isJsonPrimitive()) given = JsonParser.parseString(given.getAsString());
            if (given != null) for (JsonElement id : given.getAsJsonArray()) ids.add(id.getAsString());
            int status = r.body.get("status").getAsInt();
            JsonArray messages = st.list("messages");
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i).getAsJsonObject();
                if (!ids.contains(m.get("messageId").getAsString()) || !m.get("userId").getAsString().equals(user)) continue;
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

        // A file upload (app/api/SsaApiClient.uploadImage; multipart part "file", query ImagePath): kept in "uploads",
        // answered with the stored file's name.
        s.route("POST", "api.portal.example", "/svc-config/v1/api/1/Image/Upload", r -> {
            String type = r.header("Content-Type");
            if (type == null || !type.contains("boundary=")) throw new StubServer.Fail(400, "No file was sent.");
            String raw = new String(r.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
            String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            java.util.regex.Matcher part = java.util.regex.Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"\r\n(?:Content-Type: ([^\r]+)\r\n)?(?:[^\r]+\r\n)*\r\n").matcher(raw);
            if (!part.find()) throw new StubServer.Fail(400, "No file was sent.");
            byte[] content = raw.substring(part.end(), raw.indexOf("\r\n" + delimiter, part.end())).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            if (content.length == 0) throw new StubServer.Fail(400, "The file is empty.");
            JsonObject f = new JsonObject();
            f.addProperty("fileName", r.q("ImagePath") + "-" + Store.randomHex(4) + "-" + part.group(1));
            f.addProperty("contentType", part.group(2) == null ? "" : part.group(2));
            f.addProperty("content", java.util.Base64.getEncoder().encodeToString(content));
            st.list("uploads").add(f);
            JsonObject out = new JsonObject();
            out.addProperty("fileName", f.get("fileName").getAsString());
            return out;
        });

        // A new message from the signed-in user (app/api/SsaApiClient.setMessage): kept in the user's folder "sent"
        // (status 5), with the uploaded file that fileName names as its attachment.
        s.route("POST", "api.portal.example", "/svc-notification/v1/api/1/Notification/SetMessage", r -> {
            String user = st.auth(r, true).userId;
            if (r.str("messageBody").isBlank() || r.str("messageAttribute2").isBlank()) throw new StubServer.Fail(400, "Please enter a subject and a message.");
            JsonObject m = new JsonObject();
            m.addProperty("messageId", "M-" + (6000 + st.list("messages").size()));
            m.addProperty("userId", Long.parseLong(user));
            m.addProperty("accountId", r.str("accountId"));
            m.addProperty("name", "MD-" + m.get("messageId").getAsString().substring(2));
            m.addProperty("subject", r.str("messageAttribute2"));
            m.addProperty("messageBody", r.str("messageBody"));
            m.addProperty("messageFrom", r.str("name"));
            m.addProperty("emailAddress", r.str("emailAddress"));
            m.addProperty("createdDate", new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date()));
            m.addProperty("status", 5);
            m.addProperty("messageCategory", 3);
            m.add("attachment", attachments(st, r.str("fileName"), m.get("messageId").getAsString()));
            m.addProperty("messageAttachment", m.getAsJsonArray("attachment").size());
            st.list("messages").add(m);
            return m.get("messageId").getAsString();
        });

        // Contact us (app/api/SsaApiClient): kept in "contactRequests" with the uploaded files that AttachmentName names
        // (comma-separated); the message goes to the support mailbox, a copy to the sender.
        s.route("POST", "api.portal.example", "/svc-config/v1/api/1/Common/ContactUsSendEmail", r -> {
            if (r.str("PrimaryEmail").isBlank()) throw new StubServer.Fail(400, "Please enter your e-mail address.");
            JsonObject request = r.body.deepCopy();
            request.add("attachment", attachments(st, r.str("AttachmentName"), ""));
            st.list("contactRequests").add(request);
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

    /** The attachments of the uploaded files that the comma-separated names name; an unknown name fails. */
    private static JsonArray attachments(Store st, String names, String messageId) {
        JsonArray out = new JsonArray();
        for (String name : names.split(",")) {
            if (name.isBlank()) continue;
            JsonObject f = st.find("uploads", "fileName", name);
            if (f == null) throw new StubServer.Fail(400, "The attachment " + name + " was not uploaded.");
            JsonObject a = new JsonObject();
            a.addProperty("MessageId", messageId);
            a.addProperty("AttachmentId", "A-" + Store.randomHex(4));
            a.addProperty("AttachmentURL", "https://images.example/uploads/" + name);
            a.addProperty("AttachmentName", name);
            a.addProperty("AttachmentType", f.get("contentType").getAsString().startsWith("image") ? 1 : 4);
            out.add(a);
        }
        return out;
    }

    private static final java.time.format.DateTimeFormatter DAY = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy");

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

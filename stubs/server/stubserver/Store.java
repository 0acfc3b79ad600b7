// A local stand-in for the app's servers, for tests and runs here: the in-memory data, seeded from stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the seeded data as one JSON object (lists "users", "accounts", ...) plus the state made at run time:
 * issued tokens, pending one-time codes and the outbox of e-mails and text messages the stand-in "sent".
 * Every change stays in memory for the life of the server; requests are served one at a time on this object.
 */
public final class Store {
    static final long TOKEN_SECONDS = 3600, CODE_SECONDS = 600;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final JsonObject data;
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Code> codes = new HashMap<>();
    public final List<JsonObject> outbox = new ArrayList<>();

    /** An issued access token: whose it is, and whether its log-in has passed two-factor verification. */
    public static final class Session {
        public final String token, refreshToken, userId;
        public boolean verified;
        final long expires;

        Session(String userId, boolean verified) {
            this.token = randomHex(32);
            this.refreshToken = randomHex(32);
            this.userId = userId;
            this.verified = verified;
            this.expires = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        }
    }

    /** A one-time code sent to a user (authenticationType 1 = text to the phone, 2 = e-mail). */
    public static final class Code {
        public final String code;
        public final int type;
        final long expires;

        Code(String code, int type) {
            this.code = code;
            this.type = type;
            this.expires = System.currentTimeMillis() + CODE_SECONDS * 1000;
        }
    }

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        String path = System.getProperty("stub.data", "stubs/server/data.json");
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The named top-level list, created empty when the data has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first object of the list whose field equals value (ignoring case and outer blanks), or null. */
    public JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(value.trim())) return o;
        }
        return null;
    }

    public JsonObject user(String id) {
        return find("users", "id", id);
    }

    public JsonObject account(String accountNumber) {
        return find("accounts", "accountNumber", accountNumber);
    }

    public Session issue(String userId, boolean verified) {
        Session s = new Session(userId, verified);
        sessions.put(s.token, s);
        return s;
    }

    /**
     * The session of the request's "Authorization: Bearer ..." header. A header that names no live token
     * fails with 401; a missing header fails only when required, and otherwise gives null.
     */
    public Session auth(StubServer.Req r, boolean required) {
        String h = r.header("Authorization");
        if (h == null || h.isBlank()) {
            if (required) throw new StubServer.Fail(401, "The request did not include an authentication token or the authentication token was expired.");
            return null;
        }
        Session s = sessions.get(h.replaceFirst("(?i)^Bearer\\s+", "").trim());
        if (s == null || s.expires < System.currentTimeMillis()) {
            throw new StubServer.Fail(401, "The request did not include an authentication token or the authentication token was expired.");
        }
        return s;
    }

    /** Records a message as sent (channel "email" or "sms"); tests read it from outbox. */
    public void send(String channel, String to, String subject, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("channel", channel);
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("text", text);
        outbox.add(m);
        if (Boolean.getBoolean("stub.log")) System.out.println("[stub] " + channel + " to " + to + ": " + subject + " - " + text);
    }

    /** The text of the last message sent to that address, or null. */
    public String lastMessageTo(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).get("to").getAsString().equalsIgnoreCase(to)) return outbox.get(i).get("text").getAsString();
        }
        return null;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}

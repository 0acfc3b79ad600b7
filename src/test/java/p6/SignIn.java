package p6;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.robolectric.shadows.ShadowLooper;

import app.account9.AccountResponseParser;
import app.model.Result;
import app.util.SessionManager;
import auth.LoginResponse;

/** Starts the server stand-in and signs a seeded user in through the app's own log-in parsers, as LoginActivity does. */
final class SignIn {
    static void as(String user, String password) throws Exception {
        String base = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        System.setProperty("stub.server", base);
        AccountResponseParser parser = new AccountResponseParser();
        String body = send(base, "POST", "/gateway.example/user-svc/v1/api/1/login/auth", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        LoginResponse login = (LoginResponse) ((Result.Success<?>) parser.parseResponse(body, "LOGIN_AUTH_TAG", 200)).getData();
        SessionManager.saveLoginData(login);
        parser.parseResponse(send(base, "GET", "/gateway.example/user-svc/v1/api/1/users/" + login.getUser().getId() + "/AccountsAddress", null, login.getAccessToken()), "GET_ACCOUNT_ADDRESS_TAG", 200);
    }

    static String send(String base, String verb, String path, String json, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .method(verb, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Lets requests come back to the main looper. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}

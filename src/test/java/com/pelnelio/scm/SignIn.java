package com.pelnelio.scm;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import app.account9.AccountResponseParser;
import app.model.Result;
import app.util.SessionManager;
import auth.LoginResponse;

import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the server stand-in and signs a seeded user in through the app's own parsers (log-in, then the user's service
 * accounts), as LoginActivity does before it opens the dashboard.
 */
public final class SignIn {
    static String base;

    public static void as(String user, String password) throws Exception {
        base = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        System.setProperty("stub.server", base);
        AccountResponseParser parser = new AccountResponseParser();
        String body = send("POST", "/gateway.example/user-svc/v1/api/1/login/auth", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        LoginResponse login = (LoginResponse) ((Result.Success<?>) parser.parseResponse(body, "LOGIN_AUTH_TAG", 200)).getData();
        SessionManager.saveLoginData(login);
        String accounts = send("GET", "/gateway.example/user-svc/v1/api/1/users/" + login.getUser().getId() + "/AccountsAddress", null, login.getAccessToken());
        parser.parseResponse(accounts, "GET_ACCOUNT_ADDRESS_TAG", 200);
    }

    private static String send(String verb, String path, String json, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .method(verb, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    /** Lets requests come back to the main looper. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}

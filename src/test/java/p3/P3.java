package p3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.google.android.material.tabs.TabLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.login.view.LoginActivity;
import com.pelnelio.scm.module.splash.view.ActTermsAndCondition;
import com.pelnelio.swg.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import app.account9.AccountResponseParser;
import app.model.Result;
import app.modules.ModuleInfo;
import app.util.SessionManager;
import navigation.FragmentNavigator;
import auth.LoginResponse;

/** Steps the bill tests share: sign a seeded user in (as LoginActivity does), open a billing module, let requests finish. */
final class P3 {
    /** The billing module host, as Navigator opens it for a billing module id. */
    static final String HOST = "com.pelnelio.scm.module.billing.view.BillingActivity";

    private P3() {
    }

    static void signIn(String user, String password) throws Exception {
        String base = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        System.setProperty("stub.server", base);
        AccountResponseParser parser = new AccountResponseParser();
        String body = send(base, "POST", "/gateway.example/user-svc/v1/api/1/login/auth", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        LoginResponse login = (LoginResponse) ((Result.Success<?>) parser.parseResponse(body, "LOGIN_AUTH_TAG", 200)).getData();
        SessionManager.saveLoginData(login);
        parser.parseResponse(send(base, "GET", "/gateway.example/user-svc/v1/api/1/users/" + login.getUser().getId() + "/AccountsAddress", null, login.getAccessToken()), "GET_ACCOUNT_ADDRESS_TAG", 200);
    }

    /** Signs pat.doe in and opens BillingActivity on the module, as Navigator does for a module id. */
    static AppRunner open(String moduleId, Bundle extras) throws Exception {
        built(HOST);
        signIn("pat.doe", "Sunny#2024");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HOST).putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
        if (extras != null) intent.putExtras(extras);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(Class.forName(HOST).asSubclass(android.app.Activity.class), intent).setup().get();
        return app.settle();
    }

    /** Starts the app, logs pat.doe in on the log-in screen and returns at the dashboard (HOME). */
    static AppRunner dashboard() throws Exception {
        built("app.dashboard.HomeDashboardFragment");
        built("renvonor.BillingFragment");
        AppRunner app = new AppRunner().start();
        if (app.current instanceof ActTermsAndCondition) {
            ((CompoundButton) app.current.findViewById(R.id.acceptSwitch)).setChecked(true);
            app.current.findViewById(R.id.acceptButton).performClick();
            app.settle();
        }
        LoginActivity login = (LoginActivity) app.current;
        login.getUsernameField().setText("pat.doe");
        login.getPasswordField().setText("Sunny#2024");
        login.findViewById(R.id.loginButton).performClick();
        return app.settle();
    }

    /** From the dashboard, opens the BILLING tab and in it the tab of the billing module. */
    static AppRunner billingTab(AppRunner app, String moduleId) throws Exception {
        ((FragmentNavigator) app.current).navigateToModule("BILLING", null);
        app.settle();
        TabLayout tabs = app.current.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (((ModuleInfo) tabs.getTabAt(i).getTag()).getModuleId().equals(moduleId)) tabs.getTabAt(i).select();
        }
        return app.settle();
    }

    /** Skips a screen test while the screen's class is still left out of the build (excluded.txt). */
    static void built(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            org.junit.Assume.assumeNoException("not in the build yet: " + className, e);
        }
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String send(String base, String verb, String path, String json, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
                .method(verb, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}

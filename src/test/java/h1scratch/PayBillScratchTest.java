package h1scratch;

import android.content.Intent;
import app.util.SessionManager;
import com.pelnelio.scm.AppRunner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayBillScratchTest {
    @After
    public void stop() { stubserver.StubServer.stop(); }

    @Test
    public void payBill() throws Exception {
        System.setProperty("stub.log", "true"); signIn("pat.doe", "Sunny#2024");
        String host = "com.pelnelio.scm.module.common.view.CommonActivity";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), host).putExtra("com.pelnelio.scm.KEY_MODULE_ID", "LEGAL");
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(Class.forName(host).asSubclass(android.app.Activity.class), intent).setup().get();
        app.settle();
        ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().beginTransaction().replace(com.pelnelio.swg.R.id.fragmentContainer, renvonor.PayBillFragment.FACTORY.newInstance(null)).commitNow();
        app.settle();
        for (int i = 0; i < 30; i++) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
        app.settle();
        System.out.println("SCREEN1: " + app.screen());
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(com.pelnelio.swg.R.id.fragmentContainer);
        System.out.println("FRAG: " + f + " children=" + (f == null ? null : f.getChildFragmentManager().getFragments()));
        renvonor.PayBillFragment pf = (renvonor.PayBillFragment) f;
        app.billing2.Payment pay = (app.billing2.Payment) pf.getValue();
        app.billpay.PaymentMethod m = new app.billpay.PaymentMethod("BANK");
        m.setCustomerRefNum("CR10000001"); m.setDetailed(false); m.setNickname("Everyday Checking");
        pay.setMethod(m);
        pay.setAmount(40.0);
        System.out.println("BEFORE: " + send("GET", "/api.example/billing/v1/api/1/Billing/GetCurrentBillDetail?AccountNumber=3001000001", null, null).length());
        pf.nextStep();
        app.settle();
        System.out.println("REVIEW: " + app.screen() + " children=" + pf.getChildFragmentManager().getFragments());
        SessionManager.setSession(null); pf.onSubmit();
        for (int i = 0; i < 40; i++) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
        app.settle();
        System.out.println("AFTER: " + app.screen() + " children=" + pf.getChildFragmentManager().getFragments());
        System.out.println("PAYMENTS: " + stubserver.StubServer.store().list("payments").get(stubserver.StubServer.store().list("payments").size() - 1) + " BAL " + stubserver.StubServer.store().list("balances").get(0));

    }

    static String base;
    static void signIn(String user, String password) throws Exception {
        base = "http://127.0.0.1:" + stubserver.StubServer.start(0);
        System.setProperty("stub.server", base);
        app.account9.AccountResponseParser parser = new app.account9.AccountResponseParser();
        String body = send("POST", "/gateway.example/user-svc/v1/api/1/login/auth", "{\"userName\":\"" + user + "\",\"password\":\"" + password + "\"}", null);
        auth.LoginResponse login = (auth.LoginResponse) ((app.model.Result.Success<?>) parser.parseResponse(body, "LOGIN_AUTH_TAG", 200)).getData();
        app.util.SessionManager.saveLoginData(login);
        parser.parseResponse(send("GET", "/gateway.example/user-svc/v1/api/1/users/" + login.getUser().getId() + "/AccountsAddress", null, login.getAccessToken()), "GET_ACCOUNT_ADDRESS_TAG", 200);
    }
    static String send(String verb, String path, String json, String token) throws Exception {
        java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(java.net.URI.create(base + path)).header("Content-Type", "application/json")
                .method(verb, json == null ? java.net.http.HttpRequest.BodyPublishers.noBody() : java.net.http.HttpRequest.BodyPublishers.ofString(json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        return java.net.http.HttpClient.newHttpClient().send(b.build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }
}

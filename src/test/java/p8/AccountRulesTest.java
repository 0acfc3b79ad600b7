package p8;

import com.pelnelio.scm.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.account3.AccountViewModel;
import app.account6.AccountSettingsViewModel;
import app.preferences2.PreferenceViewModel;

/** The rules the profile, service-account and two-factor jobs rest on, through the app's view models and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        AccountSettingsViewModel model = new AccountSettingsViewModel();
        model.changePassword("1001", "Cloudy#2025", "wrong");
        idle();
        assertEquals("The current password is incorrect.", model.getState().getValue().getMessage());
        model.changePassword("1001", "Cloudy#2025", "Sunny#2024");
        idle();
        assertTrue(model.getPasswordUpdated().getValue());
        assertEquals("Cloudy#2025", stubserver.StubServer.store().user("1001").get("password").getAsString());
    }

    @Test
    public void renamesAnAccountButKeepsTheDefaultOne() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        AccountViewModel model = new AccountViewModel();
        model.postNickName("3001000002", "Lake cabin");
        idle();
        assertEquals("Lake cabin", stubserver.StubServer.store().account("3001000002").getAsJsonObject("serviceAddress").get("nickName").getAsString());
        model.deleteAccount("3001000001", 1001);
        idle();
        assertEquals("The default account cannot be removed.", model.getState().getValue().getMessage());
    }

    @Test
    public void readsAndSetsTheTwoFactorSetting() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        PreferenceViewModel model = new PreferenceViewModel();
        model.requestTwoFactorSettings();
        idle();
        assertFalse(model.getTwoFactorSettingsLiveData().getValue().getTwoFactorUser());
        model.setTwoFactorSettings(true);
        idle();
        assertTrue(stubserver.StubServer.store().user("1001").get("twoFactorEnabled").getAsBoolean());
    }
}

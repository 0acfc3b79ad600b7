package p8;

import com.pelnelio.scm.AppRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void passwordChangeNeedsTheCurrentPassword() throws Exception {
        AppRunner app = P8.signIn();
        AccountSettingsViewModel model = new AccountSettingsViewModel();
        model.changePassword("1001", "Cloudy#2025", "wrong");
        app.settle();
        assertEquals("The current password is incorrect.", model.getState().getValue().getMessage());
        model.changePassword("1001", "Cloudy#2025", "Sunny#2024");
        app.settle();
        assertTrue(model.getPasswordUpdated().getValue());
        assertEquals("Cloudy#2025", stubserver.StubServer.store().user("1001").get("password").getAsString());
    }

    @Test
    public void renamesAnAccountButKeepsTheDefaultOne() throws Exception {
        AppRunner app = P8.signIn();
        AccountViewModel model = new AccountViewModel();
        model.postNickName("3001000002", "Lake cabin");
        app.settle();
        assertEquals("Lake cabin", stubserver.StubServer.store().account("3001000002").getAsJsonObject("serviceAddress").get("nickName").getAsString());
        model.deleteAccount("3001000001", 1001);
        app.settle();
        assertEquals("The default account cannot be removed.", model.getState().getValue().getMessage());
    }

    @Test
    public void readsAndSetsTheTwoFactorSetting() throws Exception {
        AppRunner app = P8.signIn();
        PreferenceViewModel model = new PreferenceViewModel();
        model.requestTwoFactorSettings();
        app.settle();
        assertFalse(model.getTwoFactorSettingsLiveData().getValue().getTwoFactorUser());
        model.setTwoFactorSettings(true);
        app.settle();
        assertTrue(stubserver.StubServer.store().user("1001").get("twoFactorEnabled").getAsBoolean());
    }
}

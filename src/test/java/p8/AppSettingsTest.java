package p8;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.common.view.CommonActivity;
import com.pelnelio.swg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.preferences.PreferenceHelper;

/** H6: app settings (menu APP_SETTING) show the stored biometric log-in flag and switch it off after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Test
    public void turnsBiometricLogInOff() throws Exception {
        PreferenceHelper.setPreference("TOUCH_ENABLE", true, RuntimeEnvironment.getApplication(), 0, null);
        Intent intent = CommonActivity.companion.createIntent(RuntimeEnvironment.getApplication(), "APP_SETTING", null);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        app.settle();
        assertTrue(((SwitchCompat) app.current.findViewById(R.id.touchIdSwitch)).isChecked());
        app.current.findViewById(R.id.llTouchID).performClick();
        app.settle();
        assertTrue(app.screen().contains("Are you sure you want to disable Touch ID?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertFalse(PreferenceHelper.getBooleanPreference("TOUCH_ENABLE"));
    }
}

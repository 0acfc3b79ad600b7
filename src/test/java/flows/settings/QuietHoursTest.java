/*
 * Tests the quiet-hours settings by driving the real time pickers rather than writing values.
 * click reaches a field's listener, pick opens that field's TimePickerDialog, sets a whole hour
 * and confirms it, and save enables the checkbox, picks the start then the end and presses Save.
 * Each test then reads the preference record stored for account 3001000001 at the stub server and
 * checks the enabled flag and the from and to times in 12-hour form.
 */
package flows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Quiet hours (More, Notification Preference, Quiet Hours) switched on with times picked in the time pickers and
 * saved at the server; a start equal to the end is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QuietHoursTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /**
     * Clicks the view if it has a listener; otherwise walks a ViewGroup's children depth-first and
     * clicks each descendant that has one, without going below it, so a field whose listener sits
     * on an inner child still opens its picker.
     */
    private static void click(View view) {
        if (view.hasOnClickListeners()) view.performClick();
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i));
    }

    /**
     * The minute is always set to 0, so an hour of 21 is stored as 9:00 PM.
     */
    private static void pick(AppRunner app, int field, int hour) throws Exception {
        click(app.current.findViewById(field));
        // settle lets the picker appear before getLatestDialog is read and cast.
        app.settle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Switches quiet hours on, picks the start and end hours in the time pickers and saves. */
    private static void save(int startHour, int endHour) throws Exception {
        AppRunner app = SettingsSteps.more("NOTIFICATION_PREFF");
        app.tap("Quiet Hours");
        ((CheckBox) app.current.findViewById(R.id.chkQuietHours)).setChecked(true);
        // The start is picked before the end, each through its own field's picker.
        pick(app, R.id.edTimeStart, startHour);
        pick(app, R.id.edTimeStop, endHour);
        app.current.findViewById(R.id.btnSave).performClick();
        app.settle();
    }

    @Test
    public void savesQuietHours() throws Exception {
        // 21 to 6 crosses midnight and is still accepted; the times come back as 9:00 PM and 6:00
        // AM.
        save(21, 6);
        JsonObject saved = stubserver.StubServer.store().find("preferences", "UtilityAccountNumber", "3001000001");
        assertTrue(saved.get("Isquiethour").getAsBoolean());
        assertEquals("9:00 PM", saved.getAsJsonObject("quiethour").get("from").getAsString());
        assertEquals("6:00 AM", saved.getAsJsonObject("quiethour").get("to").getAsString());
    }

    @Test
    public void refusesAStartEqualToTheEnd() throws Exception {
        // 6:00 to 6:00 makes start equal end, the case the screen is expected to refuse.
        save(6, 6);
        JsonObject saved = stubserver.StubServer.store().find("preferences", "UtilityAccountNumber", "3001000001");
        // Passes only if quiet hours stay off and no quiethour entry was stored; the message shows
        // the whole record.
        assertFalse(saved.toString(), saved.get("Isquiethour").getAsBoolean() || saved.has("quiethour"));
    }

    /** A start of 9:30 PM picked, then its picker opened again and confirmed as it opens: the minutes stay. */
    @Test
    public void keepsTheMinutesWhenAPickIsConfirmedAgain() throws Exception {
        AppRunner app = SettingsSteps.more("NOTIFICATION_PREFF");
        app.tap("Quiet Hours");
        ((CheckBox) app.current.findViewById(R.id.chkQuietHours)).setChecked(true);
        // The first pass sets 21:30 and confirms; the second reopens the same picker and confirms
        // untouched, so 9:30 PM is stored only if the picker reopens at 21:30 and does not reset
        // the minute to 0, which would give 9:00 PM.
        for (int i = 0; i < 2; i++) {
            click(app.current.findViewById(R.id.edTimeStart));
            app.settle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            if (i == 0) picker.updateTime(21, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        app.current.findViewById(R.id.btnSave).performClick();
        app.settle();
        JsonObject saved = stubserver.StubServer.store().find("preferences", "UtilityAccountNumber", "3001000001");
        assertEquals("9:30 PM", saved.getAsJsonObject("quiethour").get("from").getAsString());
    }
}

package com.pelnelio.scm;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as Robolectric hosts it: the local server stand-in, the launcher Activity, and each Activity it starts. */
public final class AppRunner {
    public Activity current;
    /** Activities every run has started; a new start ends those an earlier run (or test) left open, as a fresh app start does. */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    // Frames at the clock's pace, as on a device: the dashboard's bottom bar asks for a new layout in every layout
    // pass, and Robolectric's default (a frame at once on each request) never lets the looper go idle.
    {
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the server stand-in, points the app at it and launches the manifest's launcher Activity. */
    public AppRunner start() throws Exception {
        for (ActivityController<? extends Activity> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // an Activity of an earlier test's sandbox state: nothing left to end
            }
        }
        OPEN.clear();
        // The app's statics outlive a test in the same JVM: the session an earlier test left is ended, as in a new process.
        app.util.SessionManager.logout();
        FakeAndroidKeyStore.install();
        System.setProperty("stub.server", "http://127.0.0.1:" + stubserver.StubServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    /** Accepts the terms if their screen shows (the first start), then waits for the log-in screen that follows: on a loaded
     *  machine the splash screen's requests can outlast one settle. */
    public AppRunner acceptTerms() throws Exception {
        for (int i = 0; i < 5 && find("Username") == null; i++) {
            if (current.getClass().getSimpleName().equals("ActTermsAndCondition")) {
                ((android.widget.CompoundButton) current.findViewById(com.pelnelio.swg.R.id.acceptSwitch)).setChecked(true);
                current.findViewById(com.pelnelio.swg.R.id.acceptButton).performClick();
            }
            settle();
        }
        return this;
    }

    /** Starts the app, accepts the terms if asked, and logs in as the given user through the log-in screen. */
    public AppRunner signIn(String user, String password) throws Exception {
        return start().acceptTerms().logIn(user, password);
    }

    /** On the log-in screen: types the user name and password into their fields and taps Login. */
    public AppRunner logIn(String user, String password) throws Exception {
        type(find("Username"), user);
        type(find("Password"), password);
        return tap("Login");
    }

    /** In the date picker just opened: switches it to typing, types the date (MM/dd/yyyy) and confirms it. */
    public AppRunner enterDate(String date) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        settle();
        type(picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date), date);
        picker.findViewById(com.google.android.material.R.id.confirm_button).performClick();
        return settle();
    }

    /** Types into the edit text of a text field (the view itself or the first EditText inside it). */
    public static void type(View view, String text) {
        if (view instanceof android.widget.EditText) ((android.widget.EditText) view).setText(text);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) type(((ViewGroup) view).getChildAt(i), text);
    }

    /** Types into a text field key by key, as a user does (input filters see one character an edit). */
    public static void typeKeys(View view, String text) {
        if (view instanceof android.widget.EditText) {
            ((android.widget.EditText) view).setText("");
            for (char c : text.toCharArray()) ((android.widget.EditText) view).append(String.valueOf(c));
        } else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) typeKeys(((ViewGroup) view).getChildAt(i), text);
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(c);
        current = c.get();
    }

    /** Lets the app run, following every Activity it starts, until nothing has happened for two seconds. */
    public AppRunner settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Dexter's permission screen is the library's own, never answered here: the app stays on its screen.
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().startsWith("com.karumi.dexter.")) {
                launch(next);
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(20);
            }
        }
        return this;
    }

    /** Taps the shown text where a user would: the view showing it, or the nearest clickable view holding it; then lets the app run. */
    public AppRunner tap(String text) throws Exception {
        View v = find(text);
        if (v == null) v = settle().find(text); // a screen still coming up: wait as a user would
        List<Dialog> dialogs = ShadowDialog.getShownDialogs(); // a row further down a list (a dialog's first): scroll to it
        for (int i = dialogs.size() - 1; v == null && i >= 0; i--) if (dialogs.get(i).isShowing()) v = scrollTo(dialogs.get(i).getWindow().getDecorView(), text);
        if (v == null) v = scrollTo(current.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' on " + screen());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return settle();
    }

    /** Scrolls the shown lists row by row, as a user would, until a row shows the text. */
    private static View scrollTo(View view, String text) {
        if (!view.isShown()) return null;
        RecyclerView list = view instanceof RecyclerView ? (RecyclerView) view : null;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View v = find(view, text);
            if (v != null) return v;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = scrollTo(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The shown text view reading the text (case and outer blanks aside), or the edit text of the field it labels: in the showing dialogs, latest first, else in the pop-up shown last (a row menu), else on the screen. */
    public View find(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        View v = null;
        for (int i = dialogs.size() - 1; v == null && i >= 0; i--) if (dialogs.get(i).isShowing()) v = find(dialogs.get(i).getWindow().getDecorView(), text);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && popup != null && popup.isShowing()) v = find(popup.getContentView(), text);
        return v != null ? v : find(current.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) return view;
        if (view instanceof TextInputLayout && text.equalsIgnoreCase(String.valueOf(((TextInputLayout) view).getHint()).trim())) return ((TextInputLayout) view).getEditText();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The texts shown on the current screen and its dialogs, one a line. */
    public String screen() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        }
        return current.getClass().getSimpleName() + "\n" + String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The controller of an Activity this run started, to pause and resume it as Android does around a screen above it. */
    public static ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : OPEN) if (c.get() == activity) return c;
        return null;
    }

    /** Draws the current screen into a PNG file. */
    public void screenshot(String path) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new java.io.File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

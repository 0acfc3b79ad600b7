package p7;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the service tests share: pat.doe logged in, the More tab's Service entry, a tap on a shown text. */
final class P7 {
    private P7() {
    }

    /** From the start: logs pat.doe in, opens the More tab and its Services entry (the services menu). */
    static AppRunner services() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024");
        app.current.findViewById(R.id.bottomNavigation).findViewWithTag("MENU").performClick();
        return tap(app.settle(), "Service");
    }

    /** Taps the view showing the text (or the clickable view holding it), on the screen or a dialog. */
    static AppRunner tap(AppRunner app, String text) throws Exception {
        View v = find(app.current.getWindow().getDecorView(), text);
        for (Dialog d : ShadowDialog.getShownDialogs()) if (v == null && d.isShowing()) v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' on " + app.screen());
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        return app.settle();
    }

    /** Types into the form's field with the given label, scrolling the form's list until the field shows. */
    static void type(AppRunner app, String label, String text) {
        RecyclerView form = app.current.findViewById(R.id.rvList);
        for (int i = 0; i <= form.getAdapter().getItemCount(); i++) {
            TextInputLayout field = field(form, label);
            if (field != null) {
                field.getEditText().setText(text);
                return;
            }
            form.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("no field " + label);
    }

    private static TextInputLayout field(View view, String label) {
        if (view instanceof TextInputLayout && label.contentEquals(((TextInputLayout) view).getHint())) return (TextInputLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextInputLayout found = field(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

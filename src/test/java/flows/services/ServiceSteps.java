package flows.services;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Steps the service tests share: pat.doe logged in, the More tab's Service entry. */
final class ServiceSteps {
    private ServiceSteps() {
    }

    /** From the start: logs pat.doe in, opens the More tab and its Services entry (the services menu). */
    static AppRunner services() throws Exception {
        AppRunner app = new AppRunner().signIn("pat.doe", "Sunny#2024");
        return app.tap("More").tap("Service");
    }

    /** Presses the form's Next (on the last step, Submit) button. */
    static AppRunner next(AppRunner app) throws Exception {
        app.current.findViewById(R.id.btnNext).performClick();
        return app.settle();
    }

    /** Types the words into the address search and picks the first address it lists. */
    static AppRunner pickAddress(AppRunner app, String words) throws Exception {
        EditText address = app.current.findViewById(R.id.eltTextField);
        address.requestFocus();
        address.setText(words);
        app.settle();
        ((ViewGroup) app.current.findViewById(R.id.llContainer)).getChildAt(0).performClick();
        return app;
    }

    /** Types into the form's field with the given label, scrolling the form's list (stop: rvList, start: recyclerView) until the field shows. */
    static void type(AppRunner app, String label, String text) {
        RecyclerView form = app.current.findViewById(app.current.findViewById(R.id.rvList) != null ? R.id.rvList : R.id.recyclerView);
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

    /** Taps the form's date field with the given label; the picker it opens refuses yesterday (its OK stays disabled) and takes the day, typed MM/dd/yyyy. */
    static AppRunner pickDate(AppRunner app, String label, LocalDate day) throws Exception {
        field(app.current.getWindow().getDecorView(), label).getEditText().performClick();
        app.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(com.google.android.material.R.id.mtrl_picker_header_toggle).performClick();
        View ok = picker.findViewById(com.google.android.material.R.id.confirm_button);
        for (LocalDate typed : new LocalDate[]{LocalDate.now().minusDays(1), day}) {
            AppRunner.type(picker.findViewById(com.google.android.material.R.id.mtrl_picker_text_input_date), typed.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
            app.settle();
            assertEquals(typed.toString(), typed == day, ok.isEnabled());
        }
        ok.performClick();
        return app.settle();
    }

    private static TextInputLayout field(View view, String label) {
        if (view instanceof TextInputLayout && label.contentEquals(((TextInputLayout) view).getHint())) return (TextInputLayout) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextInputLayout found = field(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }
}

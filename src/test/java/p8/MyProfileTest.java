package p8;

import com.pelnelio.scm.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.my_profile.view.MyProfileActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H1: my profile (menu MY_PROFILE) shows the user's details; the name is changed through its dialog and saved at the server. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        Intent intent = MyProfileActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "MY_PROFILE", null);
        AppRunner app = new AppRunner();
        app.current = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        return app.settle();
    }

    private static View nameDialog(AppRunner app) {
        Fragment profile = ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        return profile.getChildFragmentManager().findFragmentByTag("ChangeNameDialogFragment").getView();
    }

    @Test
    public void changesTheName() throws Exception {
        AppRunner app = open();
        String screen = app.screen();
        assertTrue(screen.contains("pat.doe"));
        assertTrue(screen.contains("7025550142") || screen.contains("(702) 555-0142"));
        RecyclerView rows = app.current.findViewById(R.id.rcvMyAccount);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        View dialog = nameDialog(app);
        ((TextView) dialog.findViewById(R.id.eltLastName).findViewById(R.id.edNormalEditText)).setText("Dawson");
        dialog.findViewById(R.id.btnSave).performClick();
        app.settle();
        assertEquals("Dawson", stubserver.StubServer.store().user("1001").get("lastName").getAsString());
    }

    @Test
    public void keepsTheNameWhenTheLastNameIsEmpty() throws Exception {
        AppRunner app = open();
        RecyclerView rows = app.current.findViewById(R.id.rcvMyAccount);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle();
        View dialog = nameDialog(app);
        ((TextView) dialog.findViewById(R.id.eltLastName).findViewById(R.id.edNormalEditText)).setText("");
        dialog.findViewById(R.id.btnSave).performClick();
        app.settle();
        assertEquals("Doe", stubserver.StubServer.store().user("1001").get("lastName").getAsString());
    }
}

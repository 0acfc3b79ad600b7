package p4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** D1: the saved payment methods (menu "Payment methods"): the list, and removing one through its row menu. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    /** Opens the list and picks the given row's menu entry (0 edit, 1 remove), confirming the dialog. */
    private static AppRunner remove(int row) throws Exception {
        AppRunner app = P4.signIn().tap("More").tap("Payment methods");
        String screen = app.screen();
        assertTrue(screen, screen.contains("Everyday Checking") && screen.contains("Travel Card"));
        RecyclerView list = app.current.findViewById(R.id.rcvPaymentMethod);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.icMore).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        return app.settle();
    }

    @Test
    public void listsTheMethodsAndRemovesTheCard() throws Exception {
        AppRunner app = remove(1);
        assertNull(stubserver.StubServer.store().find("paymentProfiles", "paymentTokenId", "PT10000002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertFalse(app.screen(), app.screen().contains("Travel Card"));
    }
}

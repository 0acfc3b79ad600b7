/*
 * Covers billing history on the Billing tab: its list, narrowing it by a date range, the bill
 * export, and a scheduled payment. That payment is made through the payment screens and cancelled
 * from the history. Results are checked on screen and in the server's store. Each test starts a
 * fresh app; the @After stops the server.
 */
package flows.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Billing and payment history (Billing tab BILLING_HISTORY), its date range and export, and cancelling a scheduled payment, after which the current bill shows none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BillingHistoryTest {
    @After
    public void stop() {
        BillSteps.stop();
    }

    @Test
    public void listsBillsThenPaymentsAndNarrowsToADateRange() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_HISTORY");
        assertTrue(app.screen(), app.screen().contains("64.18") && app.screen().contains("12/12/2026"));
        app.current.findViewById(R.id.dateRangeIcon).performClick();
        app.settle();
        Dialog range = ShadowDialog.getLatestDialog();
        // tap returns the runner, so the day is picked in the range dialog captured before To was
        // tapped. Picking the first of the current month as the end drops the later bill from the
        // list.
        BillSteps.pickDay(app.tap("To"), range, LocalDate.now().withDayOfMonth(1));
        app.tap("Done");
        assertTrue(app.screen(), app.screen().contains("11/11/2026") && !app.screen().contains("12/12/2026"));
        app.current.findViewById(R.id.rbPayments).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("120.5") && app.screen().contains("Payment History") && app.screen().contains("Download Payment History"));
    }

    /** The export is handed to the system's DownloadManager; the address it gets is served by the stand-in, listing the bills. */
    @Test
    public void exportsTheBillHistory() throws Exception {
        AppRunner app = BillSteps.billingTab("BILLING_HISTORY").tap("Download Bill History");
        DownloadManager manager = (DownloadManager) app.current.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric records enqueued downloads instead of fetching them. The first request's
        // address is opened directly, and the test server answers it.
        try (InputStream in = new URL(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString()).openStream()) {
            // Each bill is one comma-separated line: two compact dates, the amount, then the
            // status.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("20261212,20270105,142.37,Billed"));
        }
    }

    @Test
    public void schedulesAChosenAmountOnALaterDateAndCancelsItFromTheHistory() throws Exception {
        AppRunner app = BillSteps.dashboard();
        Activity home = app.current;
        app.tap("Billing").tap("Make a Payment");
        Activity pay = app.current;
        // Other Amount opens a dialog, and its input is then filled directly.
        app.tap("Payment Amount").tap("Other Amount");
        AppRunner.type(ShadowDialog.getLatestDialog().findViewById(R.id.otherAmountInput), "50");
        app.tap("Done").tap("Payment Date").tap("Other Date");
        LocalDate later = LocalDate.now().plusDays(10);
        // The date is typed in the picker's text mode in the MM/dd/yyyy form it expects.
        app.enterDate(later.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))).tap("Done");
        app.current.findViewById(R.id.paymentMethodRow).performClick();
        // Robolectric does not link the Activities it builds, so the picker is told who called it;
        // without this its result has nowhere to go.
        shadowOf(app.settle().current).setCallingActivity(pay.getComponentName());
        app.tap("Continue");
        ((RecyclerView) app.current.findViewById(R.id.rcvPaymentMethod)).findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowActivity picker = shadowOf(app.settle().current);
        // The picker's result is delivered to the payment screen by hand, as Android would do when
        // the picker closes.
        shadowOf(pay).receiveResult(app.current.getIntent(), picker.getResultCode(), picker.getResultIntent());
        app.current = pay;
        app.settle().current.findViewById(R.id.btnNext).performClick();
        ((CompoundButton) app.settle().current.findViewById(R.id.cbAgreement)).setChecked(true);
        app.current.findViewById(R.id.btnSubmit).performClick();
        app.settle();
        // The store keeps the date as LocalDate.toString gives it (yyyy-MM-dd), not in the
        // screen's format.
        com.google.gson.JsonObject scheduled = stubserver.StubServer.store().find("payments", "date", later.toString());
        // Status and amount are joined so one assert checks both. The amount 50 typed above reads
        // back as 50.0.
        assertEquals(app.screen(), "Scheduled 50.0", scheduled.get("status").getAsString() + " " + scheduled.get("amount").getAsDouble());

        // Assigning current after the tap returns the runner to the dashboard Activity that hosts
        // the tabs.
        app.tap("Done").current = home; // the success closed, back from the payment screens
        assertTrue(app.screen(), app.tap("Edit").screen().contains("Status: SCHEDULED")); // the bill's button for the scheduled payment: its payment activity
        app.tap("Billing History");
        app.current.findViewById(R.id.filterContainer).performClick();
        app.settle().tap("Payment Activity");
        assertTrue(app.screen(), app.screen().contains("Payment Method: First Example Bank")); // the saved bank account paid with
        // The history row is searched in the dashboard's own view tree by its date text. The loop
        // then walks up from that text to the ancestor that holds the row's more icon.
        View row = BillSteps.find(home.getWindow().getDecorView(), later.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        while (row.findViewById(R.id.icMore) == null) row = (View) row.getParent();
        // The row's menu opens in a pop-up, which BillSteps.click reaches through the row.
        BillSteps.click(row, "...");
        app.settle().tap("Cancel").tap("Cancel Payment"); // the row menu's entry, then the dialog's
        // The status is read from the record fetched earlier. This passes only if the cancel
        // changed that same record.
        assertEquals("Cancelled", scheduled.get("status").getAsString());
        // back on the current bill (alone in its tab, not under the history): the payment no longer shows as scheduled
        assertFalse(app.screen(), app.tap("Current Bill").screen().contains("is scheduled for"));
    }
}

package p6;

import com.pelnelio.scm.SignIn;
import p8.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usage.UsageInterval;
import viewmodel.UsageViewModel;

/** F3/F4: meters, usage of a period, the year comparison, the export and the e-mailed Green Button report. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    @Test
    public void metersUsageAndComparison() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        UsageViewModel model = new UsageViewModel();
        model.loadMeters("3001000001", 1001);
        SignIn.idle();
        assertEquals(2, model.getMeterListData().getValue().size());
        model.loadUsage("3001000001", 7001, "G100200", "2024-01-01", "2024-03-31", UsageInterval.MONTHLY);
        SignIn.idle();
        assertEquals(3, model.getUsageListData().getValue().size());
        assertEquals(57.0, model.getUsageListData().getValue().get(0).getUsageValue(), 0.01);
        model.loadCompareUsage("3001000001");
        SignIn.idle();
        assertEquals(24, model.getCompareData().getValue().getCurrent().size());
        assertEquals(24, model.getCompareData().getValue().getPrevious().size());
    }

    @Test
    public void exportAndGreenButtonReport() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        UsageViewModel model = new UsageViewModel();
        model.exportUsage(7001, 7001L, "G100200", "2024-01-01", "2024-02-29", UsageInterval.MONTHLY, "Dollar", "7000000001", "3001000001");
        SignIn.idle();
        assertTrue(model.getExportFileData().getValue().getFileUrl().contains("/Usage/GetFile/"));
        model.sendUsageReport("G100200", "2024-01-01", "2024-02-29", UsageInterval.MONTHLY, "7000000001", "3001000001", "Pat Doe");
        SignIn.idle();
        assertTrue(model.getDownloadFileData().getValue().getFileName().startsWith("green-button"));
        assertTrue(stubserver.StubServer.store().lastMessageTo("pat.doe@mail.example").contains("G100200"));
    }

    @Test
    public void unknownAccountHasNoMetersAndNoReport() throws Exception {
        SignIn.as("pat.doe", "Sunny#2024");
        UsageViewModel model = new UsageViewModel();
        model.loadMeters("9999999999", 1001);
        SignIn.idle();
        assertEquals(0, model.getMeterListData().getValue().size());
        model.sendUsageReport("", "2024-01-01", "2024-02-29", UsageInterval.MONTHLY, "", "9999999999", "Pat Doe");
        SignIn.idle();
        assertEquals("GET_GREEN_BUTTON_DATA", model.getErrorData().getValue().getRequestTag());
    }
}

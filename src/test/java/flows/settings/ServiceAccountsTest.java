package flows.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.switch_account.view.ServiceAccountActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.ServiceAddressRepository;

/** The toolbar's account picker lists the user's service accounts; picking one switches the app to it; an account's details (default, bill format, mailing address, remove); link account. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAccountsTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open() throws Exception {
        AppRunner app = SettingsSteps.signIn();
        android.widget.TextView name = (android.widget.TextView) app.find("Home"); // the toolbar's account nickname
        assertNotEquals(0, android.graphics.Color.alpha(name.getCurrentTextColor()));
        assertTrue(app.tap("Home").current instanceof ServiceAccountActivity);
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).scrollToPosition(1);
        return app.settle();
    }

    @Test
    public void switchesTheServiceAccount() throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvAddressList);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("3001000001", ServiceAddressRepository.INSTANCE.getSelectedAddress().getServiceAccountNumber());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llAccountDetail).performClick();
        app.settle();
        assertEquals("3001000002", ServiceAddressRepository.INSTANCE.getSelectedAddress().getServiceAccountNumber());
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void opensTheAccountDetails() throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvAddressList);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle();
        assertTrue(app.screen().contains("3001000002") && app.screen().contains("Cabin"));
    }

    /** The details of the picker's account at the position, scrolled to the end. */
    private AppRunner details(int position) throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvAddressList);
        list.scrollToPosition(position);
        app.settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle();
        RecyclerView rows = app.current.findViewById(R.id.rcvServiceAccountList);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return app.settle();
    }

    @Test
    public void californiaAccountMadeDefaultOffersCare() throws Exception {
        AppRunner details = details(2).tap("Make Default");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick(); // the confirmation's own Make Default
        details.settle();
        assertTrue(stubserver.StubServer.store().user("1001").getAsJsonArray("accounts").get(2).getAsJsonObject().get("isDefault").getAsBoolean());
        AppRunner app = SettingsSteps.signIn();
        RecyclerView dashboard = app.current.findViewById(R.id.rvDashboard);
        dashboard.scrollToPosition(dashboard.getAdapter().getItemCount() - 1);
        assertTrue(app.settle().screen(), app.screen().contains("Learn about CARE"));
    }

    @Test
    public void arizonaAccountShowsTheBillFormat() throws Exception {
        AppRunner app = details(3);
        assertTrue(app.screen(), app.screen().contains("Simplified Bill\nNot Enrolled"));
    }

    /** The second account's details offer Remove (all of pat.doe's accounts share one customer number); the link goes, and the picker no longer lists it. */
    @Test
    public void removesTheSecondAccount() throws Exception {
        AppRunner app = open();
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle().tap("Remove Account").tap("Continue").tap("OK");
        assertTrue(stubserver.StubServer.store().find("users", "userName", "pat.doe").getAsJsonArray("accounts").toString().indexOf("3001000002") < 0);
        assertEquals(3, ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).getAdapter().getItemCount());
        assertTrue(app.screen(), !app.screen().contains("3001000002") && !app.screen().contains("1100000001"));
    }

    /** A read-only row reached by scrolling (Equal Payment Plan, drawn in a recycled row) opens nothing, not the nickname's edit dialog. */
    @Test
    public void aReadOnlyRowOpensNothing() throws Exception {
        AppRunner app = open();
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        String screen = app.settle().tap("Equal Payment Plan").screen();
        assertTrue(screen, !screen.contains("Cabin\nSave"));
    }

    /** Link account, as the form opens (residential fields): the account is linked and the picker lists it at once. */
    @Test
    public void linksAnAccount() throws Exception {
        AppRunner app = open();
        app.current.findViewById(R.id.addButton).performClick();
        app.settle();
        AppRunner.type(app.current.findViewById(R.id.eltAccountNumber), "300100000007");
        AppRunner.type(app.current.findViewById(R.id.eltFirstName), "Jo");
        AppRunner.type(app.current.findViewById(R.id.eltLastName), "Rivera");
        ((com.google.android.material.textfield.TextInputLayout) app.current.findViewById(R.id.txtDob).findViewById(R.id.scm_til)).getEditText().performClick();
        app.settle().enterDate("09/09/1988");
        ((android.widget.CheckBox) app.current.findViewById(R.id.cbAuthorized)).setChecked(true);
        app.tap("Submit").tap("OK");
        assertTrue(stubserver.StubServer.store().find("users", "userName", "pat.doe").getAsJsonArray("accounts").toString().contains("300100000007"));
        assertEquals(5, ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).getAdapter().getItemCount());
    }

    /** The form opens with the stored number and street apart; the address typed on it (standard type) is checked, stored as typed and shown again on the details. */
    @Test
    public void savesTheTypedMailingAddress() throws Exception {
        AppRunner app = open();
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle().tap("Mailing Address");
        assertTrue(app.screen(), app.screen().contains("Standard\n48\nLakeview Rd\n89109"));
        AppRunner.type(app.current.findViewById(R.id.eltStreetNumber), "915");
        AppRunner.type(app.current.findViewById(R.id.eltStreetName), "Pine Crest Dr");
        AppRunner.type(app.current.findViewById(R.id.eltAddressLine2), "Unit 4");
        AppRunner.type(app.current.findViewById(R.id.eltCity), "Henderson");
        AppRunner.type(app.current.findViewById(R.id.eltZipCode), "89014");
        app.tap("Save").tap("OK");
        com.google.gson.JsonObject m = stubserver.StubServer.store().account("3001000002").getAsJsonObject("mailingAddress");
        assertEquals("915 / Pine Crest Dr / Unit 4 / Henderson / 89014", m.get("address1").getAsString() + " / " + m.get("address2").getAsString() + " / " + m.get("address3").getAsString() + " / " + m.get("city").getAsString() + " / " + m.get("postalCode").getAsString());
        ((RecyclerView) app.current.findViewById(R.id.rcvServiceAccountList)).scrollToPosition(4);
        assertTrue(app.settle().screen(), app.screen().contains("915, Pine Crest Dr, Unit 4, Henderson"));
    }

    /** A military address (FPO, AP) saved from the checked address the stand-in hands back keeps its FPO, stored as the address's city. */
    @Test
    public void savesAMilitaryAddress() throws Exception {
        AppRunner app = open();
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle().tap("Mailing Address").tap("Standard").tap("Military");
        AppRunner.type(app.find("Address Line 1"), "Unit 2050 Box 4190");
        app.tap("APO/FPO/DPO").tap("FPO").tap("AE/AP/AA").tap("AP");
        AppRunner.type(app.find("ZIP Code"), "96278");
        app.tap("Save").tap("OK");
        com.google.gson.JsonObject m = stubserver.StubServer.store().account("3001000002").getAsJsonObject("mailingAddress");
        assertEquals("2 / FPO / AP / 96278", m.get("addressType").getAsString() + " / " + m.get("city").getAsString() + " / " + m.get("state").getAsString() + " / " + m.get("postalCode").getAsString());
    }

    /** A number outside its street's ranges (50 Juniper Ave, 89101) opens the labelled verified-address dialog with the
     * street's ranges; in the even one, picked straight away (skip unchecks), an odd number is refused with the app's
     * message, an even one is stored as checked. */
    @Test
    public void savesAVerifiedNumberFromARange() throws Exception {
        AppRunner app = open();
        ((RecyclerView) app.current.findViewById(R.id.rcvAddressList)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clAddressDetail).performClick();
        app.settle().tap("Mailing Address");
        AppRunner.type(app.current.findViewById(R.id.eltStreetNumber), "50");
        AppRunner.type(app.current.findViewById(R.id.eltStreetName), "juniper ave");
        AppRunner.type(app.current.findViewById(R.id.eltCity), "Springfield");
        AppRunner.type(app.current.findViewById(R.id.eltZipCode), "89101");
        assertTrue(app.tap("Save").screen(), app.screen().contains("Use a verified address\n100-298 Juniper Ave (even numbers), Springfield, NV 89101\n"
                + "101-299 Juniper Ave (odd numbers), Springfield, NV 89101\nKeep the address as entered\nSave\nCancel"));
        app.tap("100-298 Juniper Ave (even numbers), Springfield, NV 89101");
        AppRunner.typeKeys(app.find("Enter Exact Even Street Number"), "151");
        assertTrue(app.tap("Save").screen(), app.screen().contains("151\nEnter only even Street Number from selected range."));
        AppRunner.typeKeys(app.find("Enter Exact Even Street Number"), "150");
        app.tap("Save").tap("OK");
        com.google.gson.JsonObject m = stubserver.StubServer.store().account("3001000002").getAsJsonObject("mailingAddress");
        assertEquals("150 / Juniper Ave / Springfield / 89101", m.get("address1").getAsString() + " / " + m.get("address2").getAsString() + " / " + m.get("city").getAsString() + " / " + m.get("postalCode").getAsString());
    }
}

package p6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelnelio.scm.AppRunner;
import com.pelnelio.scm.module.outage.view.OutageActivity;
import com.pelnelio.swg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import outage.OutageFragment;

/** F1: the pre-login outage screen (login grid PRE_OUTAGE) lists the seeded outages by tab. */
@RunWith(RobolectricTestRunner.class)
public class OutageTest {
    @After
    public void stop() {
        stubserver.StubServer.stop();
    }

    private AppRunner open() throws Exception {
        System.setProperty("stub.server", "http://127.0.0.1:" + stubserver.StubServer.start(0));
        Intent intent = OutageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "OUTAGE", OutageFragment.Companion.newInstance(true));
        AppRunner runner = new AppRunner();
        runner.current = Robolectric.buildActivity(OutageActivity.class, intent).setup().get();
        return runner.settle();
    }

    @Test
    public void listsCurrentAndPlannedOutages() throws Exception {
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvOutageList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(app.screen().contains("Juniper Ave gas line repair"));
        TabLayout tabs = app.current.findViewById(R.id.tabOutage);
        tabs.getTabAt(1).select();
        app.settle();
        assertEquals(1, ((RecyclerView) app.current.findViewById(R.id.rcvOutageList)).getAdapter().getItemCount());
        assertTrue(app.screen().contains("Planned maintenance, Elm Road"));
    }

    @Test
    public void serverRefusalLeavesListEmpty() throws Exception {
        stubserver.StubServer.start(0);
        stubserver.StubServer.store().data.remove("outages");
        stubserver.StubServer.store().data.add("outages", new com.google.gson.JsonPrimitive("broken"));
        AppRunner app = open();
        RecyclerView list = app.current.findViewById(R.id.rcvOutageList);
        assertEquals(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }
}

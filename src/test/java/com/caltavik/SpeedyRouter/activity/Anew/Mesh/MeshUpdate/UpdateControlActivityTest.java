/*
 * Runs the mesh firmware-update screen against a simulated router in MeshRouterAccess, whose state
 * the tests read and change. checked() brings each test to a common starting point: the screen is
 * open, its one node row has loaded, the first press of the upgrade button has run the check, and
 * the button shows the update label. From there a test presses again to upgrade, changes the
 * upgrade info to show download progress, or opens a row's release notes.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshUpdate;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.stubs.router.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateControlActivityTest {
    /**
     * Created in setUp and stopped in tearDown, so router state never carries from one test to the
     * next.
     */
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    private UpdateControlActivity checked() {
        UpdateControlActivity a = open(UpdateControlActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.rv_dev_version_list);
        await(() -> list.getAdapter().getItemCount() == 1 && a.findViewById(R.id.btn_upgrade).isEnabled());
        click(a, R.id.btn_upgrade);
        // The button switching to the update label marks the check as done, so the next press in
        // each test is the upgrade itself.
        await(() -> text(a, R.id.btn_upgrade).equals(string(R.string.ms_upgrade_btn_text_update)));
        return a;
    }

    @Test
    public void checksTheNodesAndUpgradesThem() {
        UpdateControlActivity a = checked();
        click(a, R.id.btn_upgrade);
        // The upgrade counts as finished once the router's current firmware equals its newFirm
        // value.
        await(() -> mesh.state.firm.equals(mesh.state.newFirm));
        // opened again, the screen shows the node's new firmware
        UpdateControlActivity again = open(UpdateControlActivity.class, new Intent());
        RecyclerView list = again.findViewById(R.id.rv_dev_version_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without measure and layout the RecyclerView has created no child views, and
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(again.getString(R.string.firmware_update_now_ver, mesh.state.newFirm),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_nova_version)).getText().toString());
    }

    @Test
    public void showsTheRoutersDownloadProgressBeforeTheUpgrade() {
        UpdateControlActivity a = checked();
        mesh.router.on(389, (body, session) -> RouterStandIn.ok(null)); // the router starts its download
        // Entry 324 holds a UcMSys.proto_upgrade_info; it is rebuilt with download progress 40
        // before the press, so the percent text should read the progress string formatted with 40.
        mesh.state.put(324, mesh.state.<UcMSys.proto_upgrade_info>get(324).toBuilder().setDownProgress(40).build());
        click(a, R.id.btn_upgrade);
        await(() -> a.findViewById(R.id.down_load_percent) != null && a.findViewById(R.id.down_load_percent).isShown()
                && text(a, R.id.down_load_percent).equals(a.getString(R.string.mesh_down_load_progress, 40)));
        // Raising the same entry to 100 moves the screen from the percent text to the wait tip.
        mesh.state.put(324, mesh.state.<UcMSys.proto_upgrade_info>get(324).toBuilder().setDownProgress(100).build());
        await(() -> text(a, R.id.down_load_tips).equals(string(R.string.mesh_down_up_rade_waite)));
    }

    @Test
    public void aNodeRowShowsItsReleaseNotes() {
        UpdateControlActivity a = checked();
        RecyclerView list = a.findViewById(R.id.rv_dev_version_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The first row is clicked only after layout, and the screen it starts must show newFirm
        // and exactly one description line.
        list.getChildAt(0).performClick();
        UpdateInfoActivity info = next(a, UpdateInfoActivity.class);
        assertEquals(mesh.state.newFirm, text(info, R.id.tv_new_version));
        assertEquals(1, ((ListView) info.findViewById(R.id.lv_description)).getAdapter().getCount());
    }
}

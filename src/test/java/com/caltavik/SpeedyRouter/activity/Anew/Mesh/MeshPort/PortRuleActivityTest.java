/*
 * Walks the port-forwarding screens (the rule list, the add and edit form, and the common-service
 * picker) and checks the rule list that the router holds at key 2302 after each save, refusal,
 * change and delete. addForm() is the shared path to a new rule: an empty list, the bar menu, a
 * device chosen from the dialog, and then the form built by next() from the intent the list
 * started. The modify test instead seeds one rule and opens it from its row.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshPort;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Advance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortRuleActivityTest {
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    private Advance.PortFwdList rules() {
        // The generic get types the entry at key 2302 as a PortFwdList from the call site.
        return mesh.state.get(2302);
    }

    /** The list screen, loaded; then the add form for the first connected device. */
    private PortRuleActivity addForm() {
        PortListActivity list = open(PortListActivity.class, new Intent());
        // The empty-list view appearing shows that the first load finished with no rules.
        await(() -> list.findViewById(R.id.simple_list_empty).isShown());
        click(list, R.id.tv_bar_menu);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the first device in the dialog; the form is then built from the intent the
        // list started.
        devices.getListView().performItemClick(null, 0, 0);
        return next(list, PortRuleActivity.class);
    }

    @Test
    public void addsARuleForADeviceFromACommonService() {
        PortRuleActivity rule = addForm();
        click(rule, R.id.port_normal_protocal_wrap);
        PortProtocalActivity services = next(rule, PortProtocalActivity.class);
        ((ListView) services.findViewById(R.id.simple_list)).performItemClick(null, 1, 1);
        // Picking item 1 finishes the picker with result code 1001; the two activities are built
        // separately, so the test hands that result to the form with receiveResult.
        assertEquals(1001, shadowOf(services).getResultCode());
        shadowOf(rule).receiveResult(shadowOf(rule).getNextStartedActivityForResult().intent, 1001, shadowOf(services).getResultIntent());
        // The chosen service sets the outer port to 443, and the saved rule keeps that port and
        // the first device's IP.
        assertEquals("443", text(rule, R.id.mesh_port_outer));
        click(rule, R.id.tv_save);
        await(() -> rules().getRuleCount() == 1);
        assertEquals(443, rules().getRule(0).getExtPort());
        assertEquals("192.168.5.10", rules().getRule(0).getIpadr());
    }

    @Test
    public void aPortOutOfRangeIsRefused() {
        PortRuleActivity rule = addForm();
        type(rule, R.id.mesh_port_inner, "8080");
        // 70000 is above 65535, the largest TCP or UDP port, so the form refuses it with a toast
        // and no rule reaches the router.
        type(rule, R.id.mesh_port_outer, "70000");
        click(rule, R.id.tv_save);
        assertEquals(string(R.string.mesh_port_outer_out), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rules().getRuleCount());
    }

    @Test
    public void modifiesThenDeletesARule() {
        // Seeds one rule forwarding outer port 2222 to inner port 22, so the list opens with one
        // row.
        mesh.state.put(2302, Advance.PortFwdList.newBuilder().addRule(Advance.PortFwdCfg.newBuilder().setName("Office-PC")
                .setEthaddr("AA:BB:CC:00:00:01").setIpadr("192.168.5.10").setProtocol(0).setInPort(22).setInPortEnd(22)
                .setExtPort(2222).setExtPortEnd(2222)).build());
        PortListActivity list = open(PortListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.simple_list);
        await(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        PortRuleActivity rule = next(list, PortRuleActivity.class);
        assertEquals("2222", text(rule, R.id.mesh_port_outer));
        type(rule, R.id.mesh_port_outer, "2223");
        // For an existing rule, the modify button sends the edit, not the save button.
        click(rule, R.id.port_rule_modify);
        await(() -> rules().getRule(0).getExtPort() == 2223);

        // Deleting goes through the popup behind the more button, found as the application's
        // latest popup window.
        click(rule, R.id.btn_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.header_delete).performClick();
        await(() -> rules().getRuleCount() == 0);
    }
}

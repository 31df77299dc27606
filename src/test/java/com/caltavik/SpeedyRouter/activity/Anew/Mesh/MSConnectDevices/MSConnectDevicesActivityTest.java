/*
 * Checks the mesh connected-devices list against a MeshRouterAccess whose state gets, before each
 * test, a MAC filter rule for the phone at key 2100 and a remark for the PC at key 2002. devices()
 * opens the list and waits until only the PC shows, under its remark. The tests then go on either
 * to the black-list screen or through the device info screen into a new family group, reading back
 * the entries the app writes at keys 2200 and 2202.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSConnectDevices;

import static com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.ConnectDevGroup.AddNewGroupActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.FamilyAccess.FamilyControl.FamilyAccessActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSDevBlackNames.DevBlackNamesActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MSOneDeviceInfo.OneDeviceInfoActivity;
import com.caltavik.SpeedyRouter.activity.Anew.Mesh.MeshRouterAccess;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Family;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Macfilter;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.Onhosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MSConnectDevicesActivityTest {
    /**
     * PHONE is the MAC given the filter rule and PC the one given the remark.
     */
    private static final String PC = "AA:BB:CC:00:00:01", PHONE = "AA:BB:CC:00:00:02";
    private MeshRouterAccess mesh;

    @Before
    public void setUp() throws Exception {
        mesh = new MeshRouterAccess();
        mesh.state.put(2100, Macfilter.mf_lists.newBuilder().addRules(Macfilter.mf_rule.newBuilder().setEthaddr(PHONE)).build());
        mesh.state.put(2002, Onhosts.DeviceMarkList.newBuilder().addMarks(Onhosts.DevicMarks.newBuilder().setEthaddr(PC).setRemark("Dad's PC")).build());
    }

    @After
    public void tearDown() {
        mesh.stop();
    }

    /** The list without the black-listed phone, the PC under its remark. */
    private MSConnectDevicesActivity devices() {
        MSConnectDevicesActivity a = open(MSConnectDevicesActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.dev_connect_list);
        // Zero specs are UNSPECIFIED with size 0, which gives the list a measure pass before it is
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        await(() -> {
            // Layout is repeated inside the poll, because rows that arrive after the first pass
            // only become child views after another one.
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1 && "Dad's PC".equals(((TextView) list.getChildAt(0).findViewById(R.id.dev_item_name)).getText().toString());
        });
        return a;
    }

    @Test
    public void listsTheDevicesWithRemarksAndTheBlackList() {
        MSConnectDevicesActivity a = devices();
        // The count string gets 1 and 1: only the PC remains once the phone is filtered out.
        assertEquals(String.format(string(R.string.connect_dev_equipment), 1, 1), text(a, R.id.dev_tv_equipment_count));
        click(a, R.id.dev_black_name);
        DevBlackNamesActivity black = next(a, DevBlackNamesActivity.class);
        ListView names = black.findViewById(R.id.simple_list);
        await(() -> names.getAdapter().getCount() == 1);
        // The black-list screen lists plain MACs, so its single item is the phone's.
        assertEquals(PHONE, names.getAdapter().getItem(0));
    }

    @Test
    public void aDeviceGoesIntoANewFamilyGroup() {
        MSConnectDevicesActivity a = devices();
        ((RecyclerView) a.findViewById(R.id.dev_connect_list)).getChildAt(0).performClick();
        OneDeviceInfoActivity info = next(a, OneDeviceInfoActivity.class);
        // Tapping the only row opens the PC's info screen, which shows its address.
        assertEquals("192.168.5.10", text(info, R.id.dev_info_ip));
        // The PC starts out in no group.
        await(() -> text(info, R.id.dev_info_group).equals(string(R.string.connect_dev_no_group)));
        click(info, R.id.btn_new_group);
        AddNewGroupActivity group = next(info, AddNewGroupActivity.class);
        type(group, R.id.et_set_group_name, "Kids");
        click(group, R.id.btn_save_new_group);
        // Saving writes a group list at 2200 with one rule and a user list at 2202 whose first
        // device is the PC.
        await(() -> mesh.state.<Family.familyGroup>get(2200).getFamilyRuleCount() == 1);
        Family.UserGroup users = mesh.state.get(2202);
        assertEquals(PC, users.getDev(0).getEthaddr());
        Family.familyRule kids = mesh.state.<Family.familyGroup>get(2200).getFamilyRule(0);
        assertEquals("Kids", kids.getName());
        // The rule refers to the user by the id stored in the user list, which links the Kids
        // group to the PC.
        assertEquals(users.getDev(0).getId(), kids.getRefUsrId(0));

        FamilyAccessActivity family = open(FamilyAccessActivity.class, new Intent());
        ListView groups = family.findViewById(R.id.simple_list);
        await(() -> groups.getAdapter().getCount() == 1);
        // The expected label is built by filling the two placeholders by hand, with the group name
        // and a member count of 1.
        assertEquals(string(R.string.family_access_group_item).replace("%1$s", "Kids").replace("%2$d", "1"), groups.getAdapter().getItem(0));
    }
}

package com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltavik.SpeedyRouter.Host;
import com.caltavik.SpeedyRouter.R;
import com.caltavik.SpeedyRouter.activity.Anew.ConnectedOneDeviceInfo.ConnectedOneDeviceInfoActivity;
import com.caltavik.SpeedyRouter.activity.Anew.ParentControlActivity;
import com.caltavik.SpeedyRouter.network.net.Constants;
import com.caltavik.SpeedyRouter.network.net.NetWorkUtils;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMHandQos;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMParentControl;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMRubNet;
import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMSys;
import com.caltavik.stubs.router.RouterStandIn;
import com.caltavik.stubs.router.RouterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The one-device screen, as the device list opens it, against the classic router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedOneDeviceActivityTest {
    /**
     * Must match a host in the router's host table; hostName looks it up there.
     */
    private static final String MAC = "AA:BB:CC:00:00:01";
    private RouterStandIn router;
    private ConnectedOneDeviceActivity screen;
    /**
     * Kept so tests can pause, restart or recreate the screen and tearDown can destroy it.
     */
    private ActivityController<ConnectedOneDeviceActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Joins the Wi-Fi, starts the requested services, and starts a router with no login
        // password.
        router = Host.routerWithoutPassword(RouterState.classic());
        NetWorkUtils.setmLinkType(Constants.LinkType.LOCAL_LINK);
        // The home screen has read the router's basic info (its commands) before a device opens.
        Host.readBasicInfo();
        // devType 20 is the starting device type; the device-type test expects it to change to 4.
        Intent intent = new Intent().putExtra("mac", MAC).putExtra("intentTitle", "Office-PC")
                .putExtra("access", 0).putExtra("devType", 20);
        controller = Robolectric.buildActivity(ConnectedOneDeviceActivity.class, intent).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // controller is null when setUp failed before the screen was built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        router.stop();
    }

    /** Runs the main looper, with time, until the condition holds or 30 s pass. */
    static boolean await(BooleanSupplier condition) {
        // Moving the clock 20 ms on each turn lets messages posted with a delay run.
        return Host.await(Duration.ofMillis(20), condition);
    }

    /** The shown view with this id (a dismissed dialog may still hold one). */
    private View view(int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    /**
     * A depth-first search that returns the first view with this id that is shown; a view under a
     * hidden parent is not shown either, so it is passed over.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(int id) {
        // Waits until the view is both shown and enabled, since dialog buttons appear only after
        // the router answers.
        assertTrue(await(() -> view(id) != null && view(id).isEnabled()));
        view(id).performClick();
    }

    private String name() {
        return ((TextView) view(R.id.id_connect_one_device_name)).getText().toString();
    }

    private String hostName() {
        // Reads the router's host list and returns the name for MAC; it returns null if no host
        // has that MAC.
        for (UcMSys.proto_host h : router.state.<UcMSys.proto_hosts>get(1001).getHostList()) {
            if (h.getMac().equals(MAC)) {
                return h.getName();
            }
        }
        return null;
    }

    @Test
    public void speedLimitPresetIsSavedAndShown() {
        tap(R.id.id_connect_one_device_Qos_item);
        tap(R.id.id_dialogplus_qos_speed_limit_switch);
        tap(R.id.id_dialogplus_limit_low_btn);
        tap(R.id.id_dialogplus_ok);
        // The rule count reaches 1 only after the request reaches the router.
        assertTrue(await(() -> router.state.<UcMHandQos.hand_qos_list>get(1100).getRuleCount() == 1));
        UcMHandQos.hand_qos_rule rule = router.state.<UcMHandQos.hand_qos_list>get(1100).getRule(0);
        assertEquals(MAC, rule.getMac());
        assertEquals(1, rule.getEnable());
        // The low preset maps to 20 up and 50 down, as the display check below also reads.
        assertEquals(20f, rule.getUpLimit(), 0);
        assertEquals(50f, rule.getDownLimit(), 0);
        // the display follows the router's answer, which comes after the router has stored the rule
        assertTrue(await(() -> "Up 20.0KB/s, down 50.0KB/s".equals(((TextView) view(R.id.id_device_one_limit_rate_display)).getText().toString())));
    }

    @Test
    public void deviceTypeIsSavedAndHandedBack() {
        tap(R.id.id_connect_one_device_type);
        // The type row starts the picker for a result; this is the intent to answer.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        DeviceTypeActivity types = Robolectric.buildActivity(DeviceTypeActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) types.findViewById(R.id.rv_type_list);
        // The list is measured and laid out by hand at 480×2000 so that RecyclerView creates a
        // holder for position 3.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(await(types::isFinishing));
        // The fourth entry (position 3) is stored as device type 4 on the router's first host.
        assertEquals(4, router.state.<UcMSys.proto_hosts>get(1001).getHost(0).getDeviceType());
        // Hands the picker's result back, so the screen updates its own intent's devType.
        shadowOf(screen).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals(4, screen.getIntent().getIntExtra("devType", 0));
    }

    @Test
    public void parentControlSwitchedOnForThisDeviceIsSavedAndShown() {
        tap(R.id.id_connect_one_device_parent_item);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The device screen is paused and stopped, as it would be when the next screen covers it.
        controller.pause().stop();
        ParentControlActivity pc = Robolectric.buildActivity(ParentControlActivity.class, next).setup().get();
        assertEquals("Office-PC", ((TextView) pc.findViewById(R.id.id_parent_control_device_name)).getText().toString());
        assertEquals(MAC, ((TextView) pc.findViewById(R.id.id_parent_control_device_mac)).getText().toString());
        ToggleButton pcSwitch = (ToggleButton) pc.findViewById(R.id.id_parent_control_switch);
        // The switch is enabled only after the router's parent-control state has loaded.
        assertTrue(await(pcSwitch::isEnabled));
        assertFalse(pcSwitch.isChecked());
        pcSwitch.performClick();
        assertTrue(await(() -> router.state.<UcMParentControl.parent_control_list>get(1200).getRuleCount() == 1));
        assertEquals(MAC, router.state.<UcMParentControl.parent_control_list>get(1200).getRule(0).getMac());
        assertEquals(1, router.state.<UcMParentControl.parent_control_list>get(1200).getRule(0).getPcFlag());
        pc.onBackPressed();
        // Bringing the device screen back has it show the parent-control state again, now on.
        controller.restart().start().resume();
        assertTrue(await(() -> view(R.id.parent_control_state) != null));
        assertEquals(screen.getString(R.string.classic_on), ((TextView) view(R.id.parent_control_state)).getText().toString());
    }

    @Test
    public void aliasFromThePickerIsSaved() {
        tap(R.id.id_connect_one_device_modify_alias_item);
        // Accepting the alias dialog unchanged saves its preselected alias.
        tap(R.id.id_dialogplus_ok);
        // Both the router's host name and the screen's label must change.
        assertTrue(await(() -> "My laptop".equals(hostName()) && name().equals("My laptop")));
    }

    @Test
    public void internetInfoShowsConnectionAddressesAndTime() {
        tap(R.id.id_connect_one_device_internet_info_item);
        Intent next = shadowOf(screen).getNextStartedActivity();
        ConnectedOneDeviceInfoActivity info = Robolectric.buildActivity(ConnectedOneDeviceInfoActivity.class, next).setup().get();
        assertTrue(await(() -> "192.168.5.10".equals(((TextView) info.findViewById(R.id.id_connect_one_device_info_ip)).getText().toString())));
        assertEquals(info.getString(R.string.connect_text_wiredaccess), ((TextView) info.findViewById(R.id.id_connect_one_device_info_connect_type)).getText().toString());
        assertEquals(MAC, ((TextView) info.findViewById(R.id.id_connect_one_device_info_mac)).getText().toString());
        // The online time is shown in hours and minutes as read from the router.
        assertEquals("1 h 0 min", ((TextView) info.findViewById(R.id.id_connect_one_device_info_online_time)).getText().toString());
    }

    @Test
    public void turningThePhoneKeepsOneActionListThatWorks() {
        // Recreation is what turning the phone does; the check that follows counts the action-list
        // fragments afterwards.
        controller.recreate();
        screen = controller.get();
        int lists = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConnectedOneDeviceActionListFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
        // The remaining list must still respond: tap waits for the QoS row to be shown and
        // enabled, then clicks it.
        tap(R.id.id_connect_one_device_Qos_item);
    }

    @Test
    public void addToBlackListSavesAndCloses() {
        tap(R.id.id_connect_one_device_add_black_list_item);
        tap(R.id.id_dialogplus_add_blacklist);
        assertTrue(await(() -> router.state.<UcMRubNet.rub_net_list>get(905).getDevCount() == 1));
        assertEquals(MAC, router.state.<UcMRubNet.rub_net_list>get(905).getDev(0).getMac());
        // Adding the device to the blacklist also closes the screen.
        assertTrue(await(screen::isFinishing));
    }
}
